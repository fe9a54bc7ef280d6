/*
 * Callback contract for receiving updated date-time parameters from a radio.
 */
package com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig;

public interface IDateTimeStateListener
{
    public void onDateTimeStateUpdate(DateTimeParams dateTimeParams);
}
