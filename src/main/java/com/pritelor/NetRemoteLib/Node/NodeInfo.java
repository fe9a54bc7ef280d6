package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One node of the radio: a value (or a list) at an FSAPI path. A node is built from the XML element
 * of the radio's reply that holds its {@code <value>} (or its {@code <item>}s): the
 * {@code <fsapiResponse>} of a GET or LIST_GET_NEXT, the inner {@code <fsapiResponse>} of a
 * GET_MULTIPLE, or the {@code <notify>} of GET_NOTIFIES. The path of each class is in NodeDefs.
 */
public abstract class NodeInfo {

    /** The FSAPI path of the node, e.g. "netRemote.sys.audio.volume". */
    public String getName() {
        return NodeDefs.getPath(getClass());
    }

    /** The value as the radio's SET takes it. */
    public String getWireValue() {
        return toString();
    }

    /** The text inside the typed element of {@code <value>}, e.g. "12" of {@code <value><u8>12</u8></value>}. */
    static String readValue(Node node) throws NodeDefs.NodeParseErrorException {
        Element typed = childElement(childElement(node, "value"), null);
        if (typed == null) {
            throw new NodeDefs.NodeParseErrorException("no value in " + (node == null ? null : node.getNodeName()));
        }
        return typed.getTextContent();
    }

    /** The first child element with that name (any name when null), or null. */
    static Element childElement(Node parent, String name) {
        for (Node child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (name == null || name.equals(child.getNodeName()))) {
                return (Element) child;
            }
        }
        return null;
    }
}
