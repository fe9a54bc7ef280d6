/*
 * Holds the wired interface switch, INTERFACE_DISABLE (0) or INTERFACE_ENABLE (1), read from a
 * reply or built from an Ord to send; the order of the Ord sets each wire number.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysNetWiredInterfaceEnable extends EnumNodeInfo<BaseSysNetWiredInterfaceEnable.Ord> {
    public enum Ord { INTERFACE_DISABLE, INTERFACE_ENABLE }

    public BaseSysNetWiredInterfaceEnable(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BaseSysNetWiredInterfaceEnable(Ord value) { super(value); }
}
