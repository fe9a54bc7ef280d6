package com.belnovik.MyDigitRadioPro.Isu;

import com.pritelor.NetRemoteLib.Radio.Radio;

/**
 * A software update that a radio offers: mandatory ones are important, the others recommended.
 */
public class IsuBackgroundItemModel {

    public final Radio mRadio;
    public final boolean mIsMandatory;
    public final String mNewVersion;
    public final String mSummary;

    public IsuBackgroundItemModel(Radio radio, boolean isMandatory, String newVersion, String summary) {
        mRadio = radio;
        mIsMandatory = isMandatory;
        mNewVersion = newVersion;
        mSummary = summary;
    }
}
