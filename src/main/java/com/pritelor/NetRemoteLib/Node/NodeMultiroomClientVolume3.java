/*
 * A number node, parsed from a reply element or built from a long to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomClientVolume3 extends NumberNodeInfo {
    public NodeMultiroomClientVolume3(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomClientVolume3(long value) { super(value); }
}
