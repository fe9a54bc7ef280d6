/*
 * A text node, parsed from a reply element or built from a string value.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavSearchTerm extends TextNodeInfo {
    public NodeNavSearchTerm(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeNavSearchTerm(String value) { super(value); }
}
