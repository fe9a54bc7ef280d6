package com.belnovik.MyDigitRadioPro;

/**
 * The activity that holds the tabs and the overlay container; its fragments switch screens through it.
 */
public interface IParentActivity {
    /**
     * Moves to the tab of that tag, or shows the fragment of that tag over the tabs.
     */
    void switchFragment(String fragmentTag);

    /**
     * Same, for a fragment that works on the radio of that UDN.
     */
    void switchFragment(String fragmentTag, String radioUDN);

    void closeFragment();
}
