package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.common.GuiUtils;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

/**
 * Wizard Fragment, asking the user if the connection to his Radio shall be established
 * via WiFi or Ethernet.
 */
public class ChooseConnectionType_Fragment extends BaseFragment implements IHuiPageSwitchListener {
    // Events
	/**
	 * Standard Android method to create the view for this fragment
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return Inflated View of this fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.hui_choose_connection_type_fragment, container, false);
	}
	
	// Interface methods
	/**
	 * Method giving acccess to this fragment's ESetupPage value
	 * 
	 * @return This fragment's ESetupPage value
	 */
	@Override
	public ESetupPage getSetupPageValue() {
		return ESetupPage.ChooseConnectionType;
	}


    /**
	 * Standard Android method, called, after the Activity containing this fragment
	 * has been constructed.
	 * Registers all event handlers
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setup Event Handlers
		setupControls();
		if (mIsRestoreInstance) {
			mIsRestoreInstance = false;
			// run onFragmentActivated handler again, since
			// this Fragment was hidden during the Activity restore process.
			// onFragmentActivated Method is only called
			// onFragmentSelected(), so it has not been called again yet!
			onFragmentActivated();
		}
	}


	/**
	 * Setup Gui Controls
	 */
	private void setupControls() {	
		ImageButton wifiButton = (ImageButton) getView().findViewById(R.id.btnHuiWifiSetup);
		ImageButton wpsButton = (ImageButton) getView().findViewById(R.id.btnHuiWPSSetup);
        ImageButton ethernetButton = (ImageButton) getView().findViewById(R.id.btnHuiEthernetSetup);


		// Each button jumps straight to its setup page. This page has no "next" of its own.
		wifiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToSetupPage(ESetupPage.SetWirelessAP);		
			}
		});
		
		wpsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToSetupPage(ESetupPage.SetWPS);		
			}
		});

        // check if radio supports Ethernet connections
        if (SetupManager.getInstance().getEthernetIsSupported()) {
            getView().findViewById(R.id.ethernetButtonLayout).setVisibility(View.VISIBLE);
            ethernetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToSetupPage(ESetupPage.SetEthernet);
                }
            });
        }
        else {
            getView().findViewById(R.id.ethernetButtonLayout).setVisibility(View.GONE);
        }

		// When using an old BaseTheme, the inactive tint need to be set here:
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			GuiUtils.setTintToDrawable(wifiButton.getDrawable(), getContext(), R.attr.wizard_network_icons_inactive_color);
			GuiUtils.setTintToDrawable(wpsButton.getDrawable(), getContext(), R.attr.wizard_network_icons_inactive_color);
			GuiUtils.setTintToDrawable(ethernetButton.getDrawable(), getContext(), R.attr.wizard_network_icons_inactive_color);
		}
	}
	
	
	/**
	 * execute switch to different setup page
	 * 
	 * @param setupPage new ESetupPage to switch to.
	 */
	private void goToSetupPage(ESetupPage setupPage) {
		// The activity must implement IUpdateNavigationState. The cast throws ClassCastException
		// otherwise.
		IUpdateNavigationState navigationListener = (IUpdateNavigationState) getActivity();
		navigationListener.goToSetupPage(setupPage);		
	}
	

	/**
	 * Method implementing actions occuring when this fragment switches from an inactive
	 * state to an active state. For example: Initializing the visual appearance of 
	 * GUI components or loading its data
	 */
	@Override
	public void onFragmentActivated() {
		if (super.onFragmentActivatedBase()) {
			// The keyboard is hidden because a text-entry page (such as the name page) may come
			// before this one.
			GuiUtils.hideKeyboard(getView(), getActivity());			
			IUpdateNavigationState navigationListener = (IUpdateNavigationState) getActivity();
			navigationListener.updateStateOfNavigationButtons();	
		}
	}

	/**
	 * Method implementing actions occuring when this fragment switches from an active
	 * state to an inactive state. For example: Saving configuration entered by the user
	 * to disk
	 */
	@Override
	public void onFragmentDeactivated() {
		if (! super.onFragmentDeactivatedBase()) {
            return;
        }
	}

	/**
	 * Getter for the ESetupPage Enum value of the Wizard Page displayed previous to this Page
	 * 
	 * @return ESetupPage enum value
	 */
	@Override
	public ESetupPage getPreviousPage() {
        ESetupPage previousPage;

        Boolean mLanguageIsSupported = SetupManager.getInstance()
                .getLanguageIsSupported();
        // The previous page is chosen in order of preference: language page, then clock page, then
        // name page. A null support flag counts as unsupported.
        if (mLanguageIsSupported != null && mLanguageIsSupported.booleanValue()) {
            previousPage = ESetupPage.SetLanguage;
        } else {
            Boolean mDateTimeSetupIsSupported = SetupManager.getInstance()
                    .getDateAndTimeSetupIsSupported();
            if (mDateTimeSetupIsSupported != null && mDateTimeSetupIsSupported.booleanValue()) {
                previousPage = ESetupPage.SetClock;
            } else {
                previousPage = ESetupPage.SelectName;
            }
        }
        return previousPage;
	}


	/**
	 * Getter for the ESetupPage Enum value of the Wizard Page displayed after this Page
	 * 
	 * @return ESetupPage enum value
	 */
	@Override
	public ESetupPage getNextPage() {
		// Returns null because leaving this page happens only through the connection-type buttons.
		return null;
	}	
	
}
