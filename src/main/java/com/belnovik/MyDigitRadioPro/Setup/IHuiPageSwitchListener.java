package com.belnovik.MyDigitRadioPro.Setup;

/**
 * The interface of every fragment in the Setup mode
 * Defines the main functions that every page in the setup mode requires.
 */
public interface IHuiPageSwitchListener {
    ESetupPage getSetupPageValue();

    ESetupPage getNextPage();

    /**
     * SetupActivity only navigates back when this is non-null; WelcomePage exits setup instead.
     */
    ESetupPage getPreviousPage();

    void onFragmentActivated();

    void onFragmentDeactivated();
}
