/*
 * A text node, parsed from a reply element or built from a string to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomGroupName extends TextNodeInfo {
    public NodeMultiroomGroupName(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomGroupName(String value) { super(value); }
}
