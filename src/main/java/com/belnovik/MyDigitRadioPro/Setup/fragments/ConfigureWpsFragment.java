package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.setup.RadioNetworkConfig.EConnectionType;
import com.pritelor.components.setup.RadioNetworkConfig.RadioNetworkConfigParams;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

/**
 * Wizard Fragment that wraps the SetWPS functionality for the HUI Wizard
 *
 */
public class ConfigureWpsFragment extends BaseFragment implements IHuiPageSwitchListener {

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
        return inflater.inflate(R.layout.hui_configure_wps_fragment, container, false);
    }

    // Interface methods
    /**
     * Method giving acccess to this fragment's ESetupPage value
     * 
     * @return This fragment's ESetupPage value
     */
    @Override
    public ESetupPage getSetupPageValue() {
        // No controls are wired here. The page only shows a layout, and its params are stored when
        // the next page is requested.
        return ESetupPage.SetWPS;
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
     * Method implementing actions occuring when this fragment switches from an inactive
     * state to an active state. For example: Initializing the visual appearance of
     * GUI components or loading its data
     */
    @Override
    public void onFragmentActivated() {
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
        return ESetupPage.ChooseConnectionType;
    }

    /**
     * Getter for the ESetupPage Enum value of the Wizard Page displayed after this Page
     * 
     * @return ESetupPage enum value
     */
    @Override
    public ESetupPage getNextPage() {

        ESetupPage nextPage = null;

        // Returns null while the view is gone. Params are stored only when SettingUpConfigNodes is
        // returned.
        if (getView() != null) {
            updateConfigParams();
            nextPage = ESetupPage.SettingUpConfigNodes;
        }
        return nextPage;
    }

    /**
     * Update Network configuration Parameters members of SetupManager.
     */
    private void updateConfigParams() {

        RadioNetworkConfigParams params = new RadioNetworkConfigParams();
        // WPS needs no further fields. Only the connection type is set before the params are
        // handed to the SetupManager.
        params.mConnectionType = EConnectionType.WPS;
        SetupManager.getInstance().setNetworkConfigParams(params);
    }
}
