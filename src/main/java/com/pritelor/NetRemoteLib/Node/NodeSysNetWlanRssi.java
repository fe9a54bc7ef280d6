/*
 * A numeric node parsed from its reply element by NumberNodeInfo.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysNetWlanRssi extends NumberNodeInfo {
    public NodeSysNetWlanRssi(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
