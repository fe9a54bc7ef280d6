package com.belnovik.MyDigitRadioPro.Settings;

/**
 * Callback that LanguageFragment passes to setLanguage to mark a row as set.
 */
public interface ILanguageSet {

	void langugageSet();

}
