package com.belnovik.MyDigitRadioPro.Browse.nav;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.view.View;

import com.belnovik.MyDigitRadioPro.Browse.nav.contextModel.ContextBrowseManager;
import com.belnovik.MyDigitRadioPro.R;
import com.pritelor.NetRemoteLib.Node.BaseNavList;
import com.pritelor.NetRemoteLib.Node.BaseNavList.ListItem.SubType;
import com.pritelor.NetRemoteLib.Node.BaseNavList.ListItem.Type;
import com.pritelor.NetRemoteLib.Node.BaseNavState;
import com.pritelor.NetRemoteLib.Node.BaseNavStatus;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeNavActionNavigate;
import com.pritelor.NetRemoteLib.Node.NodeNavActionSelectItem;
import com.pritelor.NetRemoteLib.Node.NodeNavFormButton;
import com.pritelor.NetRemoteLib.Node.NodeNavFormData;
import com.pritelor.NetRemoteLib.Node.NodeNavFormItem;
import com.pritelor.NetRemoteLib.Node.NodeNavList;
import com.pritelor.NetRemoteLib.Node.NodeNavSearchTerm;
import com.pritelor.NetRemoteLib.Node.NodeNavState;
import com.pritelor.NetRemoteLib.Node.NodeNavStatus;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.RadioNodeUtil;
import com.pritelor.components.common.nodeCommunication.IListNodeListener;

import java.util.List;

/**
 * The radio's menu on the browse page: moves through it with the radio's navigation nodes (into a
 * folder, up, play an item, search, send a form, an item's context menu), puts the rows of the level
 * shown into mAdapter and says which of the list, the search box, loading, "no results", "no browse"
 * and "no connection" show.
 */
public class BrowseNavViewModel {

    /** Navigating to this key goes up a level. */
    private static final long NAVIGATE_UP = 0xFFFFFFFFL;

    public final ObservableBoolean showNoConnection = new ObservableBoolean();
    public final ObservableBoolean showRegisterLink = new ObservableBoolean();
    public final ObservableBoolean showListview = new ObservableBoolean();
    public final ObservableBoolean showNoBrowseAvailable = new ObservableBoolean();
    public final ObservableBoolean showArtistAlbumDetailsInfoButton = new ObservableBoolean();
    public final ObservableBoolean showNoResult = new ObservableBoolean();
    public final ObservableBoolean showSearchLayout = new ObservableBoolean();
    public final ObservableBoolean showLoading = new ObservableBoolean();
    public final ObservableField<String> searchTextValue = new ObservableField<>("");

    public final BrowseItemsAdapter mAdapter = new BrowseItemsAdapter();

    /** Levels below the top of the menu. */
    private int mDepth;
    private BaseNavList.ListItem mSearchFolder;

    /** Turns the radio's navigation on, which opens its menu at the top. */
    public void start() {
        mDepth = 0;
        showSearchLayout.set(false);
        if (!NetRemoteManager.getInstance().checkConnection()) {
            show(showNoConnection);
            return;
        }
        setAndLoad(new NodeNavState(BaseNavState.Ord.ON), NodeNavList.class, 0);
    }

    public boolean canGoUp() {
        return mDepth > 0;
    }

    public void goUp() {
        showSearchLayout.set(false);
        setAndLoad(new NodeNavActionNavigate(NAVIGATE_UP), NodeNavList.class, -1);
    }

    /** Opens a folder or a form; the search folder first shows the search box. */
    void navigate(BaseNavList.ListItem item) {
        if (item.getType() == Type.SearchDirectory) {
            mSearchFolder = item;
            showSearchLayout.set(true);
            return;
        }
        setAndLoad(new NodeNavActionNavigate(item.getKey()),
                item.getType() == Type.FormItem ? NodeNavFormItem.class : NodeNavList.class, 1);
    }

    void selectItem(BaseNavList.ListItem item) {
        RadioNodeUtil.setNodeToRadioAsync(radio(), new NodeNavActionSelectItem(item.getKey()), null);
    }

    void openContextMenu(View view, BaseNavList.ListItem item) {
        ContextBrowseManager.getInstance().openContextDialog(view.getContext(), item);
    }

    /** Searches the search folder for searchTextValue and opens it with the results. */
    public void search() {
        showSearchLayout.set(false);
        RadioNodeUtil.setNodeToRadioAsync(radio(), new NodeNavSearchTerm(searchTextValue.get()), null);
        setAndLoad(new NodeNavActionNavigate(mSearchFolder.getKey()), NodeNavList.class, 1);
    }

