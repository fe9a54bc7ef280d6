/*
 * Only readable: the single constructor takes a reply element for its base.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodePlayShuffleStatus extends BasePlayShuffleStatus {
    public NodePlayShuffleStatus(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
