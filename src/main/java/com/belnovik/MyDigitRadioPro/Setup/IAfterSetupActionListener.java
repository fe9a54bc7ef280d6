package com.belnovik.MyDigitRadioPro.Setup;

// interface which defines the action that are required after the setup has successfully been done
public interface IAfterSetupActionListener
{
	void setupNewSpeaker();
	/**
	 * SetupActivity restores the initial Wi-Fi if needed, disposes the setup manager, then leaves.
	 */
	void exitSetup();
}
