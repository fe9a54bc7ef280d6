/*
 * A number node, parsed from a reply element or built from a long.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysMode extends NumberNodeInfo {
    public NodeSysMode(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysMode(long value) { super(value); }
}
