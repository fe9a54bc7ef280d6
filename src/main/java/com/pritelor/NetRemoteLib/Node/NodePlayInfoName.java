/*
 * A text node that can only be parsed from a reply element.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodePlayInfoName extends TextNodeInfo {
    public NodePlayInfoName(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
