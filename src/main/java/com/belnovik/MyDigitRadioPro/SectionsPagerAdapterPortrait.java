package com.belnovik.MyDigitRadioPro;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * Phone tabs: Source, Now Playing, Browse; Now Playing first.
 */
public class SectionsPagerAdapterPortrait extends SectionsPagerAdapter {

    public SectionsPagerAdapterPortrait(Context appContext, FragmentManager fragmentManager) {
        super(appContext, fragmentManager,
                new String[]{"TAG_MODE_FRAGMENT", "TAG_NOW_PLAYING_FRAGMENT", "TAG_BROWSE_FRAGMENT"},
                new int[]{R.string.mode, R.string.now_playing, R.string.browse});
    }

    @Override
    public int getDefaultTabId() {
        return 1;
    }
}
