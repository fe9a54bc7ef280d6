/*
 * Holds the cast terms state as INACTIVE (0), ACTIVE (1) or UNSET (2), read from a reply or built
 * to send.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseCastTos extends EnumNodeInfo<BaseCastTos.Ord> {
    public enum Ord { INACTIVE, ACTIVE, UNSET }

    public BaseCastTos(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BaseCastTos(Ord value) { super(value); }
}
