/*
 * Callbacks for edit and delete actions raised from a preset list row.
 */
package com.belnovik.MyDigitRadioPro.Presets;

public interface IPresetsControlListener {
	void onPresetEditSelected(PresetItemModel presetItem);
	void onPresetDeleteRequested(PresetItemModel presetItem);
}
