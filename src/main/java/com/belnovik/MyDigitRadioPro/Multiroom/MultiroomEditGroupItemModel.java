package com.belnovik.MyDigitRadioPro.Multiroom;

import com.pritelor.components.multiroom.MultiroomDeviceModel;

/**
 * One row of the group editor: a multiroom device and whether it is to be in the group. The
 * group's server stays in it, so its row cannot be deselected.
 */
public class MultiroomEditGroupItemModel
{
    public MultiroomDeviceModel mDevice;
    
    public boolean mIsSelected;
    
    public boolean mIsServer;
    
    public MultiroomEditGroupItemModel(final MultiroomDeviceModel device, final boolean isSelected, final boolean isServer)
    {
        mDevice = device;
        mIsSelected = isSelected;
        mIsServer = isServer;
    }
}
