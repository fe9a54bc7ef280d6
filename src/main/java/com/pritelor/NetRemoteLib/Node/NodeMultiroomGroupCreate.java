package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** SET with a group name: the radio becomes the server of a new group. */
public class NodeMultiroomGroupCreate extends TextNodeInfo {
    public NodeMultiroomGroupCreate(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomGroupCreate(String value) { super(value); }
}
