package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.components.common.BaseFragment;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;

/**
 * Wizard Fragment allowing device location access
 *
 */
public class Allow_Location_Access_Fragment extends BaseFragment implements IHuiPageSwitchListener {
    // Events
    /**
     * Standard Android method to create the view for this fragment
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return Inflated View of this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.hui_allow_device_location, container, false);
    }

    // Interface methods
    /**
     * Method giving acccess to this fragment's ESetupPage value
     *
     * @return This fragment's ESetupPage value
     */
    @Override
    public ESetupPage getSetupPageValue() {
        return ESetupPage.AllowAccessLocation;
    }


    /**
     * Method implementing actions occuring when this fragment switches from an inactive
     * state to an active state. For example: Initializing the visual appearance of
     * GUI components or loading its data
     */
    @Override
    public void onFragmentActivated() {
        // The navigation refresh runs only when the base call reports the page as newly active.
        // The activity must implement IUpdateNavigationState, because the cast is unchecked.
        if (super.onFragmentActivatedBase()) {
            // update Navigation Buttons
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
        // Nothing is saved here. The base call only tracks the active state.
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
        // This page sits between the welcome page and the connection to the headless radio.
        return ESetupPage.WelcomePage;
    }


    /**
     * Getter for the ESetupPage Enum value of the Wizard Page displayed after this Page
     *
     * @return ESetupPage enum value
     */
    @Override
    public ESetupPage getNextPage() {
        return ESetupPage.ConnectToHeadlessRadio;
    }
}
