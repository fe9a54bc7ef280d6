/*
 * A number node, parsed from a reply element or built from a long to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** Daylight saving time: 0 off, 1 on. */
public class NodeSysClockDst extends NumberNodeInfo {
    public NodeSysClockDst(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysClockDst(long value) { super(value); }
}
