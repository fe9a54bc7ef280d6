/*
 * A text node with no value constructor, so only parsed from a reply.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysNetWlanMacAddress extends TextNodeInfo {
    public NodeSysNetWlanMacAddress(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
