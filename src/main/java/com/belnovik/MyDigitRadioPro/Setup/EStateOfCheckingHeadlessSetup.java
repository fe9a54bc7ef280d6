/*
 * Names the stages and failure outcomes reported to listeners while a headless device's setup is
 * checked.
 */
package com.belnovik.MyDigitRadioPro.Setup;

public enum EStateOfCheckingHeadlessSetup {

    None,
    ConfiguringAudioDevice,
    ConfiguringWithWPS,
    NodesWereNotSetCorrectly,
    ConnectingToSelectedWiFi,
    WaitOnConnectingWithWPS,
    CouldntConnectToWiFi,
    SearchingTheAudioDevice,
    CouldntFindDeviceWithSSDP,
    SuccesfullSetup,
}
