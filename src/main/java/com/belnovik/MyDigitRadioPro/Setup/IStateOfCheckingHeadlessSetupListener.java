/*
 * Receives each headless-setup checking state change and integer progress values.
 */
package com.belnovik.MyDigitRadioPro.Setup;

public interface IStateOfCheckingHeadlessSetupListener
{
	void onStateOfCheckingHeadlessSetupChanged(EStateOfCheckingHeadlessSetup newState);
	public void onProgress(int percent);
}
