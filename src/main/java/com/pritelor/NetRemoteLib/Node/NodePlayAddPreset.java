package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** Stores what plays as the preset with this key. */
public class NodePlayAddPreset extends NumberNodeInfo {
    public NodePlayAddPreset(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodePlayAddPreset(long value) { super(value); }
}
