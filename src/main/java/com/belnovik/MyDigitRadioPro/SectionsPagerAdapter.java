package com.belnovik.MyDigitRadioPro;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * The tabs of the main screen: one FragmentFactory tag and title a page. Remembers the live fragment of
 * each page; a page whose content should change (the browse page follows the mode) is dropped and asked
 * of FragmentFactory again.
 */
public abstract class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private static final int INVALID_TAB_ID = -1;

    private Context mContext;
    private final String[] mTabTags;
    private final int[] mTabTitles;
    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    protected SectionsPagerAdapter(Context appContext, FragmentManager fragmentManager, String[] tabTags, int[] tabTitles) {
        super(fragmentManager);
        mContext = appContext;
        mTabTags = tabTags;
        mTabTitles = tabTitles;
    }

    public abstract int getDefaultTabId();

    @Override
    public int getCount() {
        return mTabTags.length;
    }

    /**
     * A page whose screen FragmentFactory does not give shows empty.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = FragmentFactory.getInstance().getFragment(mTabTags[position]);
        return fragment != null ? fragment : new Fragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(mTabTitles[position]);
    }

    @Override
    public int getItemPosition(Object object) {
        return mFragments.indexOfValue((Fragment) object) >= 0 ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mFragments.get(position) == object) {
            mFragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    /**
     * @return the tab index of the tag, or -1 when the tag is no tab
     */
    public int getPosition(String fragmentTag) {
        for (int i = 0; i < mTabTags.length; i++) {
            if (mTabTags[i].equals(fragmentTag)) {
                return i;
            }
        }
        return INVALID_TAB_ID;
    }

    /**
     * @return the live fragment of the page, or null (not instantiated, or no such page)
     */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    public void notifyTabContentShouldChange(int position) {
        mFragments.remove(position);
        notifyDataSetChanged();
    }

    public void dispose() {
        mFragments.clear();
        mContext = null;
    }
}
