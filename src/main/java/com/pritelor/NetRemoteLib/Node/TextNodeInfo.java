package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** A node whose value is text (wire type c8_array, or the hex text of an array). Never null. */
public abstract class TextNodeInfo extends NodeInfo {

    private final String mValue;

    protected TextNodeInfo(Node node) throws NodeDefs.NodeParseErrorException {
        mValue = readValue(node);
    }

    protected TextNodeInfo(String value) {
        mValue = value == null ? "" : value;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
