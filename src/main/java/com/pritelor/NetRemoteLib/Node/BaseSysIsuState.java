/*
 * Reads the Isu state from a reply only, e.g. wire 2 as UPDATE_AVAILABLE and 4 as CHECK_FAILED.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysIsuState extends EnumNodeInfo<BaseSysIsuState.Ord> {
    public enum Ord { IDLE, CHECK_IN_PROGRESS, UPDATE_AVAILABLE, UPDATE_NOT_AVAILABLE, CHECK_FAILED }

    public BaseSysIsuState(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
}
