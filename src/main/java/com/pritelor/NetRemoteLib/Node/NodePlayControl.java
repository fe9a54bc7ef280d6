/*
 * Takes an Ord from its base class, parsed from a reply or given.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodePlayControl extends BasePlayControl {
    public NodePlayControl(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodePlayControl(Ord value) { super(value); }
}
