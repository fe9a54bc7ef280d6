package com.belnovik.MyDigitRadioPro.Settings;

import java.util.ArrayList;

/**
 * Delivers a language list; LanguageFragment ignores null and otherwise replaces its rows.
 */
public interface ILanguageUpdate {
	void onLanguageUpdate(ArrayList<LanguageItemModel> lModel);
}
