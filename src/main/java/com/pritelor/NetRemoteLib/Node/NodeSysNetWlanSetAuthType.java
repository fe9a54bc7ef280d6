package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** 0 open, 1 WEP, 2 WPA, 3 WPA2: the positions of R.array.auth_types_array. */
public class NodeSysNetWlanSetAuthType extends NumberNodeInfo {
    public NodeSysNetWlanSetAuthType(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysNetWlanSetAuthType(long value) { super(value); }
}
