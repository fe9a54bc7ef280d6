/*
 * Holds a speaker's observable mode and standby flag, so that bound listeners react when either
 * value is set.
 */
package com.belnovik.MyDigitRadioPro.speakerData;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;

public class SpeakerDataModel {

    public ObservableField<NodeSysCapsValidModes.Mode> currentMode;
    public ObservableBoolean isInStandby;

    public SpeakerDataModel() {
        // Starts as UnknownMode and not in standby until real values are set.
        currentMode = new ObservableField<>(NodeSysCapsValidModes.Mode.UnknownMode);
        isInStandby = new ObservableBoolean(false);
    }
}
