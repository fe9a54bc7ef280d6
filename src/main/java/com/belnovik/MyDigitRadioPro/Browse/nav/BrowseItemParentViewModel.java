package com.belnovik.MyDigitRadioPro.Browse.nav;

import android.databinding.ObservableBoolean;
import android.view.View;

import com.pritelor.NetRemoteLib.Node.BaseNavList;

/**
 * A row of a browse list that opens what it holds when it is tapped: a folder, the search, a form.
 */
public class BrowseItemParentViewModel extends BrowseItemPlayableViewModel {

    public final ObservableBoolean hasArtwork = new ObservableBoolean();

    public BrowseItemParentViewModel(BrowseNavViewModel navViewModel, BaseNavList.ListItem item) {
        super(navViewModel, item);
        hasArtwork.set(!item.getGraphicUri().isEmpty());
    }

    @Override
    public void onListItemClicked(View view) {
        mNavViewModel.navigate(mItem);
    }
}
