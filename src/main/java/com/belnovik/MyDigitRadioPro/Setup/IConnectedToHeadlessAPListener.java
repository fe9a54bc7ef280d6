/*
 * Callback after joining the headless access point; the flag controls advancing.
 */
package com.belnovik.MyDigitRadioPro.Setup;

public interface IConnectedToHeadlessAPListener
{
	public void onConnectedToHeadlessAP(boolean goToNextPage);

}
