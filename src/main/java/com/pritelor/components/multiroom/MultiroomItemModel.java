package com.pritelor.components.multiroom;

import com.pritelor.NetRemoteLib.Radio.Radio;

/**
 * One row of the home screen: a group (its header) or a speaker on its own or in a group.
 */
public class MultiroomItemModel {

    private final Radio mRadio;
    private final String mGroupId;
    private final String mGroupName;
    private final boolean mIsGroupHeader;
    private final boolean mIsActive;

    /**
     * @param radio    the speaker's radio; for a group header its server's, or null when that is unknown
     * @param isActive the row is the current connection
     */
    public MultiroomItemModel(Radio radio, String groupId, String groupName, boolean isGroupHeader, boolean isActive) {
        mRadio = radio;
        mGroupId = groupId;
        mGroupName = groupName;
        mIsGroupHeader = isGroupHeader;
        mIsActive = isActive;
    }

    public boolean getIsActive() {
        return mIsActive;
    }

    public boolean getIsGroupHeader() {
        return mIsGroupHeader;
    }

    public Radio getRadio() {
        return mRadio;
    }

    public String getGroupId() {
        return mGroupId;
    }

    /** The group's name for a header, the speaker's name otherwise. */
    @Override
    public String toString() {
        return mIsGroupHeader || mRadio == null ? mGroupName : mRadio.getFriendlyName();
    }
}
