/*
 * A text node with no value constructor, so only parsed from a reply.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysNetWiredMacAddress extends TextNodeInfo {
    public NodeSysNetWiredMacAddress(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
