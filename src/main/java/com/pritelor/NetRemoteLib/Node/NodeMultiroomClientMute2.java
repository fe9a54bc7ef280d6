/*
 * A node whose values come from its base class's Ord, parsed from a reply or built to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomClientMute2 extends BaseMultiroomClientMute2 {
    public NodeMultiroomClientMute2(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomClientMute2(Ord value) { super(value); }
}
