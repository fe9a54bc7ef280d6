package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** SET with a client's UDN: the radio, a group server, takes that radio into its group. */
public class NodeMultiroomGroupAddClient extends TextNodeInfo {
    public NodeMultiroomGroupAddClient(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomGroupAddClient(String value) { super(value); }
}
