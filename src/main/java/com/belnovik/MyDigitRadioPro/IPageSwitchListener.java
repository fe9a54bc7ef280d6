package com.belnovik.MyDigitRadioPro;

/**
 * Told when its page becomes the visible one, and when it stops being so.
 */
public interface IPageSwitchListener {
    void onFragmentActivated();

    void onFragmentDeactivated();
}
