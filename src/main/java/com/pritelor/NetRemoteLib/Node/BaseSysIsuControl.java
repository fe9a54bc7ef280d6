/*
 * Holds the Isu control command IDLE, EXECUTE_UPDATE or CHECK_FOR_UPDATE (wire 0 to 2), read from
 * a reply or built from an Ord.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysIsuControl extends EnumNodeInfo<BaseSysIsuControl.Ord> {
    public enum Ord { IDLE, EXECUTE_UPDATE, CHECK_FOR_UPDATE }

    public BaseSysIsuControl(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BaseSysIsuControl(Ord value) { super(value); }
}
