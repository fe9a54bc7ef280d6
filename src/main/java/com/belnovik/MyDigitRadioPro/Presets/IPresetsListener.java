/*
 * Callbacks that deliver a refreshed preset list and the radio's preset capability flags.
 */
package com.belnovik.MyDigitRadioPro.Presets;

import java.util.ArrayList;

public interface IPresetsListener {
	void onPresetsUpdate(ArrayList<PresetItemModel> presetsList);
	void onPresetsSupportedCapsUpdate(boolean presetListSupported, boolean presetAddSupported);
}
