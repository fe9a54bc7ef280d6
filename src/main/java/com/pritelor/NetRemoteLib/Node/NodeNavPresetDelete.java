package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** Empties the preset with this key. */
public class NodeNavPresetDelete extends NumberNodeInfo {
    public NodeNavPresetDelete(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeNavPresetDelete(long value) { super(value); }
}
