/*
 * Holds the Bluetooth discoverable state, read from a reply or built from an Ord to send: IDLE is
 * wire 0, DISCOVERABLE is 1.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseBluetoothDiscoverableState extends EnumNodeInfo<BaseBluetoothDiscoverableState.Ord> {
    public enum Ord { IDLE, DISCOVERABLE }

    public BaseBluetoothDiscoverableState(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BaseBluetoothDiscoverableState(Ord value) { super(value); }
}
