/*
 * A number node, parsed from a reply element or built from a long value to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomCapsProtocolVersion extends NumberNodeInfo {
    public NodeMultiroomCapsProtocolVersion(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomCapsProtocolVersion(long value) { super(value); }
}
