/*
 * Holds the navigation state OFF (0) or ON (1), read from a reply or built from an Ord to send.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseNavState extends EnumNodeInfo<BaseNavState.Ord> {
    public enum Ord { OFF, ON }

    public BaseNavState(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BaseNavState(Ord value) { super(value); }
}
