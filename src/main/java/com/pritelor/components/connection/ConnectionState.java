package com.pritelor.components.connection;

/**
 * The app's connection to the radios, as the screens react to it.
 */
public enum ConnectionState {
    /** The phone's Wi-Fi is off or not connected. */
    NO_WIFI,
    /** The phone is connected to a radio's own set-up access point. */
    CONNECTED_RADIO_AP_MODE,
    /** Discovery runs and has found no radio yet. */
    SEARCHING_RADIOS_NO_SPEAKER_FOUND_YET,
    /** Discovery runs and has found at least one radio; none is connected. */
    SEARCHING_RADIOS_SPEAKER_FOUND,
    /** Discovery found no radio in its first 10 seconds. */
    NO_RADIOS_FOUND_AFTER_10_SECONDS,
    /** Radios may be known, none is connected. */
    NOT_CONNECTED_TO_RADIO,
    /** A session with the current radio is open. */
    CONNECTED_TO_RADIO,
    /** The connection to the current radio was lost. */
    DISCONNECTED,
    /** Another controller took over the current radio's session. */
    INVALID_SESSION,
    /** The radio refused the PIN. */
    DISCONNECTED_PIN_ERROR
}
