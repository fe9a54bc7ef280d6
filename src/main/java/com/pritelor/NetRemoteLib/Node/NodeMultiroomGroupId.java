/*
 * A text node, parsed from a reply element or built from a string to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomGroupId extends TextNodeInfo {
    public NodeMultiroomGroupId(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomGroupId(String value) { super(value); }
}
