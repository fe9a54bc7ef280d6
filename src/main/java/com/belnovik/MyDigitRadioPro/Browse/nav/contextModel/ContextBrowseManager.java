package com.belnovik.MyDigitRadioPro.Browse.nav.contextModel;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;

import com.belnovik.MyDigitRadioPro.Browse.nav.ContextMenuDialogViewModel;
import com.belnovik.MyDigitRadioPro.databinding.BrowseContextMenuDialogBinding;
import com.pritelor.NetRemoteLib.Node.BaseNavList;

/**
 * Opens the context-menu dialog of the browse screen and holds it while it is open, so that a lost connection
 * or a mode change can close it.
 */
public class ContextBrowseManager {

    private static ContextBrowseManager mInstance;

    private Dialog mContextDialog;

    public static synchronized ContextBrowseManager getInstance() {
        if (mInstance == null) {
            mInstance = new ContextBrowseManager();
        }
        return mInstance;
    }

    /**
     * Opens the context menu of a browse item: a dialog that lists the radio's entries for it.
     */
    public void openContextDialog(Context context, BaseNavList.ListItem item) {
        ContextMenuDialogViewModel viewModel = new ContextMenuDialogViewModel();
        BrowseContextMenuDialogBinding binding = BrowseContextMenuDialogBinding.inflate(LayoutInflater.from(context));
        binding.setViewModel(viewModel);
        binding.browseItemsList.setLayoutManager(new LinearLayoutManager(context));
        binding.browseItemsList.setAdapter(viewModel.mAdapter);
        setContextDialog(new AlertDialog.Builder(context).setTitle(item.getName()).setView(binding.getRoot()).show());
        viewModel.open(item);
    }

    /**
     * The dialog that CloseContextDialog closes; replaces any earlier one.
     */
    public synchronized void setContextDialog(Dialog dialog) {
        mContextDialog = dialog;
    }

    /**
     * Closes the context dialog if one is open; may be called from any thread.
     *
     * @param forget also drop the dialog, so it is not closed again
     */
    public synchronized void CloseContextDialog(boolean forget) {
        final Dialog dialog = mContextDialog;
        if (forget) {
            mContextDialog = null;
        }
        if (dialog != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            // its activity's window is already gone
                        }
                    }
                }
            });
        }
    }
}
