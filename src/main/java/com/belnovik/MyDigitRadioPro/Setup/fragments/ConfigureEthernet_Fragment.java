package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.setup.RadioNetworkConfig.EConnectionType;
import com.pritelor.components.setup.RadioNetworkConfig.RadioNetworkConfigParams;
import com.pritelor.components.setup.RadioNetworkConfig.StaticIPAddressesParam;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

/**
 * Wizard Fragment asking for the Ethernet network configuration parameters.
 */
public class ConfigureEthernet_Fragment extends BaseFragment implements IHuiPageSwitchListener {

    /**
     * The views are looked up once in setupControls and reused when the params are built on
     * leaving the page.
     */
    CompoundButton mDhcpCompoundButton;
    EditText mEditTextIP;
    EditText mEditTextGatewayIP;
    EditText mEditTextSubnetMask;
    EditText mEditTextPrimaryDNS;
    EditText mEditTextSecondaryDNS;

    View mTextViewDhcpOn;
    View mEthernetLayout;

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
        return inflater.inflate(R.layout.hui_configure_ethernet_fragment, container, false);
    }

    // Interface methods
    /**
     * Method giving access to this fragment's ESetupPage value
     * 
     * @return This fragment's ESetupPage value
     */
    @Override
    public ESetupPage getSetupPageValue() {
        return ESetupPage.SetEthernet;
    }

    /**
     * Standard Android method, called, after the Activity containing this fragment
     * has been constructed.
     * Registers all event handlers
     *
     * @param savedInstanceState Android-parameter with Bundle of Instance-State of
     * the parent Activity
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        mDhcpCompoundButton = (CompoundButton) getView().findViewById(R.id.compoundButton);
        mDhcpCompoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onDhcpCheckedChanged(isChecked);
            }
        });
        // These two views must be found before onDhcpCheckedChanged below, which toggles their
        // visibility.
        mTextViewDhcpOn = getView().findViewById(R.id.dhcpOnTextView);
        mEthernetLayout = getView().findViewById(R.id.ethernetStaticIPsLayout);

        // Syncs the layout with the switch's initial state. The listener fires only on later
        // changes.
        onDhcpCheckedChanged(mDhcpCompoundButton.isChecked());

        mEditTextIP = (EditText) getView().findViewById(R.id.editTextIP);
        mEditTextGatewayIP = (EditText) getView().findViewById(R.id.editTextGatewayIP);
        mEditTextSubnetMask = (EditText) getView().findViewById(R.id.editTextSubnetMask);
        mEditTextPrimaryDNS = (EditText) getView().findViewById(R.id.editTextPrimaryDNS);
        mEditTextSecondaryDNS = (EditText) getView().findViewById(R.id.editTextSecondaryDNS);
    }

    /**
     * update GUI based on DHCP state
     *
     * @param isChecked true when DHCP is turned on, false otherwise
     */
    private void onDhcpCheckedChanged(boolean isChecked)
    {
        // DHCP on shows the "DHCP on" text and hides the static address fields. DHCP off does the
        // reverse.
        mTextViewDhcpOn.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mEthernetLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    /**
     * Method implementing actions occurring when this fragment switches from an inactive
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
     * Method implementing actions occurring when this fragment switches from an active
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

        // Returns null while the view is gone, since the input fields cannot be read. Params are
        // stored only when a next page is returned.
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

        // The connection type is always Ethernet. Only the DHCP flag or the static addresses
        // differ.
        final boolean useDhcp = mDhcpCompoundButton.isChecked();
        RadioNetworkConfigParams params = new RadioNetworkConfigParams();
        params.mConnectionType = EConnectionType.Ethernet;

        if (useDhcp) {
            params.mUseDhcp = true;
        }
        else {
            // validate static IP you entered
            String staticIPAdress = mEditTextIP.getText().toString();
            String staticGatewayAdress = mEditTextGatewayIP.getText().toString();
            String staticSubnetMask = mEditTextSubnetMask.getText().toString();
            String staticPrimaryDNSAdress = mEditTextPrimaryDNS.getText().toString();
            String staticSecondaryDNSAdress = mEditTextSecondaryDNS.getText().toString();


			// Only IP, gateway and subnet mask must be non-empty. The primary and secondary DNS
			// fields may be blank. The text is not checked for address format.
			boolean errorInput = TextUtils.isEmpty(staticIPAdress) || TextUtils.isEmpty(staticGatewayAdress) || TextUtils.isEmpty(staticSubnetMask);
		
			if (!errorInput) {
                // save Static IP values for configuration of the radio
                StaticIPAddressesParam staticIPAdressesParam = new StaticIPAddressesParam();
                staticIPAdressesParam.mIPAdress = staticIPAdress;
                staticIPAdressesParam.mGatewayAdress = staticGatewayAdress;
                staticIPAdressesParam.mSubnetMask = staticSubnetMask;
                staticIPAdressesParam.mPrimaryDNSAdress = staticPrimaryDNSAdress;
                staticIPAdressesParam.mSecondaryDNSAdress = staticSecondaryDNSAdress;
                params.mUseDhcp = false;
                params.mStaticIPAdresses = staticIPAdressesParam;
            }
        }
        // The params are stored whether or not the static input passed the check.
        SetupManager.getInstance().setNetworkConfigParams(params);
    }
}
