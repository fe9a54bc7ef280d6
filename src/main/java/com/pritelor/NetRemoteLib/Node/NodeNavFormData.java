/*
 * A text node, parsed from a reply element or built from a string.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavFormData extends TextNodeInfo {
    public NodeNavFormData(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeNavFormData(String value) { super(value); }
}
