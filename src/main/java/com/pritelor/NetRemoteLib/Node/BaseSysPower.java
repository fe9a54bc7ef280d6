/*
 * Holds the power state OFF (0) or ON (1), read from a reply or built from an Ord to send.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysPower extends EnumNodeInfo<BaseSysPower.Ord> {
    public enum Ord { OFF, ON }

    public BaseSysPower(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BaseSysPower(Ord value) { super(value); }
}
