/*
 * Parses the UTC settings list reply into items in reply order, each giving a region name and a
 * time number for that zone.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysCapsUtcSettingsList extends ListNodeInfo<BaseSysCapsUtcSettingsList.ListItem> {
    public BaseSysCapsUtcSettingsList(Node node) throws NodeDefs.NodeParseErrorException { super(node, ListItem.class); }

    public static class ListItem extends NodeListItem {
        /** The UTC offset of the zone, in seconds. */
        public Long getTime() { return getNumber("time"); }
        public String getRegion() { return getText("region"); }
    }
}
