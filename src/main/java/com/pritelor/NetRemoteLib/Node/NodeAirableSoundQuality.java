package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The sound quality of the music services: 0 low, 1 normal, 2 high. */
public class NodeAirableSoundQuality extends NumberNodeInfo {
    public NodeAirableSoundQuality(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeAirableSoundQuality(long value) { super(value); }
}
