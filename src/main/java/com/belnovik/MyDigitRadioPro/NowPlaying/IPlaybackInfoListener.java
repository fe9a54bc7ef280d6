package com.belnovik.MyDigitRadioPro.NowPlaying;

/**
 * Separate callbacks distinguish playback info changes from playback state changes.
 */
public interface IPlaybackInfoListener {

    /**
     * This event is raised if the PlaybackInfo is updated.
     */
    void onUpdatePlaybackInfo();

    /**
     * This event is raised if the PlaybackState is updated.
     */
    void onUpdatePlaybackState();
}
