package com.belnovik.MyDigitRadioPro.Mode;

import com.pritelor.NetRemoteLib.Radio.Radio;

/**
 * One row of the sources list: a source of a speaker, a header (key -1, no id), or an app that
 * casts to the speaker (key -1, the app as id). Rows are compared by identity.
 */
public class ModeItemModel {

    public enum CastApp { NONE, MoreApps, PlayMusic, Spotify, TuneIn, NPROne }

    public long mKey;
    public String mModeId;
    public String mName;
    public boolean mIsCurrentModeSelected;
    public CastApp mApp = CastApp.NONE;
    public Radio mRadio;
    public boolean mIsStreamable;

    /** A source of the radio: its key and id in the radio's list of valid modes. */
    public ModeItemModel(long key, String modeId, String name, Radio radio, boolean isStreamable) {
        mKey = key;
        mModeId = modeId;
        mName = name;
        mRadio = radio;
        mIsStreamable = isStreamable;
    }

    /** A header row. */
    public ModeItemModel(String name) {
        this(-1L, "", name, null, false);
    }

    /** A cast app row. */
    public ModeItemModel(String name, CastApp app) {
        this(-1L, app.name(), name, null, false);
        mApp = app;
    }
}
