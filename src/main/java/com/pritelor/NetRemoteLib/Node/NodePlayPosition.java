/*
 * A number node, parsed from a reply element or built from a long value.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodePlayPosition extends NumberNodeInfo {
    public NodePlayPosition(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodePlayPosition(long value) { super(value); }
}
