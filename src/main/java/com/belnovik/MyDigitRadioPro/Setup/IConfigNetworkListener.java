package com.belnovik.MyDigitRadioPro.Setup;

// this interface defines the action that are required while configuring the network
public interface IConfigNetworkListener {
    void onSubmitFriendlyName();

    /**
     * SetupActivity reacts by switching straight to the SettingUpConfigNodes page.
     */
    void onConfigReadyToCommit();
}
