package com.belnovik.MyDigitRadioPro.NowPlaying;

/**
 * Callback for components that refresh the action bar on request.
 */
public interface IActionBarListener {
    /**
     * Updates the action bar.
     */
    void updateActionBar();
}
