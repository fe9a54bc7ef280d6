package com.belnovik.MyDigitRadioPro.Setup;

/**
 * The setup of a new radio, which moves the phone onto the radio's own access point and back.
 */
public class SetupManager {

    private static SetupManager mInstance;

    public static synchronized SetupManager getInstance() {
        if (mInstance == null) {
            mInstance = new SetupManager();
        }
        return mInstance;
    }

    /**
     * Puts the phone back on the Wi-Fi network it was on before setup moved it to a radio's access
     * point; nothing to do while setup has not moved it.
     */
    public void reconnectToInitialWiFiNetwork() {
    }
}
