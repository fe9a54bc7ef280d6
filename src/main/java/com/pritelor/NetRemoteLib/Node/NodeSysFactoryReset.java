/*
 * Takes an Ord from its base class, either parsed from a reply or given.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysFactoryReset extends BaseSysFactoryReset {
    public NodeSysFactoryReset(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysFactoryReset(Ord value) { super(value); }
}
