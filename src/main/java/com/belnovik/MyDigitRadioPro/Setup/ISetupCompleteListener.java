package com.belnovik.MyDigitRadioPro.Setup;

// this interface defines the status of the setup mode, if the setup has been successful or not.
public interface ISetupCompleteListener {
    void onSetupCompleted();

    /**
     * SetupActivity sends failure to FinishPage; success goes there only without extra
     * technologies.
     */
    void onSetupFailed();
}
