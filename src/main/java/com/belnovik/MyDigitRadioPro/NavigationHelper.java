package com.belnovik.MyDigitRadioPro;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's other activities.
 */
public class NavigationHelper {

    /**
     * Does nothing without an activity (a detached fragment). The setup activity is named by its class
     * name, as in the manifest.
     */
    public static void goToSetupActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent().setClassName(activity, "com.belnovik.MyDigitRadioPro.Setup.SetupActivity"));
        }
    }
}
