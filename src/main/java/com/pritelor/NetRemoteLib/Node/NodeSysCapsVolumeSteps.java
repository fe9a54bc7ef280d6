/*
 * A number node, parsed from a reply element or built from a long value.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysCapsVolumeSteps extends NumberNodeInfo {
    public NodeSysCapsVolumeSteps(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysCapsVolumeSteps(long value) { super(value); }
}
