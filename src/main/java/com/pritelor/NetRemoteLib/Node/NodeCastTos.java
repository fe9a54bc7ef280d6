/*
 * The cast terms node listed in NodeDefs, read from a reply or built from an Ord.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeCastTos extends BaseCastTos {
    public NodeCastTos(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeCastTos(Ord value) { super(value); }
}
