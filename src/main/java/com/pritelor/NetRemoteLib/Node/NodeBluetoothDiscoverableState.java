/*
 * The discoverable-state node listed in NodeDefs, read from a reply or built from an Ord to send.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeBluetoothDiscoverableState extends BaseBluetoothDiscoverableState {
    public NodeBluetoothDiscoverableState(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeBluetoothDiscoverableState(Ord value) { super(value); }
}
