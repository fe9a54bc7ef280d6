/*
 * Callback fired when fresh background update check results are available.
 */
package com.belnovik.MyDigitRadioPro.Isu;

public interface IsuBackgroundListener
{
    public void onNewIsuResults();
}
