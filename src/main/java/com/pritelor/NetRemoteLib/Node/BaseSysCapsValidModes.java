/*
 * Parses the valid modes list reply into items in reply order, each with an id, a label and two
 * flags that tell whether the mode is selectable and streamable.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysCapsValidModes extends ListNodeInfo<BaseSysCapsValidModes.ListItem> {
    public BaseSysCapsValidModes(Node node) throws NodeDefs.NodeParseErrorException { super(node, ListItem.class); }

    public static class ListItem extends NodeListItem {
        public String getId() { return getText("id"); }
        public String getLabel() { return getText("label"); }
        public boolean getSelectable() { return getFlag("selectable"); }
        public boolean getStreamable() { return getFlag("streamable"); }
    }
}
