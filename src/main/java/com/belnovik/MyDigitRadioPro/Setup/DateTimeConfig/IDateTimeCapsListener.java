/*
 * Callback contract through which listeners receive a radio's date-time support flag and clock
 * capabilities.
 */
package com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig;

import com.pritelor.NetRemoteLib.Node.BaseSysCapsUtcSettingsList;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsClockSourceList;

import java.util.List;

public interface IDateTimeCapsListener
{
    public void onDateTimeSupportUpdate(boolean isSupported);
    /**
     * Delivers clock sources and UTC settings entries together in one call.
     */
    public void onDateTimeCapsUpdate(NodeSysCapsClockSourceList clockSourceList, List<BaseSysCapsUtcSettingsList.ListItem> utcSettingsList);
}
