/*
 * A number node, parsed from a reply element or built from a long value.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavActionNavigate extends NumberNodeInfo {
    public NodeNavActionNavigate(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeNavActionNavigate(long value) { super(value); }
}
