package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** Where the clock takes the time from: the key of a NodeSysCapsClockSourceList item. */
public class NodeSysClockSource extends NumberNodeInfo {
    public NodeSysClockSource(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysClockSource(long value) { super(value); }
}
