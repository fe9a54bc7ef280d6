package com.pritelor.NetRemoteLib;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi. init stores the application context; until then every method answers as if
 * Wi-Fi were off.
 */
public class AccessPointUtil {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private static Context sContext;

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static synchronized WifiManager getWifiManager() {
        return sContext == null ? null : (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWiFiEnabledOrEnabling() {
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) {
            return false;
        }
        int state = wifiManager.getWifiState();
        return state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING;
    }

    public static void startAccesPointsScan() {
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null) {
            wifiManager.startScan();
        }
    }

    public static boolean isConnectedToAnyAP() {
        WifiManager wifiManager = getWifiManager();
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info != null && info.getNetworkId() != -1;
    }

    /** The SSID of the joined network in the form sanitizeSSID gives, "" when there is none. */
    public static String getSSIDOfCurrentConnection() {
        WifiManager wifiManager = getWifiManager();
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return sanitizeSSID(info == null ? null : info.getSSID());
    }

    /** True when the joined network has no security, e.g. a radio's own set-up access point. */
    public static boolean isOpenAP(WifiInfo info) {
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null || info == null) {
            return false;
        }
        String ssid = sanitizeSSID(info.getSSID());
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if ((info.getBSSID() != null && info.getBSSID().equalsIgnoreCase(result.BSSID)) || ssid.equals(result.SSID)) {
                    String capabilities = result.capabilities == null ? "" : result.capabilities;
                    return !capabilities.contains("WEP") && !capabilities.contains("WPA") && !capabilities.contains("PSK")
                            && !capabilities.contains("EAP") && !capabilities.contains("SAE");
                }
            }
        }
        return false;
    }

    /** The SSID without the quotes Android puts around it; "" for none or an unknown one. Never null. */
    public static String sanitizeSSID(String ssid) {
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
