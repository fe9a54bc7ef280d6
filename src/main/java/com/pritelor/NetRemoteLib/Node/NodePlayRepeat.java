/*
 * Takes an Ord from its base class, parsed from a reply or given.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodePlayRepeat extends BasePlayRepeat {
    public NodePlayRepeat(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodePlayRepeat(Ord value) { super(value); }
}
