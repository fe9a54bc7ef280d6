/*
 * Three tabs for phones, with Now Playing among them.
 */
package com.belnovik.MyDigitRadioPro;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import com.belnovik.MyDigitRadioPro.Browse.BrowseFragment;
import com.belnovik.MyDigitRadioPro.Mode.ModeFragment;
import com.belnovik.MyDigitRadioPro.NowPlaying.NowPlayingBaseFragment;

/**
 * Phone tabs: Source, Now Playing, Browse; Now Playing first.
 */
public class SectionsPagerAdapterPortrait extends SectionsPagerAdapter {

    public SectionsPagerAdapterPortrait(Context appContext, FragmentManager fragmentManager) {
        // Tags and titles pair up by index; getPageTitle reads the titles by tab position.
        super(appContext, fragmentManager,
                new String[]{ModeFragment.FRAGMENT_TAG, NowPlayingBaseFragment.FRAGMENT_TAG, BrowseFragment.FRAGMENT_TAG},
                new int[]{R.string.mode, R.string.now_playing, R.string.browse});
    }

    @Override
    public int getDefaultTabId() {
        // Index 1 is Now Playing in the tag array above.
        return 1;
    }
}
