package com.belnovik.MyDigitRadioPro.Browse.nav;

import android.databinding.ObservableField;
import android.view.View;

import com.pritelor.NetRemoteLib.Node.BaseNavList;

/**
 * A field of a radio's form: its label, what the user entered or chose, the choices of an options
 * field; a button sends the form.
 */
public class BrowseFormItemBaseViewModel {

    public final ObservableField<String> label = new ObservableField<>();
    public final ObservableField<String> value = new ObservableField<>();

    final String[] mOptions;
    final BaseNavList.ListItem mItem;
    private final BrowseNavViewModel mNavViewModel;

    public BrowseFormItemBaseViewModel(BrowseNavViewModel navViewModel, BaseNavList.ListItem item) {
        mNavViewModel = navViewModel;
        mItem = item;
        mOptions = item.getOptions();
        label.set(item.getName());
    }

    public void onButtonClicked(View view) {
        mNavViewModel.submitForm(mItem);
    }
}
