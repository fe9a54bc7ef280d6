/*
 * Callback that receives a retrieved volume level together with its mute state.
 */
package com.belnovik.MyDigitRadioPro.Volume;

public interface IVolumeUpdatesListener {
    void onVolumeRetrieved(int volume, boolean isMuted);

}
