/*
 * doInBackground builds the editor rows from MultiroomGroupManager and NetRemoteManager off the UI
 * thread, and onPostExecute turns them into a multi-choice dialog on the UI thread. The same items
 * list is shared by the dialog's handlers: checkbox clicks update each row's mIsSelected through
 * onDeviceSelectionChanged, and OK or Delete later read those flags to build an operation list.
 * Row order matters, because the create, destroy and rename operations act on the device of the
 * first row. runOperations starts the executor task only for a non-empty list.
 */
package com.belnovik.MyDigitRadioPro.Multiroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.pritelor.NetRemoteLib.Node.BaseMultiroomGroupState;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.DialogsHolder;
import com.pritelor.components.common.TaskHelper;
import com.pritelor.components.multiroom.IMultiroomOperationListener;
import com.pritelor.components.multiroom.MultiroomDeviceModel;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomItemModel;
import com.pritelor.components.multiroom.MultiroomOperation;
import com.pritelor.components.multiroom.MultiroomOperation.MultiroomGroupEditOperation;
import com.belnovik.MyDigitRadioPro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the group editor for a card: a group's card edits that group (its name, its speakers, or
 * deleting it), a speaker's card makes a new group with that speaker as the server. The editor lists
 * the group's devices and the multiroom speakers in no group; on OK the changes become operations
 * that MultiroomOperationsQueueExecutorTask runs and reports to the listener.
 */
public class MultiroomPreEditGroupTask extends AsyncTask<Void, Void, List<MultiroomEditGroupItemModel>> implements IMultiroomEditGroupListener
{
    /**
     * The key lets DialogsHolder tell whether an editor is already open for this activity.
     */
    private static final String EDIT_GROUP_DLG = "multiroom_edit_group_dlg";
    
    /**
     * Serves as the dialog's context and is handed to the executor task so its progress dialog can
     * show.
     */
    private final Activity mActivity;
    
    private final MultiroomItemModel mItem;
    
    private final IMultiroomOperationListener mListener;
    
    public MultiroomPreEditGroupTask(final Activity activity, final MultiroomItemModel item, final IMultiroomOperationListener listener)
    {
        mActivity = activity;
        mItem = item;
        mListener = listener;
    }
    
    /**
     * The editor's rows: the group's devices (or the speaker), selected, then the other multiroom
     * speakers that are in no group. Empty when the speaker is not a known multiroom device.
     */
    @Override
    protected List<MultiroomEditGroupItemModel> doInBackground(final Void... params)
    {
        MultiroomGroupManager manager = MultiroomGroupManager.getInstance();
        List<MultiroomEditGroupItemModel> items = new ArrayList<MultiroomEditGroupItemModel>();
        // A group card lists all of the group's devices as selected, and marks the server by its
        // group role.
        if (mItem.getIsGroupHeader())
        {
            for (MultiroomDeviceModel device : manager.getAllDevicesForGroupId(mItem.getGroupId()))
                items.add(new MultiroomEditGroupItemModel(device, true, device.mGroupRole == BaseMultiroomGroupState.Ord.SERVER));
        }
        else
        {
            // A speaker card puts its own device first, marked as server, because it will create
            // the group.
            MultiroomDeviceModel device = manager.getDeviceByUdn(mItem.getRadio().getUDN());
            // Without a multiroom device for the card's radio, the empty list makes onPostExecute
            // show nothing.
            if (device == null)
                return items;
            items.add(new MultiroomEditGroupItemModel(device, true, true));
        }
        // Every known radio is checked for a multiroom device that is free to join.
        for (Radio radio : NetRemoteManager.getInstance().getRadios())
        {
            MultiroomDeviceModel device = manager.getDeviceByUdn(radio.getUDN());
            // Only devices in no group are offered, and the card's own radio is skipped so it is
            // not listed twice.
            if (device != null && device.mGroupRole == BaseMultiroomGroupState.Ord.NO_GROUP && !radio.equals(mItem.getRadio()))
                items.add(new MultiroomEditGroupItemModel(device, false, false));
        }
        return items;
    }
    
    @Override
    protected void onPostExecute(final List<MultiroomEditGroupItemModel> items)
    {
        // Nothing is shown when there are no rows, when an editor is already open, or when the
        // activity is finishing.
        if (items.isEmpty() || DialogsHolder.isShowingOrActivityIsFinishing(EDIT_GROUP_DLG, mActivity))
            return;
        
        final boolean isGroup = mItem.getIsGroupHeader();
        // These arrays are parallel to items, so the dialog's which index maps straight back to a
        // row.
        String[] names = new String[items.size()];
        boolean[] selected = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++)
        {
            names[i] = items.get(i).mDevice.mRadio.getFriendlyName();
            selected[i] = items.get(i).mIsSelected;
        }
        
