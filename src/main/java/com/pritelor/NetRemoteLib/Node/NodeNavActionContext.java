/*
 * A number node, parsed from a reply element or built from a long value.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavActionContext extends NumberNodeInfo {
    public NodeNavActionContext(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeNavActionContext(long value) { super(value); }
}
