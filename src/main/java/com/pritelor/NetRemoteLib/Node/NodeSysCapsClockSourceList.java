/*
 * Only readable: the single constructor hands a reply element to its base.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysCapsClockSourceList extends BaseSysCapsClockSourceList {
    public NodeSysCapsClockSourceList(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
