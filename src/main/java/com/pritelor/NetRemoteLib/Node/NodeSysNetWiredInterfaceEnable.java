/*
 * Takes an Ord from its base class, either parsed from a reply element or given to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysNetWiredInterfaceEnable extends BaseSysNetWiredInterfaceEnable {
    public NodeSysNetWiredInterfaceEnable(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysNetWiredInterfaceEnable(Ord value) { super(value); }
}
