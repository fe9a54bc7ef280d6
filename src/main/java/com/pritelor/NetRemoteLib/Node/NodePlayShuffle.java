/*
 * Takes an Ord from its base class, parsed from a reply or given.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodePlayShuffle extends BasePlayShuffle {
    public NodePlayShuffle(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodePlayShuffle(Ord value) { super(value); }
}
