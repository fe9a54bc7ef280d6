package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The clock's hour format: 0 12 h, 1 24 h. */
public class NodeSysClockMode extends NumberNodeInfo {
    public NodeSysClockMode(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysClockMode(long value) { super(value); }
}
