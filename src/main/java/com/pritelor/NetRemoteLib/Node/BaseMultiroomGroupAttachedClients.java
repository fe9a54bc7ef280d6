package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The clients of the group whose server the radio is; an item's key is the client's slot (0..3). */
public class BaseMultiroomGroupAttachedClients extends ListNodeInfo<BaseMultiroomGroupAttachedClients.ListItem> {
    public BaseMultiroomGroupAttachedClients(Node node) throws NodeDefs.NodeParseErrorException { super(node, ListItem.class); }

    public static class ListItem extends NodeListItem {
        public String getUDN() { return getText("udn"); }
    }
}
