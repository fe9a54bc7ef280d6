/*
 * Keeps a map from radio UDN to PIN in memory. restorePINs fills it from a private preferences
 * file, and savePINs rewrites that file from it, so a PIN given to setPIN is not stored until
 * savePINs runs. Every public method locks on the single instance, so reads and writes from
 * different threads do not interleave.
 */
package com.belnovik.MyDigitRadioPro.Connection;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The PIN of each radio, by its UDN, kept in the app's preferences. A radio with no stored PIN is
 * asked with the radios' factory PIN.
 */
public class RadioPINManager {

    public static final String DEFAULT_PIN = "1234";

    private static final String PREFERENCES_NAME = "radio_pins";

    private static RadioPINManager mInstance;

    private final Map<String, String> mPINs = new HashMap<>();

    public static synchronized RadioPINManager getInstance() {
        if (mInstance == null) {
            mInstance = new RadioPINManager();
        }
        return mInstance;
    }

    /**
     * This replaces the map rather than merging into it, so PINs set but not yet saved are
     * dropped. String.valueOf turns any non-string value in the file into its text.
     */
    public synchronized void restorePINs(Context context) {
        mPINs.clear();
        for (Map.Entry<String, ?> entry : getPreferences(context).getAll().entrySet()) {
            mPINs.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public synchronized void savePINs(Context context) {
        // Clearing first removes stored PINs that are no longer in the map. apply writes to disk
        // in the background.
        SharedPreferences.Editor editor = getPreferences(context).edit().clear();
        for (Map.Entry<String, String> entry : mPINs.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public synchronized String getPIN(String radioUDN) {
        String pin = mPINs.get(radioUDN);
        return pin != null ? pin : DEFAULT_PIN;
    }

    public synchronized void setPIN(String radioUDN, String pin) {
        mPINs.put(radioUDN, pin);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
