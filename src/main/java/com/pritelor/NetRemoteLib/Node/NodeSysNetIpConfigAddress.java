package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** An IPv4 address as a number, its first byte highest (127.0.0.1 is 2130706433). */
public class NodeSysNetIpConfigAddress extends NumberNodeInfo {
    public NodeSysNetIpConfigAddress(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysNetIpConfigAddress(long value) { super(value); }
}
