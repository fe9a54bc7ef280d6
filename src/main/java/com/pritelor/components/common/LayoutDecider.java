package com.pritelor.components.common;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells the tablet landscape layout (smallest width 600dp, landscape) from the phone layouts.
 */
public class LayoutDecider {

    public static boolean isTabletAndLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
