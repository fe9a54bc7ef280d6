package com.belnovik.MyDigitRadioPro.Settings;

/**
 * One of the radio's languages.
 */
public class LanguageItemModel {

    /** The language's name in that language, as the radio lists it. */
    public String mName;
    /** The key the radio knows it by. */
    public long mKeyId;
    /** The radio's current language. */
    public boolean mIsSet;
    public boolean mIsProgressVisible;

    public LanguageItemModel(String name, long keyId, boolean isSet) {
        mName = name;
        mKeyId = keyId;
        mIsSet = isSet;
    }
}
