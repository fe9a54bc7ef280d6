package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.os.Bundle;

import com.pritelor.NetRemoteLib.Node.BaseSysCapsClockSourceList;
import com.pritelor.NetRemoteLib.Node.BaseSysCapsUtcSettingsList;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsClockSourceList;
import com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig.DateTimeParams;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

import java.util.List;

/**
 * Fragment that encapsulates the ConfigureClock functionality for
 * HUI Wizard.
 * 
 */
public class ConfigureClock_Fragment extends ConfigureClockBaseFragment implements IHuiPageSwitchListener{

    private SetupManager mSetupManager;

	// Methods from ConfigureClockBaseFragment class

	@Override
    protected List<BaseSysCapsClockSourceList.ListItem> getNodeClockSourceListItems() {
        // Assumes the SetupManager already holds the clock source list. A null list would fail
        // here.
        NodeSysCapsClockSourceList clockSourceList = mSetupManager.getClockSourceList();
        return clockSourceList.getEntries();
    }

	@Override
	protected List<BaseSysCapsUtcSettingsList.ListItem> getUTCTimeZoneList() {
		return mSetupManager.getUtcTimeZoneList();
	}

	// Interface methods
	/**
	 * Method giving acccess to this fragment's ESetupPage value
	 * 
	 * @return This fragment's ESetupPage value
	 */
	@Override
	public ESetupPage getSetupPageValue() {
		return ESetupPage.SetClock;
	}


	/**
	 * Standard Android method, called, after the Activity containing this fragment
	 * has been constructed.
	 * Registers all event handlers
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        mSetupManager = SetupManager.getInstance();
		if (mIsRestoreInstance) {
			mIsRestoreInstance = false;
			// run onFragmentActivated handler again, since
			// this Fragment was hidden during the Activity restore process.
			// onFragmentActivated Method is only called
			// onFragmentSelected(), so it has not been called again yet!
			onFragmentActivated();
		}
	}
    
    @Override
	protected void setupControls() {
        // only setup controls when ConfigureClock should be displayed
        Boolean mDateTimeSetupIsSupported = mSetupManager
                .getDateAndTimeSetupIsSupported();
        // When date and time setup is unsupported or still unknown (null), the base controls are
        // not set up.
        if (mDateTimeSetupIsSupported != null && mDateTimeSetupIsSupported.booleanValue()) {
            super.setupControls();
        }
    }

	/**
	 * Method implementing actions occuring when this fragment switches from an inactive
	 * state to an active state. For example: Initializing the visual appearance of 
	 * GUI components or loading its data
	 */
	@Override
	public void onFragmentActivated() {
		if (super.onFragmentActivatedBase()) {
            setupControls();

            // get dateTimeParams
            mDateTimeParams = mSetupManager.getDateTimeParams();
            if (mDateTimeParams == null) {
                mDateTimeParams = new DateTimeParams(this.getActivity());
            }

            // These must run after mDateTimeParams is assigned, because they read the selections
            // from it.
            updateHourFormatSelectionFromParams();
            updateClockSourceSelectionFromParams();
            updateDaylightSavingFromParams();

			// update Navigation Buttons
			((IUpdateNavigationState) getActivity()).updateStateOfNavigationButtons();
		}
	}


	/**
	 * Method implementing actions occuring when this fragment switches from an active
	 * state to an inactive state. For example: Saving configuration entered by the user
	 * to disk
	 */
	@Override
	public void onFragmentDeactivated() {
		if (super.onFragmentDeactivatedBase()) {
            // Applies the current time-zone selection before the params are stored, so the stored
            // params include it.
            onUtcTimeZoneSelectionChanged();

            // store dateTimeParams
            SetupManager.getInstance().setDateTimeParams(mDateTimeParams);
        }
	}


	/**
	 * Getter for the ESetupPage Enum value of the Wizard Page displayed previous to this Page
	 * 
	 * @return ESetupPage enum value
	 */
	@Override
	public ESetupPage getPreviousPage() {
		// ConfigureClock follows the radio-name page
		return ESetupPage.SelectName;
	}


	/**
	 * Getter for the ESetupPage Enum value of the Wizard Page displayed after this Page
	 * 
	 * @return ESetupPage enum value
	 */
	@Override
	public ESetupPage getNextPage() {
        Boolean mIsLanguageSupported = SetupManager.getInstance().getLanguageIsSupported();

        // Language support decides the next page: the language page if supported, otherwise (or
        // while it is unknown) the connection type page.
        if(mIsLanguageSupported != null && mIsLanguageSupported){
            return ESetupPage.SetLanguage;
        }
        else {
            return ESetupPage.ChooseConnectionType;
        }
	}	
}
