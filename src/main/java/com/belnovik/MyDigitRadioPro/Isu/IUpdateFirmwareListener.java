/*
 * Callback for firmware update percent progress, then completion or failure.
 */
package com.belnovik.MyDigitRadioPro.Isu;

public interface IUpdateFirmwareListener
{
	void onProgress(long percentComplete);
	void onFinish();
	void onFailed();
}
