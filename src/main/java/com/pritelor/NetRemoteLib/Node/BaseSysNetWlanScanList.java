package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysNetWlanScanList extends ListNodeInfo<BaseSysNetWlanScanList.ListItem> {
    public BaseSysNetWlanScanList(Node node) throws NodeDefs.NodeParseErrorException { super(node, ListItem.class); }

    public static class ListItem extends NodeListItem {
        /** The SSID as the radio sends it: the hex text of its bytes. */
        public String getSSID() { return getText("ssid"); }
        public boolean getPrivacy() { return getFlag("privacy"); }
        public boolean getWpsCapability() { return getFlag("wpsCapability"); }
    }
}
