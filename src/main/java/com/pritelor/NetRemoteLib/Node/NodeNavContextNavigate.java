/*
 * A number node, parsed from a reply element or built from a long value.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavContextNavigate extends NumberNodeInfo {
    public NodeNavContextNavigate(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeNavContextNavigate(long value) { super(value); }
}