        final EditText groupNameEdit = new EditText(mActivity);
        groupNameEdit.setHint(R.string.multiroom_group_name);
        // The card's text prefills the field; it is also the fallback name and the value the
        // rename check compares against.
        groupNameEdit.setText(mItem.toString());
        
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(isGroup ? R.string.multiroom_edit_group : R.string.multiroom_create_group)
                .setView(groupNameEdit)
                .setMultiChoiceItems(names, selected, new DialogInterface.OnMultiChoiceClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which, final boolean isChecked)
                    {
                        // The server stays in its group: its row is checked again.
                        if (items.get(which).mIsServer)
                            ((AlertDialog)dialog).getListView().setItemChecked(which, true);
                        else
                            onDeviceSelectionChanged(items.get(which), isChecked);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which)
                    {
                        // A blank name falls back to the card's text; in edit mode that also means
                        // no rename operation is added.
                        String groupName = groupNameEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(groupName))
                            groupName = mItem.toString();
                        // Group cards build the edit operations, and speaker cards build the
                        // create operations.
                        runOperations(isGroup ? getEditGroupOperations(items, groupName) : getCreateGroupOperations(items, groupName));
                    }
                });
        if (isGroup)
        {
            // Deleting is offered only when the card is a group.
            builder.setNeutralButton(R.string.multiroom_delete_group, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialog, final int which)
                {
                    List<MultiroomOperation> operations = new ArrayList<MultiroomOperation>();
                    // The destroy operation is sent for the first row's device, with the card's
                    // group id and name.
                    operations.add(getOperation(MultiroomGroupEditOperation.DESTROY_GROUP, items.get(0).mDevice, mItem.getGroupId(), mItem.toString()));
                    runOperations(operations);
                }
            });
        }
        AlertDialog dlg = builder.create();
        DialogsHolder.addDialogToCollection(EDIT_GROUP_DLG, dlg);
        dlg.show();
    }
    
    @Override
    public void onDeviceSelectionChanged(final MultiroomEditGroupItemModel model, final boolean selected)
    {
        // The row object is changed in place, and the OK handler reads it later from the same
        // list.
        model.mIsSelected = selected;
    }
    
    /**
     * The speaker (the first row) makes the group; the selected speakers then join it by its name,
     * as its id is not known before it exists.
     */
    private List<MultiroomOperation> getCreateGroupOperations(final List<MultiroomEditGroupItemModel> items, final String groupName)
    {
        // The group has no id yet, so the create operation and each join carry an empty id and
        // only the name.
        List<MultiroomOperation> operations = new ArrayList<MultiroomOperation>();
        operations.add(getOperation(MultiroomGroupEditOperation.CREATE_GROUP, items.get(0).mDevice, "", groupName));
        for (MultiroomEditGroupItemModel item : items)
        {
            // The server is skipped because it creates the group. For example, rows [S server, A
            // checked, B unchecked] give CREATE for S and one join for A.
            if (item.mIsSelected && !item.mIsServer)
                operations.add(getOperation(MultiroomGroupEditOperation.ADD_REMOVE_SPEAKER_TO_FROM_GROUP, item.mDevice, "", groupName));
        }
        return operations;
    }
    
    /**
     * Deselected devices leave the group first, so their places are free for the newly selected
     * ones; then a changed name is given to the group.
     */
    private List<MultiroomOperation> getEditGroupOperations(final List<MultiroomEditGroupItemModel> items, final String groupName)
    {
        // Rows are compared with this id to tell current members from newcomers.
        String groupId = mItem.getGroupId();
        List<MultiroomOperation> operations = new ArrayList<MultiroomOperation>();
        for (MultiroomEditGroupItemModel item : items)
        {
            // A removal carries an empty id and name.
            if (!item.mIsSelected && groupId.equals(item.mDevice.mGroupId))
                operations.add(getOperation(MultiroomGroupEditOperation.ADD_REMOVE_SPEAKER_TO_FROM_GROUP, item.mDevice, "", ""));
        }
        for (MultiroomEditGroupItemModel item : items)
        {
            // For example, in group G with S and A plus a free speaker C, unchecking A and
            // checking C gives [remove A, add C to G], with a rename added only if the name
            // changed.
            if (item.mIsSelected && !groupId.equals(item.mDevice.mGroupId))
                operations.add(getOperation(MultiroomGroupEditOperation.ADD_REMOVE_SPEAKER_TO_FROM_GROUP, item.mDevice, groupId, groupName));
        }
        // The rename is sent for the first row's device.
        if (!groupName.equals(mItem.toString()))
            operations.add(getOperation(MultiroomGroupEditOperation.RENAME_GROUP, items.get(0).mDevice, groupId, groupName));
        return operations;
    }
    
    /**
     * Both the new id and name and the device's current ones are recorded, so each operation
     * carries the state it changes from and to.
     */
    private MultiroomOperation getOperation(final MultiroomGroupEditOperation type, final MultiroomDeviceModel device, final String groupId, final String groupName)
    {
        MultiroomOperation operation = new MultiroomOperation();
        operation.mMultiroomDeviceUDN = device.mMultiroomUDN;
        operation.mGroupId = groupId;
        operation.mOldGroupId = device.mGroupId;
        operation.mGroupName = groupName;
        operation.mOldGroupName = device.mGroupName;
        operation.mOperationType = type;
        return operation;
    }
    
    private void runOperations(final List<MultiroomOperation> operations)
    {
        // An empty list, such as an edit with nothing changed, starts no task, so the listener is
        // not called.
        if (!operations.isEmpty())
            TaskHelper.execute(new MultiroomOperationsQueueExecutorTask(mActivity, operations, mListener));
    }
}
