/*
 * Copies one list item's name, artist and context-menu flag into observables for the row's binding
 * at construction, and hands taps back to the BrowseNavViewModel that built the row.
 */
package com.belnovik.MyDigitRadioPro.Browse.nav;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.pritelor.NetRemoteLib.Node.BaseNavList;

/**
 * A row of a browse list that plays when it is tapped; its button opens its context menu.
 */
public class BrowseItemPlayableViewModel {

    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableField<String> artist = new ObservableField<>();
    public final ObservableBoolean hasArtist = new ObservableBoolean();
    public final ObservableBoolean hasContext = new ObservableBoolean();

    protected final BrowseNavViewModel mNavViewModel;
    protected final BaseNavList.ListItem mItem;

    public BrowseItemPlayableViewModel(BrowseNavViewModel navViewModel, BaseNavList.ListItem item) {
        mNavViewModel = navViewModel;
        mItem = item;
        name.set(item.getName());
        artist.set(item.getArtist());
        // Requires getArtist to return non-null; an empty artist sets hasArtist to false.
        hasArtist.set(!item.getArtist().isEmpty());
        hasContext.set(item.hasContextMenu());
    }

    public void onListItemClicked(View view) {
        // Writes the select action for this item's key to the current radio, with no result
        // listener.
        mNavViewModel.selectItem(mItem);
    }

    public void onContextItemClicked(View view) {
        mNavViewModel.openContextMenu(view, mItem);
    }
}
