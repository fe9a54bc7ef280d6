/*
 * Callbacks a multiroom volume list item raises for volume changes, mute changes and equalizer
 * button clicks.
 */
package com.belnovik.MyDigitRadioPro.Volume;

import com.pritelor.components.multiroom.MultiroomVolumeModel;

public interface IMultiroomVolumeListItemListener {

    void onVolumeChange(MultiroomVolumeModel model, boolean updateRemoteNode);

    void onMuteChange(MultiroomVolumeModel model);

    void onEqualizerBtnClick(MultiroomVolumeModel model);

}
