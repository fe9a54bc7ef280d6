package com.belnovik.MyDigitRadioPro.Equalizer;

/**
 * Receives the radio's external audio delay and its maximum, in microseconds, on any thread.
 */
public interface IExternalAudioDelayListener {
    void onExternalAudioDelayUpdate(boolean isSupported, long audioDelayValue, long maxAudioDelayValue);
}
