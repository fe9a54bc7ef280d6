/*
 * Each error method passes one message resource to showErrorDlg, which registers the dialog with
 * DialogsHolder under a key built from that message, so the same error is not stacked while it is
 * open. The streamable-mode dialog first reads the radio's valid modes asynchronously and builds
 * the dialog inside that callback. Its outcome reaches the caller only through
 * ISelectStreamableModeListener: a mode pick, Cancel, an empty list, a dialog already open or a
 * failed read each end in one listener call.
 */
package com.belnovik.MyDigitRadioPro.Multiroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.pritelor.NetRemoteLib.Node.BaseSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeSysMode;
import com.pritelor.NetRemoteLib.Radio.IGetNodeCallback;
import com.pritelor.NetRemoteLib.Radio.NodeErrorResponse;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.DialogsHolder;
import com.belnovik.MyDigitRadioPro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs that report how a multiroom operation ended. Called on the UI thread; a null or
 * finishing activity shows nothing.
 */
public class MultiroomDialogsUtil
{
    public interface ISelectStreamableModeListener
    {
        /**
         * True only after a mode was picked and the radio was told to switch to it.
         */
        void onSelectedStreamableMode(boolean streamableModeSelected);
    }

    public static void showAddClientToGroupError(final Activity activity)
    {
        showErrorDlg(activity, R.string.multiroom_add_client_error);
    }

    public static void showCreateGroupError(final Activity activity)
    {
        showErrorDlg(activity, R.string.multiroom_create_group_error);
    }

    public static void showDestroyGroupError(final Activity activity)
    {
        showErrorDlg(activity, R.string.multiroom_destroy_group_error);
    }

    public static void showUngroupDeviceError(final Activity activity)
    {
        showErrorDlg(activity, R.string.multiroom_ungroup_device_error);
    }

    public static void showMaxClientsErrorDlg(final Activity activity)
    {
        showErrorDlg(activity, R.string.multiroom_max_clients_error);
    }

    public static void showDifferentMRVersionsErrorDlg(final Activity activity)
    {
        showErrorDlg(activity, R.string.multiroom_different_versions_error);
    }

    /**
     * Offers the radio's modes that a group can share. A pick switches the radio to it and reports
     * true; Cancel, or a radio whose modes cannot be read, reports false.
     */
    public static void showSelectStreamableModeDlg(final Activity activity, final Radio radio, final ISelectStreamableModeListener listener)
    {
        // Everything below runs in the callback once the node has been read, not in this call.
        radio.getNode(NodeSysCapsValidModes.class, true, new IGetNodeCallback()
        {
            @Override
            public void getNodeResult(final NodeInfo node)
            {
                // modes and labels are filled together, so label i in the dialog is modes.get(i),
                // which the click handler relies on. For example, entries A (streamable,
                // selectable), B (not streamable) and C (both) give the labels [A, C], and which =
                // 1 selects C's key.
                final List<BaseSysCapsValidModes.ListItem> modes = new ArrayList<BaseSysCapsValidModes.ListItem>();
                List<String> labels = new ArrayList<String>();
                // The node is cast to the requested valid-modes type.
                for (BaseSysCapsValidModes.ListItem mode : ((NodeSysCapsValidModes)node).getEntries())
                {
                    if (mode.getStreamable() && mode.getSelectable())
                    {
                        modes.add(mode);
                        labels.add(mode.getLabel());
                    }
                }
                
                String dialogKey = "multiroom_streamable_mode_dlg";
                // Reporting false here keeps the caller from waiting on a dialog that will never
                // appear.
                if (modes.isEmpty() || DialogsHolder.isShowingOrActivityIsFinishing(dialogKey, activity))
                {
                    listener.onSelectedStreamableMode(false);
                    return;
                }
                AlertDialog dlg = new AlertDialog.Builder(activity)
                        .setTitle(R.string.multiroom_select_streamable_mode)
                        .setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which)
                            {
                                // setNode is given no callback, and true is reported as soon as
                                // the request is sent, not when the radio confirms the switch.
                                radio.setNode(new NodeSysMode(modes.get(which).getKey()), false);
                                listener.onSelectedStreamableMode(true);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which)
                            {
                                listener.onSelectedStreamableMode(false);
                            }
                        })
                        .setCancelable(false)
                        .create();
                // Registering the dialog under its key lets the check above see it the next time
                // the dialog is asked for.
                DialogsHolder.addDialogToCollection(dialogKey, dlg);
                dlg.show();
            }

            @Override
            public void getNodeError(@SuppressWarnings("rawtypes") final Class nodeType, final NodeErrorResponse error)
            {
                // A failed read shows no dialog and reports that no mode was selected.
                listener.onSelectedStreamableMode(false);
            }
        });
    }

    private static void showErrorDlg(final Activity activity, final int messageId)
    {
        // Because the key includes the message id, two max-clients errors produce a single dialog,
        // while a create-group error can still appear alongside it.
        String dialogKey = "multiroom_error_dlg_" + messageId;
        if (!DialogsHolder.isShowingOrActivityIsFinishing(dialogKey, activity))
        {
            AlertDialog dlg = new AlertDialog.Builder(activity)
                    .setMessage(messageId)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            // Registering the dialog under its key lets the check above find it while it is open.
            DialogsHolder.addDialogToCollection(dialogKey, dlg);
            dlg.show();
        }
    }
}
