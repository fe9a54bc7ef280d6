/*
 * First setup page: it refreshes the host's navigation buttons on resume and on activation, and
 * chooses the next page from the location permission check. The host activity is cast to
 * IUpdateNavigationState without a check.
 */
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
import com.belnovik.MyDigitRadioPro.util.PermissionsUtil;

public class Welcome_Fragment extends BaseFragment implements IHuiPageSwitchListener {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hui_welcome_fragment, container, false);
    }

    @Override
    public void onResume()
    {
        // Runs after super.onResume on every resume, not only when this page is active.
        super.onResume();
        ((IUpdateNavigationState)getActivity()).updateStateOfNavigationButtons();
    }

    @Override
    public ESetupPage getSetupPageValue() {
        return ESetupPage.WelcomePage;
    }

    @Override
    public void onFragmentActivated() {
        if(super.onFragmentActivatedBase()) {
            ((IUpdateNavigationState) getActivity()).updateStateOfNavigationButtons();
        }
    }

    @Override
    public void onFragmentDeactivated() {
        if(!super.onFragmentDeactivatedBase()) {
        }
    }

    @Override
    public ESetupPage getPreviousPage() {
        return null;
    }

    @Override
    public ESetupPage getNextPage() {
        // Goes straight to connecting the radio when requestLocationPermission returns true;
        // otherwise it shows the page that asks for location access.
        if(PermissionsUtil.requestLocationPermission(getActivity(), false))
            return ESetupPage.ConnectToHeadlessRadio;
        else
            return ESetupPage.AllowAccessLocation;

    }

}
