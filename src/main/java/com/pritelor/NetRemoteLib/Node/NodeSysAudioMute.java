/*
 * Takes an Ord from its base class, either parsed from a reply or given to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysAudioMute extends BaseSysAudioMute {
    public NodeSysAudioMute(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysAudioMute(Ord value) { super(value); }
}
