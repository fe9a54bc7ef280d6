package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The SSID of the network to join, as the radio takes it: the hex text of its bytes. */
public class NodeSysNetWlanSetSSID extends TextNodeInfo {
    public NodeSysNetWlanSetSSID(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysNetWlanSetSSID(String value) { super(value); }
}