    /** Sends the form's fields ("key=value&..."), presses the button and leaves the form. */
    void submitForm(BaseNavList.ListItem button) {
        StringBuilder data = new StringBuilder();
        for (Object row : mAdapter.getViewModels()) {
            BaseNavList.ListItem field = ((BrowseFormItemBaseViewModel) row).mItem;
            String value = ((BrowseFormItemBaseViewModel) row).value.get();
            if (field.getSubType() == SubType.Text || field.getSubType() == SubType.Password || field.getSubType() == SubType.Options) {
                data.append(data.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(Uri.encode(value == null ? "" : value));
            }
        }
        RadioNodeUtil.setNodeToRadioAsync(radio(), new NodeNavFormData(data.toString()), null);
        RadioNodeUtil.setNodeToRadioAsync(radio(), new NodeNavFormButton(button.getKey()), null);
        goUp();
    }

    /**
     * Writes a navigation node, then, when the radio is ready, shows the list node's items (depthChange:
     * the levels gone down, or up when negative); "no browse" when the radio cannot.
     */
    void setAndLoad(NodeInfo node, final Class listClass, final int depthChange) {
        final Radio radio = radio();
        show(showLoading);
        RadioNodeUtil.setNodeToRadioAsync(radio, node, new RadioNodeUtil.INodeSetResultListener() {
            @Override
            public void onNodeSetResult(boolean success) {
                if (!success) {
                    show(showNoBrowseAvailable);
                    return;
                }
                RadioNodeUtil.getNodeFromRadioAsync(radio, NodeNavStatus.class, new RadioNodeUtil.INodeResultListener() {
                    @Override
                    public void onNodeResult(NodeInfo status) {
                        BaseNavStatus.Ord ord = status == null ? null : ((NodeNavStatus) status).getValueEnum();
                        if (ord == BaseNavStatus.Ord.READY || ord == BaseNavStatus.Ord.READY_ROOT) {
                            mDepth += depthChange;
                            load(radio, listClass);
                        } else {
                            show(showNoBrowseAvailable);
                        }
                    }
                });
            }
        });
    }

    private void load(Radio radio, final Class listClass) {
        RadioNodeUtil.getListNodeItems(radio, listClass, true, new IListNodeListener() {
            @Override
            public void onListNodeResult(List resultList, boolean isListComplete) {
                if (resultList == null) {
                    show(showNoBrowseAvailable);
                    return;
                }
                mAdapter.clear();
                for (Object item : resultList) {
                    addRow((BaseNavList.ListItem) item, listClass == NodeNavFormItem.class);
                }
                mAdapter.notifyDataSetChanged();
                show(resultList.isEmpty() ? showNoResult : showListview);
            }
        });
    }

    /** The row of an item: by its type, or for a form's field by its subtype. */
    private void addRow(BaseNavList.ListItem item, boolean isFormField) {
        Type type = item.getType();
        SubType subType = item.getSubType();
        if (isFormField) {
            mAdapter.add(subType == SubType.Text ? R.layout.browse_form_item_string
                    : subType == SubType.Password ? R.layout.browse_form_item_password
                    : subType == SubType.Options ? R.layout.browse_form_item_combobox
                    : subType == SubType.Submit || subType == SubType.Button ? R.layout.browse_form_item_button
                    : R.layout.browse_form_item_base, new BrowseFormItemBaseViewModel(this, item));
        } else if (type == Type.Directory || type == Type.SearchDirectory || type == Type.FormItem) {
            mAdapter.add(R.layout.browse_list_item_parent, new BrowseItemParentViewModel(this, item));
        } else if (type == Type.PlayableItem) {
            mAdapter.add(subType == SubType.Disabled ? R.layout.browse_list_item_not_available_track
                    : R.layout.browse_list_item_playable, new BrowseItemPlayableViewModel(this, item));
        } else if (type == Type.MessageItem && subType == SubType.Button) {
            mAdapter.add(R.layout.browse_message_button, new BrowseMessageButtonViewModel(this, item));
        } else {
            mAdapter.add(type == Type.MessageItem ? R.layout.browse_message_base : R.layout.browse_list_item_label,
                    new BrowseMessageBaseViewModel(item.getName()));
        }
    }

    /** Shows one of the list, loading, "no results", "no browse" and "no connection", and hides the others. */
    void show(ObservableBoolean shown) {
        for (ObservableBoolean flag : new ObservableBoolean[]{showListview, showLoading, showNoResult, showNoBrowseAvailable, showNoConnection}) {
            flag.set(flag == shown);
        }
    }

    private static Radio radio() {
        return NetRemoteManager.getInstance().getCurrentRadio();
    }

    /** The radio gives no register link here, so its text stays hidden. */
    public void onRegisterLinkClick(View view) {
    }

    /** The radio gives no artist or album details here, so their button stays hidden. */
    public void OnArtistAlbumInfoButton(View view) {
    }
}
