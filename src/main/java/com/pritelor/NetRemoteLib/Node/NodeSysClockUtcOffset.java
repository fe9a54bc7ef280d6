package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The time zone's offset from UTC, in seconds. */
public class NodeSysClockUtcOffset extends NumberNodeInfo {
    public NodeSysClockUtcOffset(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysClockUtcOffset(long value) { super(value); }
}
