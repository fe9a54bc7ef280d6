package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** SET with a client's UDN: the radio, a group server, lets that radio go. */
public class NodeMultiroomGroupRemoveClient extends TextNodeInfo {
    public NodeMultiroomGroupRemoveClient(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomGroupRemoveClient(String value) { super(value); }
}
