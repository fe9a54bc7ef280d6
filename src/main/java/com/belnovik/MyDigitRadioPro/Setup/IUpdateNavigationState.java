package com.belnovik.MyDigitRadioPro.Setup;

// The interface which defines the functions to update the footer navigation button and to navigate directly to a specified page.
public interface IUpdateNavigationState {
    void updateStateOfNavigationButtons();

    void goToSetupPage(ESetupPage setupPage);

    /**
     * SetupActivity shows a dialog whose positive button opens the Cast tutorial link.
     */
    void offerCastTutorial();
}
