/*
 * Reads the navigation status from a reply only; a wire number above 4 (READY_ROOT) leaves
 * getValueEnum() null.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseNavStatus extends EnumNodeInfo<BaseNavStatus.Ord> {
    public enum Ord { WAITING, READY, FAIL, FATAL, READY_ROOT }

    public BaseNavStatus(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
}
