/*
 * A list read only from a reply element; no value constructor exists.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavFormItem extends BaseNavList {
    public NodeNavFormItem(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
