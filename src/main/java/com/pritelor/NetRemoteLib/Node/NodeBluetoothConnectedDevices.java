/*
 * Gives the Bluetooth connected-devices list its NodeDefs entry and leaves the parsing of items to
 * its base class.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeBluetoothConnectedDevices extends BaseBluetoothConnectedDevices {
    public NodeBluetoothConnectedDevices(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
