/*
 * Callback that receives a new sound quality value as a nullable Long.
 */
package com.belnovik.MyDigitRadioPro.Settings;

public interface IAirableQualitySoundListener {
	void onAirableQualitySoundUpdate(Long value);
}
