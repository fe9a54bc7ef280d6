/*
 * Holds a node's value as a signed 64-bit number, read from the element's text or given for
 * writing.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** A node whose value is a number (wire types u8 ... s32). */
public abstract class NumberNodeInfo extends NodeInfo {

    private final Long mValue;

    protected NumberNodeInfo(Node node) throws NodeDefs.NodeParseErrorException {
        // Trimming lets padded text parse, so " -60\n" gives -60.
        String text = readValue(node).trim();
        try {
            mValue = Long.valueOf(text);
        } catch (NumberFormatException e) {
            // Empty or non-numeric text, such as "abc", becomes a parse error.
            throw new NodeDefs.NodeParseErrorException("not a number: " + text);
        }
    }

    protected NumberNodeInfo(long value) {
        mValue = value;
    }

    public Long getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Decimal text.
        return String.valueOf(mValue);
    }
}
