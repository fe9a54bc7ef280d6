package com.belnovik.MyDigitRadioPro.Settings;

/**
 * Receives a clicked language row; LanguageFragment saves it unless already set.
 */
public interface ILanguageSettingClickListener {
	void onListItemClick(LanguageItemModel item);
}
