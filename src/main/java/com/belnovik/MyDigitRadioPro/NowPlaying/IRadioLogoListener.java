package com.belnovik.MyDigitRadioPro.NowPlaying;

import android.graphics.Bitmap;

/**
 * Receives the new radio logo bitmap whenever it changes.
 */
public interface IRadioLogoListener {

    /**
     * Handle updates of the radio logo.
     * @param radioLogo The updated radio logo
     */
    void onRadioLogoUpdate(Bitmap radioLogo);
}
