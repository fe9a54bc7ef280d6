package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** SET 1: the radio, a group server, ends its group. */
public class NodeMultiroomGroupDestroy extends NumberNodeInfo {
    public NodeMultiroomGroupDestroy(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomGroupDestroy(long value) { super(value); }
}
