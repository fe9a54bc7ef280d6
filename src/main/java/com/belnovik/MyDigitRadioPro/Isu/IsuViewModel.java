package com.belnovik.MyDigitRadioPro.Isu;

import android.databinding.BaseObservable;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.pritelor.NetRemoteLib.Radio.Radio;

/**
 * One radio's row of the software update list (IsuListItemBinding): its name and software version,
 * and the update it offers (the new version, what it brings; a mandatory one in red), or none.
 */
public class IsuViewModel extends BaseObservable {

    private final Radio mRadio;
    private final String mCurrentFirmwareVersion;
    private final IsuBackgroundItemModel mUpdate;

    /**
     * @param update the update the radio offers, null when it has none
     */
    public IsuViewModel(Radio radio, String currentFirmwareVersion, IsuBackgroundItemModel update) {
        mRadio = radio;
        mCurrentFirmwareVersion = currentFirmwareVersion;
        mUpdate = update;
    }

    public String getRadioFriendlyName() {
        return mRadio.getFriendlyName();
    }

    public String getCurrentFirmwareVersion() {
        return mCurrentFirmwareVersion;
    }

    public String getUpdateInfoText() {
        return mUpdate == null ? "" : mUpdate.mNewVersion;
    }

    public int getUpdateInfoTextColor() {
        return mUpdate != null && mUpdate.mIsMandatory ? Color.RED : Color.DKGRAY;
    }

    public String getUpdateDescription() {
        return mUpdate == null ? "" : mUpdate.mSummary;
    }

    /** No picture of the update's importance: its text colour tells it. */
    public Drawable getUpdateImageResource() {
        return null;
    }

    public boolean getIsProgressBarVisible() {
        return false;
    }
}
