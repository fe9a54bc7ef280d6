/*
 * Observable volume value, starting at 0, that views can watch.
 */
package com.belnovik.MyDigitRadioPro.Volume;

import android.databinding.ObservableInt;

public class VolumeDataModel {

    public android.databinding.ObservableInt volume = new ObservableInt(0);
}
