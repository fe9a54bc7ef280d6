/*
 * A number node that can only be parsed from a reply element.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodePlayInfoDuration extends NumberNodeInfo {
    public NodePlayInfoDuration(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
