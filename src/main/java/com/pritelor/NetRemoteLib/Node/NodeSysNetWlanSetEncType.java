package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** 0 none, 1 WEP, 2 TKIP, 3 AES: the positions of R.array.enc_types_array. */
public class NodeSysNetWlanSetEncType extends NumberNodeInfo {
    public NodeSysNetWlanSetEncType(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysNetWlanSetEncType(long value) { super(value); }
}
