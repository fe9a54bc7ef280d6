package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Element;

import java.util.LinkedHashMap;
import java.util.Map;

/** One item of a list node: its key and its fields; each list's ListItem adds typed getters. */
public abstract class NodeListItem {

    /** The state of a Bluetooth device, in wire order. */
    public enum DeviceState { Disconnected, Connected, Paired }

    private Long mKey;
    private final Map<String, String> mFields = new LinkedHashMap<String, String>();

    void read(Element item) throws NodeDefs.NodeParseErrorException {
        try {
            mKey = Long.valueOf(item.getAttribute("key").trim());
        } catch (NumberFormatException e) {
            throw new NodeDefs.NodeParseErrorException("bad item key: " + item.getAttribute("key"));
        }
        for (org.w3c.dom.Node child = item.getFirstChild(); child != null; child = child.getNextSibling()) {
            Element typed = NodeInfo.childElement(child, null);
            if (child instanceof Element && "field".equals(child.getNodeName()) && typed != null) {
                mFields.put(((Element) child).getAttribute("name"), typed.getTextContent());
            }
        }
    }

    public Long getKey() {
        return mKey;
    }

    /** The text of a field, "" when the item has none. */
    protected String getText(String field) {
        String value = mFields.get(field);
        return value == null ? "" : value;
    }

    /** The number of a field, null when the item has none. */
    protected Long getNumber(String field) {
        try {
            return Long.valueOf(getText(field).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A yes/no field: true for any number but 0. */
    protected boolean getFlag(String field) {
        Long value = getNumber(field);
        return value != null && value != 0;
    }

    @Override
    public String toString() {
        return mKey + " " + mFields;
    }
}
