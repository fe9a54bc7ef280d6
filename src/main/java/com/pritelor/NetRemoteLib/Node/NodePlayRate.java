/*
 * A number node, parsed from a reply element or built from a long.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodePlayRate extends NumberNodeInfo {
    public NodePlayRate(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodePlayRate(long value) { super(value); }
}
