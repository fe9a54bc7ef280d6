/*
 * Parses the clock-source list reply into items, each giving its source text; the items keep the
 * order of the reply.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysCapsClockSourceList extends ListNodeInfo<BaseSysCapsClockSourceList.ListItem> {
    public BaseSysCapsClockSourceList(Node node) throws NodeDefs.NodeParseErrorException { super(node, ListItem.class); }

    public static class ListItem extends NodeListItem {
        public String getSource() { return getText("source"); }
    }
}
