/*
 * Parses a Bluetooth connected-devices list reply into items in reply order, each giving a device
 * name and a DeviceState.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseBluetoothConnectedDevices extends ListNodeInfo<BaseBluetoothConnectedDevices.ListItem> {
    public BaseBluetoothConnectedDevices(Node node) throws NodeDefs.NodeParseErrorException { super(node, ListItem.class); }

    public static class ListItem extends NodeListItem {
        public String getDeviceName() { return getText("deviceName"); }

        public DeviceState getDeviceState() {
            Long state = getNumber("deviceState");
            // Maps the wire number to DeviceState by ordinal, e.g. 0 gives the first constant; a
            // missing, negative or too-large number gives null.
            return state != null && state >= 0 && state < DeviceState.values().length ? DeviceState.values()[state.intValue()] : null;
        }
    }
}
