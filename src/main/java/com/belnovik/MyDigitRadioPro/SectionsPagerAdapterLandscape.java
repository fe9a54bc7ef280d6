package com.belnovik.MyDigitRadioPro;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * Tablet landscape tabs, beside Now Playing: Source, Browse, Presets; Browse first.
 */
public class SectionsPagerAdapterLandscape extends SectionsPagerAdapter {

    public SectionsPagerAdapterLandscape(Context appContext, FragmentManager fragmentManager) {
        super(appContext, fragmentManager,
                new String[]{"TAG_MODE_FRAGMENT", "TAG_BROWSE_FRAGMENT", "TAG_PRESETS_FRAGMENT"},
                new int[]{R.string.mode, R.string.browse, R.string.presets});
    }

    @Override
    public int getDefaultTabId() {
        return 1;
    }
}
