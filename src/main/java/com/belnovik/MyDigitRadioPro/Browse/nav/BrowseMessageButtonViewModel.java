package com.belnovik.MyDigitRadioPro.Browse.nav;

import android.view.View;

import com.pritelor.NetRemoteLib.Node.BaseNavList;

/**
 * A message of the radio with a button, which goes where the radio's item leads.
 */
public class BrowseMessageButtonViewModel extends BrowseMessageBaseViewModel {

    private final BrowseNavViewModel mNavViewModel;
    private final BaseNavList.ListItem mItem;

    public BrowseMessageButtonViewModel(BrowseNavViewModel navViewModel, BaseNavList.ListItem item) {
        super(item.getName());
        mNavViewModel = navViewModel;
        mItem = item;
    }

    public void onButtonClicked(View view) {
        mNavViewModel.navigate(mItem);
    }
}
