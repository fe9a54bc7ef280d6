/*
 * Subclass of NowPlayingBaseFragment whose updateButtons override only calls the inherited
 * version.
 */
package com.belnovik.MyDigitRadioPro.NowPlaying;

public class NowPlayingIRFragment extends NowPlayingBaseFragment {

    @Override
    protected void updateButtons() {
        super.updateButtons();
    }
}
