package com.belnovik.MyDigitRadioPro.Setup;

// this interface defines the function to check if there is connection to the audio device
public interface ICheckConnectionListener
{
	/**
	 * SetupActivity forwards this unchanged to SetupMainFragment and returns its result.
	 */
	boolean goToConnectToHeadlessPageIfNeeded();
}
