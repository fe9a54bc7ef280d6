package com.belnovik.MyDigitRadioPro.Browse.nav;

import android.databinding.ObservableField;

/**
 * A line of text in a browse list: a message of the radio, or a label.
 */
public class BrowseMessageBaseViewModel {

    public final ObservableField<String> name = new ObservableField<>();

    public BrowseMessageBaseViewModel(String name) {
        this.name.set(name);
    }
}
