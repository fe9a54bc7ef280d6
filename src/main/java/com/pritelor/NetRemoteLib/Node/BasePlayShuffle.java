/*
 * Holds the shuffle setting OFF (0) or ON (1), read from a reply or built from an Ord to send.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BasePlayShuffle extends EnumNodeInfo<BasePlayShuffle.Ord> {
    public enum Ord { OFF, ON }

    public BasePlayShuffle(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BasePlayShuffle(Ord value) { super(value); }
}
