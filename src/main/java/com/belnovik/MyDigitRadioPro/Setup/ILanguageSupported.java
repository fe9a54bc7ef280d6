/*
 * Reports language support as a boxed Boolean, which may be null.
 */
package com.belnovik.MyDigitRadioPro.Setup;

public interface ILanguageSupported
{
	void OnLanguageIsSupported(Boolean languageIsSupported);
}
