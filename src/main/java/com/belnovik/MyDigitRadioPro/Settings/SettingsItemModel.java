package com.belnovik.MyDigitRadioPro.Settings;

/**
 * One row of a settings list: what it is, its name, and, for a row with a switch, the radio the switch
 * writes to.
 */
public class SettingsItemModel {

    public SettingsUtil.SettingsEnum mType;
    public String mName;
    public String mRadioUdn;
    /** Tapping the row opens something. */
    public boolean mIsSelectable;
    public boolean mHasSwitch;
    public boolean mIsChecked;

    public SettingsItemModel(SettingsUtil.SettingsEnum type, String name, boolean isSelectable) {
        this(type, name, null, isSelectable, false, false);
    }

    public SettingsItemModel(SettingsUtil.SettingsEnum type, String name, String radioUdn, boolean isSelectable,
                             boolean hasSwitch, boolean isChecked) {
        mType = type;
        mName = name;
        mRadioUdn = radioUdn;
        mIsSelectable = isSelectable;
        mHasSwitch = hasSwitch;
        mIsChecked = isChecked;
    }
}
