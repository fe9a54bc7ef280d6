/*
 * Reads the multiroom group role, NO_GROUP 0, CLIENT 1 or SERVER 2, only from a reply, since there
 * is no Ord constructor.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseMultiroomGroupState extends EnumNodeInfo<BaseMultiroomGroupState.Ord> {
    public enum Ord { NO_GROUP, CLIENT, SERVER }

    public BaseMultiroomGroupState(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
}
