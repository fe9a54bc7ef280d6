package com.pritelor.NetRemoteLib;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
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
                    return isOpen(result);
                }
            }
        }
        return false;
    }

    /** The SSIDs of the networks without security in the phone's last Wi-Fi scan, as a radio waiting to be set up offers. */
    public static List<String> getOpenAPs() {
        List<String> ssids = new ArrayList<String>();
        WifiManager wifiManager = getWifiManager();
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (isOpen(result) && !TextUtils.isEmpty(result.SSID) && !ssids.contains(result.SSID)) {
                    ssids.add(result.SSID);
                }
            }
        }
        return ssids;
    }

    private static boolean isOpen(ScanResult result) {
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        return !capabilities.contains("WEP") && !capabilities.contains("WPA") && !capabilities.contains("PSK")
                && !capabilities.contains("EAP") && !capabilities.contains("SAE");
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

    /** The network id of the joined network, -1 when there is none. */
    public static int getCurrentNetworkId() {
        WifiManager wifiManager = getWifiManager();
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? -1 : info.getNetworkId();
    }

    /** The id of the phone's saved network with that SSID, -1 when it has none. */
    public static int getConfiguredNetworkId(String ssid) {
        WifiManager wifiManager = getWifiManager();
        List<WifiConfiguration> networks = wifiManager == null ? null : wifiManager.getConfiguredNetworks();
        if (networks != null) {
            for (WifiConfiguration network : networks) {
                if (sanitizeSSID(network.SSID).equals(ssid)) {
                    return network.networkId;
                }
            }
        }
        return -1;
    }

    /** Adds the open network with that SSID (e.g. a radio's set-up access point) and joins it; its id, -1 when it cannot. */
    public static int connectToOpenAP(String ssid) {
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) {
            return -1;
        }
        WifiConfiguration network = new WifiConfiguration();
        network.SSID = "\"" + ssid + "\"";
        network.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int networkId = wifiManager.addNetwork(network);
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true);
        }
        return networkId;
    }

    /** Joins the saved network with that id. */
    public static void enableNetwork(int networkId) {
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null) {
            wifiManager.enableNetwork(networkId, true);
        }
    }

    /** Forgets the saved network with that id. */
    public static void removeNetwork(int networkId) {
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null) {
            wifiManager.removeNetwork(networkId);
        }
    }
}
