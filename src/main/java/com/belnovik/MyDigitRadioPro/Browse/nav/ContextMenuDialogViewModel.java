package com.belnovik.MyDigitRadioPro.Browse.nav;

import android.databinding.ObservableBoolean;

import com.belnovik.MyDigitRadioPro.Browse.nav.contextModel.ContextBrowseManager;
import com.pritelor.NetRemoteLib.Node.BaseNavList;
import com.pritelor.NetRemoteLib.Node.NodeNavActionContext;
import com.pritelor.NetRemoteLib.Node.NodeNavContextList;
import com.pritelor.NetRemoteLib.Node.NodeNavContextNavigate;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.RadioNodeUtil;

/**
 * The context menu of a browse item, moved through like the menu itself but with the radio's context
 * nodes: an entry that holds more opens them, any other entry is done by the radio and closes the menu.
 */
public class ContextMenuDialogViewModel extends BrowseNavViewModel {

    /** Asks the radio for the item's context menu and lists its entries. */
    public void open(BaseNavList.ListItem item) {
        setAndLoad(new NodeNavActionContext(item.getKey()), NodeNavContextList.class, 0);
    }

    @Override
    void navigate(BaseNavList.ListItem entry) {
        setAndLoad(new NodeNavContextNavigate(entry.getKey()), NodeNavContextList.class, 0);
    }

    @Override
    void selectItem(BaseNavList.ListItem entry) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        RadioNodeUtil.setNodeToRadioAsync(radio, new NodeNavContextNavigate(entry.getKey()), null);
        ContextBrowseManager.getInstance().CloseContextDialog(true);
    }

    /** The dialog has no "no browse" text: a menu the radio cannot give shows "no results". */
    @Override
    void show(ObservableBoolean shown) {
        super.show(shown == showNoBrowseAvailable ? showNoResult : shown);
    }
}
