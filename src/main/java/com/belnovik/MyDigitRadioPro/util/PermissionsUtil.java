package com.belnovik.MyDigitRadioPro.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions. The phone's Wi-Fi scan results need the location permission.
 */
public class PermissionsUtil {

    /**
     * The request code of the location permission request, as SetupActivity handles it.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * @param showRequest ask the user when the permission is not granted yet
     * @return whether the location permission is granted (always before API 23)
     */
    public static boolean requestLocationPermission(Activity activity, boolean showRequest) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (activity == null) {
            return false;
        }
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!granted && showRequest) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
        return granted;
    }
}
