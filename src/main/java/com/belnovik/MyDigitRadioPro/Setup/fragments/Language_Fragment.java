/*
 * Puts the language list into the setup page order and fills it on activation from SetupManager's
 * current radio and stored language list. Going forward saves the pending choice, and going back
 * leads to the clock page only when date and time setup is reported as supported.
 */
package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.os.Bundle;

import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

public class Language_Fragment extends LanguageBaseFragment implements IHuiPageSwitchListener
{
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (mIsRestoreInstance)
		{
			mIsRestoreInstance = false;
			onFragmentActivated();
		}
	}	
	
	@Override
	public ESetupPage getSetupPageValue() {
		return ESetupPage.SetLanguage;
	}

	@Override
	public void onFragmentActivated() {
		if (super.onFragmentActivatedBase())
		{
            SetupManager setupManager = SetupManager.getInstance();
            super.setupControls(setupManager.getCurrentRadio(), setupManager.getLanguageList());
			((IUpdateNavigationState)getActivity()).updateStateOfNavigationButtons();
		}
	}

	@Override
	public void onFragmentDeactivated() {
		if (!super.onFragmentDeactivatedBase())
			return;

	}

	@Override
	public ESetupPage getPreviousPage() {
		Boolean mDateTimeSetupIsSupported = SetupManager.getInstance().getDateAndTimeSetupIsSupported();		
		// A null answer counts as unsupported, so the previous page is then SelectName.
		return ((mDateTimeSetupIsSupported != null) && mDateTimeSetupIsSupported) ? ESetupPage.SetClock : ESetupPage.SelectName;
	}

	@Override
	public ESetupPage getNextPage() {
		// Saving is a side effect of asking for the next page, so each such query with a pending
		// choice sends it to the radio again.
		SaveLanguage();
		return ESetupPage.ChooseConnectionType;
	}

}
