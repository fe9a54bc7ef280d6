/*
 * Holds only the constant tag string that identifies the browse fragment.
 */
package com.belnovik.MyDigitRadioPro.Browse;

public class BrowseFragment {
    public static final String FRAGMENT_TAG = "TAG_BROWSE_FRAGMENT";
}
