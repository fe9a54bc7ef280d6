/*
 * Lists the Bluetooth devices of a radio, one two-line row per device with its name above its
 * state. newDataAvailable asks the current radio for its Bluetooth device list node. When the
 * answer arrives, it replaces the adapter's contents, and getView builds each row from the stored
 * items.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Node.BaseBluetoothConnectedDevices;
import com.pritelor.NetRemoteLib.Node.NodeBluetoothConnectedDevices;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.RadioNodeUtil;
import com.pritelor.components.common.nodeCommunication.IListNodeListener;

import java.util.List;

/**
 * The Bluetooth devices of the current radio: name and state, a two-line row each.
 */
public class BluetoothArrayAdapter extends ArrayAdapter<BaseBluetoothConnectedDevices.ListItem> {

    /**
     * @param resource not used: the rows are Android's two-line list items
     */
    public BluetoothArrayAdapter(Context context, int resource) {
        // The two-line platform layout is passed so that the base class and getView work with the
        // same row shape.
        super(context, android.R.layout.simple_list_item_2);
    }

    /**
     * Reloads the devices from the current radio.
     */
    public void newDataAvailable() {
        // The node request is asynchronous, so the adapter keeps showing its old rows until the
        // listener runs, which may be after this method has returned.
        RadioNodeUtil.getListNodeItems(NetRemoteManager.getInstance().getCurrentRadio(), NodeBluetoothConnectedDevices.class,
                false, new IListNodeListener() {
                    @Override
                    public void onListNodeResult(List resultList, boolean isListComplete) {
                        // Clearing first makes each result replace the list instead of adding to
                        // it, and a null result leaves the adapter empty.
                        clear();
                        if (resultList != null) {
                            addAll(resultList);
                        }
                    }
                });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a missing one is inflated; attachToRoot is
        // false because the ListView attaches the row itself.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Both text fields are set on every call, so a recycled row never keeps another device's
        // name or state; the state is shown as its String.valueOf text.
        BaseBluetoothConnectedDevices.ListItem device = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(device.getDeviceName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(device.getDeviceState()));
        return row;
    }
}
