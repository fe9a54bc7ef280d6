/*
 * Built from a reply element when read, or from a BaseSysPower Ord value to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysPower extends BaseSysPower {
    public NodeSysPower(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysPower(Ord value) { super(value); }
}
