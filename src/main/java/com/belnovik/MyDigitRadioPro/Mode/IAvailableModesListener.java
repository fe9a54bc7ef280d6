/*
 * Callback delivering the updated list of mode items for a radio.
 */
package com.belnovik.MyDigitRadioPro.Mode;

import com.pritelor.NetRemoteLib.Radio.Radio;

import java.util.List;

public interface IAvailableModesListener
{
	public void onModesUpdate(Radio unit, List<ModeItemModel> modes);
}
