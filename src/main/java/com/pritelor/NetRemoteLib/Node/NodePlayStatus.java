/*
 * Read only from a reply element, which its base class parses.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodePlayStatus extends BasePlayStatus {
    public NodePlayStatus(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
