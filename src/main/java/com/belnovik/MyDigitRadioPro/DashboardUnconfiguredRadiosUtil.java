package com.belnovik.MyDigitRadioPro;

import android.app.Activity;

import com.belnovik.MyDigitRadioPro.util.PermissionsUtil;
import com.pritelor.NetRemoteLib.AccessPointUtil;

import java.util.ArrayList;

/**
 * Finds the radios nearby that are not set up yet: a radio waiting to be set up offers its own open
 * access point, which shows in the phone's Wi-Fi scan. Scan results need the location permission;
 * without it none is found.
 */
public class DashboardUnconfiguredRadiosUtil {

    /**
     * Tells the listener, on the UI thread, the names (SSIDs) of the radios' access points found.
     */
    public void checkForUnconfiguredDevices(Activity activity, final IUncofiguredDevicesListener listener) {
        final ArrayList<String> unconfiguredDevices = new ArrayList<>();
        if (PermissionsUtil.requestLocationPermission(activity, false)) {
            unconfiguredDevices.addAll(AccessPointUtil.getOpenAPs());
            AccessPointUtil.startAccesPointsScan();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onNewUncofiguredDevices(unconfiguredDevices);
            }
        });
    }

    public interface IUncofiguredDevicesListener {
        void onNewUncofiguredDevices(ArrayList<String> uncofiguredDevices);
    }
}
