/*
 * A number node, parsed from a reply element or built from a long to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavActionSelectItem extends NumberNodeInfo {
    public NodeNavActionSelectItem(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeNavActionSelectItem(long value) { super(value); }
}
