/*
 * Takes an Ord from its base class, either parsed from a reply element or given to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomClientMute3 extends BaseMultiroomClientMute3 {
    public NodeMultiroomClientMute3(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomClientMute3(Ord value) { super(value); }
}
