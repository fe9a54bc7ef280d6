/*
 * A list read only from a reply element; no value constructor exists.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavList extends BaseNavList {
    public NodeNavList(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
