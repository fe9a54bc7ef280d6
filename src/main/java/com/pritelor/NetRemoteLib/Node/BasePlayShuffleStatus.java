/*
 * Reads the shuffle status from a reply only; wire 2 maps to TOO_MANY_ITEMS and 3 to UNSUPPORTED.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BasePlayShuffleStatus extends EnumNodeInfo<BasePlayShuffleStatus.Ord> {
    public enum Ord { OK, SHUFFLING, TOO_MANY_ITEMS, UNSUPPORTED }

    public BasePlayShuffleStatus(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
}
