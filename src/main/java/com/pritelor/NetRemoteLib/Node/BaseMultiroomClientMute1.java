/*
 * Holds a NOT_MUTE (wire 0) or MUTE (wire 1) value, read from a reply or built from an Ord to
 * send.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseMultiroomClientMute1 extends EnumNodeInfo<BaseMultiroomClientMute1.Ord> {
    public enum Ord { NOT_MUTE, MUTE }

    public BaseMultiroomClientMute1(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BaseMultiroomClientMute1(Ord value) { super(value); }
}
