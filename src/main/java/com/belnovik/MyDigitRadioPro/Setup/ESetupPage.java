package com.belnovik.MyDigitRadioPro.Setup;

/**
 * Identifies each setup page; pages report theirs through getSetupPageValue for back and
 * navigation checks.
 */
public enum ESetupPage
{
	WelcomePage,
	AllowAccessLocation,
	ConnectToHeadlessRadio,
	SelectName,
	SetClock,
	SetLanguage,
	ChooseConnectionType,
	SetEthernet,
	SetWirelessAP,
	SetWPS,
	SettingUpConfigNodes, // shown while the config nodes are being committed
	TechnologiesSupported,
	CastLegalAcceptance,
	FinishPage,
	NonePage

}
