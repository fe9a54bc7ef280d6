/*
 * Takes an Ord from its base class, parsed from a reply or given.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavState extends BaseNavState {
    public NodeNavState(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeNavState(Ord value) { super(value); }
}
