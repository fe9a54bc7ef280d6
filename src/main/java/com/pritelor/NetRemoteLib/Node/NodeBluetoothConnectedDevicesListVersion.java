/*
 * Holds the version of the connected-devices list as a plain number read from a reply.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeBluetoothConnectedDevicesListVersion extends NumberNodeInfo {
    public NodeBluetoothConnectedDevicesListVersion(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
