package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The delay of the external audio output, in microseconds. */
public class NodeSysAudioExtStaticDelay extends NumberNodeInfo {
    public NodeSysAudioExtStaticDelay(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysAudioExtStaticDelay(long value) { super(value); }
}
