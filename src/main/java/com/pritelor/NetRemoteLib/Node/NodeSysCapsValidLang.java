/*
 * A list node parsed only from a reply element, whose items are the ListItem below.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The languages the radio offers. */
public class NodeSysCapsValidLang extends ListNodeInfo<NodeSysCapsValidLang.ListItem> {
    public NodeSysCapsValidLang(Node node) throws NodeDefs.NodeParseErrorException { super(node, ListItem.class); }

    public static class ListItem extends NodeListItem {
        /**
         * Gives "" through getText when the item has no langLabel field.
         */
        public String getLangLabel() { return getText("langLabel"); }
    }
}
