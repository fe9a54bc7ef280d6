package com.belnovik.MyDigitRadioPro.Isu;

import com.pritelor.NetRemoteLib.Radio.Radio;

import java.util.HashMap;

/**
 * Internal listener for hearing about ISU check results (not for use by client)
 */
interface IsuInternalBackgroundListener
{
    /**
     * The results are keyed by Radio, so Radio's equals and hashCode decide which units count as
     * the same.
     */
    void onIsuResults(HashMap<Radio, IsuBackgroundItemModel> unitsWithUpdatesAvalable);
}
