package com.pritelor.components.multiroom;

import com.pritelor.NetRemoteLib.Node.BaseMultiroomGroupState;
import com.pritelor.NetRemoteLib.Radio.Radio;

/**
 * What a multiroom radio says of its group: its role, the group's id and name.
 */
public class MultiroomDeviceModel {
    public Radio mRadio;
    /** The UDN that the group commands (add and remove client) name the device by. */
    public String mMultiroomUDN;
    public BaseMultiroomGroupState.Ord mGroupRole;
    /** "" when the device is in no group. */
    public String mGroupId;
    public String mGroupName;
    /** The radio's multiroom protocol version: only radios of the same version group. */
    public long mProtocolVersion;

    public MultiroomDeviceModel(Radio radio, BaseMultiroomGroupState.Ord groupRole, String groupId, String groupName, long protocolVersion) {
        mRadio = radio;
        mMultiroomUDN = radio.getUDN();
        mGroupRole = groupRole;
        mGroupId = groupId;
        mGroupName = groupName;
        mProtocolVersion = protocolVersion;
    }
}
