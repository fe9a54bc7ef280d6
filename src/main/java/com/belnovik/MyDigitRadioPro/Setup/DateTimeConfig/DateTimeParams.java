package com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.TimeZone;

/**
 * A radio's clock settings: hour format, clock source, time zone (its UTC offset) and daylight saving.
 */
public class DateTimeParams {

    public boolean m24HourFormat;
    /** The key of a clock source list item; null leaves the radio's source. */
    public Long mClockSourceKey;
    public int mUtcOffsetSeconds;
    public boolean mDaylightSaving;

    /**
     * The phone's settings: its hour format, time zone and daylight saving now.
     */
    public DateTimeParams(Context context) {
        m24HourFormat = DateFormat.is24HourFormat(context);
        mUtcOffsetSeconds = TimeZone.getDefault().getRawOffset() / 1000;
        mDaylightSaving = TimeZone.getDefault().inDaylightTime(new Date());
    }

    public DateTimeParams(boolean is24HourFormat, Long clockSourceKey, int utcOffsetSeconds, boolean daylightSaving) {
        m24HourFormat = is24HourFormat;
        mClockSourceKey = clockSourceKey;
        mUtcOffsetSeconds = utcOffsetSeconds;
        mDaylightSaving = daylightSaving;
    }
}
