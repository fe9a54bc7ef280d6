/*
 * Three tabs for tablet landscape; Now Playing is left out because it sits beside the pager.
 */
package com.belnovik.MyDigitRadioPro;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import com.belnovik.MyDigitRadioPro.Browse.BrowseFragment;
import com.belnovik.MyDigitRadioPro.Mode.ModeFragment;
import com.belnovik.MyDigitRadioPro.Presets.PresetsFragment;

/**
 * Tablet landscape tabs, beside Now Playing: Source, Browse, Presets; Browse first.
 */
public class SectionsPagerAdapterLandscape extends SectionsPagerAdapter {

    public SectionsPagerAdapterLandscape(Context appContext, FragmentManager fragmentManager) {
        // Tags and titles pair up by index, and getPageTitle indexes the titles by tab position,
        // so both arrays need the same length.
        super(appContext, fragmentManager,
                new String[]{ModeFragment.FRAGMENT_TAG, BrowseFragment.FRAGMENT_TAG, PresetsFragment.FRAGMENT_TAG},
                new int[]{R.string.mode, R.string.browse, R.string.presets});
    }

    @Override
    public int getDefaultTabId() {
        // Index 1 is Browse in the tag array above.
        return 1;
    }
}
