/*
 * A number node, parsed from a reply element or built from a long to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomClientVolume2 extends NumberNodeInfo {
    public NodeMultiroomClientVolume2(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomClientVolume2(long value) { super(value); }
}
