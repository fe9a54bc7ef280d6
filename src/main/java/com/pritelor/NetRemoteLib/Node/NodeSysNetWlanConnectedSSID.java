package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The SSID as the radio sends it: the hex text of its bytes. */
public class NodeSysNetWlanConnectedSSID extends TextNodeInfo {
    public NodeSysNetWlanConnectedSSID(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
