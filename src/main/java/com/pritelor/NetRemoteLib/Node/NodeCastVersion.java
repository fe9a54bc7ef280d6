/*
 * Holds the cast version as text read from a reply.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeCastVersion extends TextNodeInfo {
    public NodeCastVersion(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
