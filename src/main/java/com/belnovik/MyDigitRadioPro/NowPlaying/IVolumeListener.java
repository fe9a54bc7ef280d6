package com.belnovik.MyDigitRadioPro.NowPlaying;

/**
 * Volume and mute updates pass a state and count; main volume passes one value.
 */
public interface IVolumeListener {

    /**
     * Handle updates of the volume.
     */
    void onVolumeUpdate(int state, long count);

    /**
     * Handle Updates of the MUTE.
     */
    void onMuteUpdate(int state, long count);

    /**
     * Handles Updates of the MainVolume.
     */
    void onMainVolumeUpdate(int mainVolume);
}
