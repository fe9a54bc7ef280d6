/*
 * Holds one of the two Ord constants below, parsed from a reply using Ord.class or given directly
 * to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysNetIpConfigDhcp extends EnumNodeInfo<NodeSysNetIpConfigDhcp.Ord> {
    public enum Ord { DHCP_OFF, DHCP_ON }

    public NodeSysNetIpConfigDhcp(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public NodeSysNetIpConfigDhcp(Ord value) { super(value); }
}
