/*
 * Holds a NOT_MUTE (wire 0) or MUTE (wire 1) value, read from a reply or built from an Ord to
 * send.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseMultiroomClientMute3 extends EnumNodeInfo<BaseMultiroomClientMute3.Ord> {
    public enum Ord { NOT_MUTE, MUTE }

    public BaseMultiroomClientMute3(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BaseMultiroomClientMute3(Ord value) { super(value); }
}
