/*
 * Turns Wi-Fi network-state broadcasts into calls on an IWifiConnection listener. onConnected
 * fires only when the sanitised SSID differs from the last one seen, and onDisconnected fires when
 * the link is fully down. The last SSID is seeded at construction from the current connection and
 * cleared on disconnect, so reconnecting to the same network after a drop is reported again.
 * setConnectionListener must be called before a relevant broadcast arrives, because the callback
 * is invoked without a null check.
 */
package com.pritelor.NetRemoteLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pritelor.loggerlib.LogLevel;

/**
 * Listens to {@link android.net.wifi.WifiManager#NETWORK_STATE_CHANGED_ACTION}
 * in order to notify when the Wi-Fi network changes or is disconnected.
 *
 */
public class WifiConnectedReceiver extends BroadcastReceiver {

    private IWifiConnection callback;
    /**
     * An empty string means no known network; isNetworkChanged compares each new SSID against this
     * value.
     */
    private String mPrevWiFiSSID = "";

    public WifiConnectedReceiver() { super(); initWifiState(); }

    private void initWifiState() {
        if (AccessPointUtil.isConnectedToAnyAP()) {
            mPrevWiFiSSID = AccessPointUtil.getSSIDOfCurrentConnection();
        }
    }

    public void setConnectionListener(IWifiConnection listener) {
        callback = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                if (networkInfo.isConnected()) {
                    NetRemote.log(LogLevel.Info, "Received network NETWORK_STATE_CHANGED_ACTION true : " + networkInfo.toString());

                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);

                    if (isNetworkChanged(wifiInfo)) {
                        NetRemote.log(LogLevel.Info, "Sending NETWORK_STATE_CHANGED_ACTION: " + networkInfo.toString());

                        callback.onConnected(AccessPointUtil.isOpenAP(wifiInfo));
                    }
                } else if (!networkInfo.isConnectedOrConnecting()) {
                    NetRemote.log(LogLevel.Info, "Received network NETWORK_STATE_CHANGED_ACTION false : " + networkInfo.toString());

                    // Clearing the SSID makes the next connection count as a change, even when it
                    // is the same network.
                    mPrevWiFiSSID = "";

                    callback.onDisconnected();
                }
            }
        }
    }

    private boolean isNetworkChanged(WifiInfo wifiInfo){
        boolean isNetworkChanged = false;

        // A missing WifiInfo extra is logged and treated as no change, so onConnected is not sent.
        // For example, prev "Home" and new "Home" gives false. After a disconnect, prev is "", so
        // "Home" gives true and becomes the stored value.
        if (wifiInfo == null) {
            NetRemote.log(LogLevel.Error, "WifiConnectedReceiver - isNetworkChanged: wifiInfo is null");
        } else {
            String newWiFiSSID = AccessPointUtil.sanitizeSSID(wifiInfo.getSSID());
            if (!newWiFiSSID.equals(mPrevWiFiSSID)) {
                NetRemote.log(LogLevel.Info, "Prev:" + mPrevWiFiSSID + " new:" + newWiFiSSID + " isChanged");
                isNetworkChanged = true;
                mPrevWiFiSSID = newWiFiSSID;
            } else {
                NetRemote.log(LogLevel.Info, "Prev:" + mPrevWiFiSSID + " new:" + newWiFiSSID + " not changed");
            }
        }

        return isNetworkChanged;
    }
}
