/*
 * A text node, parsed from a reply element or built from a string to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysInfoFriendlyName extends TextNodeInfo {
    public NodeSysInfoFriendlyName(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysInfoFriendlyName(String value) { super(value); }
}
