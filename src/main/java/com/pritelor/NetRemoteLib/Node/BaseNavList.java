package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The items of a navigation level (also of a form and of a context menu). */
public class BaseNavList extends ListNodeInfo<BaseNavList.ListItem> {
    public BaseNavList(Node node) throws NodeDefs.NodeParseErrorException { super(node, ListItem.class); }

    public static class ListItem extends NodeListItem {
        /** What an item is, in wire order. */
        public enum Type { Directory, PlayableItem, SearchDirectory, Unknown, FormItem, MessageItem }

        /** What kind of an item of its type it is, in wire order (a form item's kind of field). */
        public enum SubType { None, Station, Podcast, Track, Text, Password, Options, Submit, Button, Disabled }

        public String getName() { return getText("name"); }

        public String getArtist() { return getText("artist"); }

        public String getGraphicUri() { return getText("graphicUri"); }

        public boolean hasContextMenu() { return getFlag("contextMenu"); }

        /** The choices of an Options form item, separated by "|" on the wire. */
        public String[] getOptions() { return getText("options").split("\\|"); }

        public Type getType() {
            Long type = getNumber("type");
            return type != null && type >= 0 && type < Type.values().length ? Type.values()[type.intValue()] : null;
        }

        public SubType getSubType() {
            Long subType = getNumber("subtype");
            return subType != null && subType >= 0 && subType < SubType.values().length ? SubType.values()[subType.intValue()] : null;
        }
    }
}
