/*
 * Holds the factory-reset command, NONE (0) or RESET (1), read from a reply or built from an Ord
 * to send.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysFactoryReset extends EnumNodeInfo<BaseSysFactoryReset.Ord> {
    public enum Ord { NONE, RESET }

    public BaseSysFactoryReset(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BaseSysFactoryReset(Ord value) { super(value); }
}
