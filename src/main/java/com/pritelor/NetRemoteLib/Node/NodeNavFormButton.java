/*
 * A number node, parsed from a reply element or built from a long value.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavFormButton extends NumberNodeInfo {
    public NodeNavFormButton(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeNavFormButton(long value) { super(value); }
}
