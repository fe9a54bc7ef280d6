/*
 * Holds the cast app name as text read from a reply.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeCastAppName extends TextNodeInfo {
    public NodeCastAppName(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
