/*
 * A number node, parsed from a reply element or built from a long to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomGroupMasterVolume extends NumberNodeInfo {
    public NodeMultiroomGroupMasterVolume(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeMultiroomGroupMasterVolume(long value) { super(value); }
}
