package com.belnovik.MyDigitRadioPro;

import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;

/**
 * Looks for the radios on the phone's Wi-Fi network, through NetRemoteManager; not without Wi-Fi, nor
 * while the phone is on a radio's own access point.
 */
public class SpeakersDiscoveryManager {

    private static SpeakersDiscoveryManager mInstance;

    public static synchronized SpeakersDiscoveryManager getInstance() {
        if (mInstance == null) {
            mInstance = new SpeakersDiscoveryManager();
        }
        return mInstance;
    }

    /**
     * Starts the search unless it runs already; repeat-safe.
     */
    public void tryStartDiscovery() {
        if (canDiscover()) {
            NetRemoteManager.getInstance().start();
        }
    }

    /**
     * Searches again from the start.
     */
    public void rescan() {
        if (canDiscover()) {
            NetRemoteManager.getInstance().stop();
            NetRemoteManager.getInstance().start();
        }
    }

    private static boolean canDiscover() {
        ConnectionState state = ConnectionStateUtil.getInstance().getConnectionState();
        return state != ConnectionState.NO_WIFI && state != ConnectionState.CONNECTED_RADIO_AP_MODE;
    }
}
