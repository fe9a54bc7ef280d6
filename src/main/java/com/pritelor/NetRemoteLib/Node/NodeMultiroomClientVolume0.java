/*
 * A number node, parsed from a reply element or built from a long to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomClientVolume0 extends NumberNodeInfo {
    public NodeMultiroomClientVolume0(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomClientVolume0(long value) { super(value); }
}
