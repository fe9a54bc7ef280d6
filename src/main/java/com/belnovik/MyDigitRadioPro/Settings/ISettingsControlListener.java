package com.belnovik.MyDigitRadioPro.Settings;

import java.util.ArrayList;

/**
 * Receives settings changes, either as one changed item or as a whole list.
 */
public interface ISettingsControlListener {
	void onSettingsUpdated(SettingsItemModel settingItem);
	void onSettingsUpdated(ArrayList<SettingsItemModel> settingsList);
}
