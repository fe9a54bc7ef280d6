/*
 * A number node, parsed from a reply element or built from a long value.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysAudioVolume extends NumberNodeInfo {
    public NodeSysAudioVolume(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysAudioVolume(long value) { super(value); }
}
