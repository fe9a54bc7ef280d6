/*
 * A list node parsed only from a reply element, whose items are the ListItem below.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The equaliser presets the radio offers. */
public class NodeSysCapsEqPresets extends ListNodeInfo<NodeSysCapsEqPresets.ListItem> {
    public NodeSysCapsEqPresets(Node node) throws NodeDefs.NodeParseErrorException { super(node, ListItem.class); }

    public static class ListItem extends NodeListItem {
        /**
         * Gives "" through getText when the item has no label field.
         */
        public String getLabel() { return getText("label"); }
    }
}
