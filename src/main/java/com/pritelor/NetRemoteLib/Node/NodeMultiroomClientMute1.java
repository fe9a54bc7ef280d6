/*
 * Takes an Ord from its base class, either parsed from a reply element or given to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomClientMute1 extends BaseMultiroomClientMute1 {
    public NodeMultiroomClientMute1(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomClientMute1(Ord value) { super(value); }
}
