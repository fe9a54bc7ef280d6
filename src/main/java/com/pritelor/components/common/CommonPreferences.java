/*
 * Process-wide singleton that reads and writes app settings in the default SharedPreferences. It
 * holds the theme index, logging switch, Spotify token fields, Cast terms acceptance, last
 * connected speaker serial number and arbitrary string keys. init must be called with a Context
 * before any getter or setter, because each call fetches the preferences store from mContext
 * afresh. Missing values fall back to fixed defaults: 0, false, an empty string, or -1 for the
 * token expiration time.
 */
package com.pritelor.components.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CommonPreferences {

    private final static String CURRENT_THEME_KEY = "CURRENT_THEME_KEY";

    private final static String LOGGING_ENABLED_KEY = "LOGGING_ENABLED_KEY";

    private final static String SPOTIFY_ACCESS_TOKEN_KEY = "SPOTIFY_ACCESS_TOKEN_KEY";
    private final static String SPOTIFY_REFRESH_TOKEN_KEY = "SPOTIFY_REFRESH_TOKEN_KEY";
    private final static String SPOTIFY_TOKEN_EXPIRATION_TIME_KEY = "SPOTIFY_TOKEN_EXPIRATION_TIME_KEY";
    private final static String SPOTIFY_TOKEN_TYPE_KEY = "SPOTIFY_TOKEN_TYPE_KEY";
    /**
     * Returned by getSpotifyTokenExpirationTime when no expiration time has been stored.
     */
    public static final long SPOTIFY_TOKEN_EXPIRATION_TIME_DEFAULT_VALUE = -1;

    private final static String CAST_TOS_ACCEPTANCE_KEY = "CAST_TOS_ACCEPTANCE_KEY";
    private final static String LAST_CONNECTED_SPEAKER_SERIAL_NUMBER_KEY = "LAST_CONNECTED_SPEAKER_SERIAL_NUMBER_KEY";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process; its
     * context comes only from init.
     */
    private static CommonPreferences mInstance;
    private Context mContext;

    public static CommonPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new CommonPreferences();
        }
        return mInstance;
    }

    /**
     * A later call replaces the stored context, and every accessor reads through whichever context
     * is current.
     */
    public void init(Context context) {
        this.mContext = context;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    private SharedPreferences.Editor getEditor() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.edit();
    }

    public int getCurrentThemeIndex() {
        return getPreferences().getInt(CURRENT_THEME_KEY, 0);
    }

    public void setCurrentThemeIndex(int themeIndex) {
        // commit writes to disk synchronously on the calling thread; its boolean result is dropped
        // here.
        getEditor().putInt(CURRENT_THEME_KEY, themeIndex).commit();
    }

    public boolean getLoggingEnabled() {
        return getPreferences().getBoolean(LOGGING_ENABLED_KEY, false);
    }

    public void setLoggingEnabled(boolean isEnabled) {
        getEditor().putBoolean(LOGGING_ENABLED_KEY, isEnabled).commit();
    }

    public void setSpotifyAccessToken(String accessToken) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getter sees the new token right away.
        getEditor().putString(SPOTIFY_ACCESS_TOKEN_KEY, accessToken).apply();
    }

    public String getSpotifyAccessToken() {
        return getPreferences().getString(SPOTIFY_ACCESS_TOKEN_KEY, "");
    }

    public void setSpotifyRefreshToken(String refreshToken) {
        getEditor().putString(SPOTIFY_REFRESH_TOKEN_KEY, refreshToken).apply();
    }

    public String getSpotifyRefreshToken() {
        return getPreferences().getString(SPOTIFY_REFRESH_TOKEN_KEY, "");
    }

    public void setSpotifyTokenExpirationTime(long tokenExpirationTime) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(SPOTIFY_TOKEN_EXPIRATION_TIME_KEY, tokenExpirationTime);
        editor.apply();
    }

    public long getSpotifyTokenExpirationTime() {
        return getPreferences().getLong(SPOTIFY_TOKEN_EXPIRATION_TIME_KEY, SPOTIFY_TOKEN_EXPIRATION_TIME_DEFAULT_VALUE);
    }

    public void setSpotifyTokenType(String tokenType) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(SPOTIFY_TOKEN_TYPE_KEY, tokenType);
        editor.apply();
    }

    public String getSpotifyTokenType() {
        return getPreferences().getString(SPOTIFY_TOKEN_TYPE_KEY, "");
    }

    /**
     * Generic keys share one store with the named settings. A key equal to one of the constant
     * strings reads or overwrites that setting.
     */
    public void putString(String key, String value){
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value).commit();
    }

    /**
     * Returns an empty string for an absent key, which cannot be told apart from a stored empty
     * string.
     */
    public String getString(String key){
        return getPreferences().getString(key, "");
    }

    public void setCastTosAcceptance(boolean wasTosAccepted) {
        getEditor().putBoolean(CAST_TOS_ACCEPTANCE_KEY, wasTosAccepted).commit();
    }

    public boolean getCastTosAcceptance() {
        return getPreferences().getBoolean(CAST_TOS_ACCEPTANCE_KEY, false);
    }

    public void setLastConnectedDeviceSN(String serialNumber) {
        getEditor().putString(LAST_CONNECTED_SPEAKER_SERIAL_NUMBER_KEY, serialNumber).apply();
    }

    public String getLastConnectedDeviceSN() {
        return getPreferences().getString(LAST_CONNECTED_SPEAKER_SERIAL_NUMBER_KEY, "");
    }
}
