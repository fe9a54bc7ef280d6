package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** SCAN starts the radio's scan for Wi-Fi networks, whose results fill NodeSysNetWlanScanList. */
public class NodeSysNetWlanScan extends EnumNodeInfo<NodeSysNetWlanScan.Ord> {
    public enum Ord { IDLE, SCAN }

    public NodeSysNetWlanScan(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public NodeSysNetWlanScan(Ord value) { super(value); }
}
