/*
 * Looks up a mode icon resource ID from a mode enum, cast app, or integer value.
 */
package com.belnovik.MyDigitRadioPro.Mode;

import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;

public interface IModesExtraInfoFactory
{
    int getModeIconResId(NodeSysCapsValidModes.Mode modeEnum);
    int getModeIconResId(ModeItemModel.CastApp castAppEnum);
    int getModeIconResId(int modeValue);
}
