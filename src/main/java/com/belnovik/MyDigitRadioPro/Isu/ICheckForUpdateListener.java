/*
 * Callback for each stage of an update check: checking, current version, then an available update,
 * no update, or a typed failure.
 */
package com.belnovik.MyDigitRadioPro.Isu;

public interface ICheckForUpdateListener
{
    void onCheckingUpdate();
    void onCurrentVersionRetrieved(String version);
    void onAvailableUpdate(String newVersion, String changeLog, long downloadSize);
	void onNoAvailableUpdate();
    void onCheckFailed(ErrorType errorType);

    enum ErrorType
    {
        PinNotProvided, Unknown
    }
}
