/*
 * Holds the repeat setting OFF (0) or ON (1), read from a reply or built from an Ord to send.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BasePlayRepeat extends EnumNodeInfo<BasePlayRepeat.Ord> {
    public enum Ord { OFF, ON }

    public BasePlayRepeat(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BasePlayRepeat(Ord value) { super(value); }
}
