/*
 * Callback for the outcome of update checks across all devices.
 */
package com.belnovik.MyDigitRadioPro.Isu;

public interface IAllDevicesIsuListener
{
    void updatesAreAvailable(boolean bIsAtLeastOneOptional);
	void noUpdatesAvailable();
    void failed();
    void isuFinished();
}
