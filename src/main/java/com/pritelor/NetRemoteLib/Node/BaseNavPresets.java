/*
 * Parses the presets list reply into items in reply order, and the only field each item reads is
 * the name.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseNavPresets extends ListNodeInfo<BaseNavPresets.ListItem> {
    public BaseNavPresets(Node node) throws NodeDefs.NodeParseErrorException { super(node, ListItem.class); }

    public static class ListItem extends NodeListItem {
        public String getName() { return getText("name"); }
    }
}
