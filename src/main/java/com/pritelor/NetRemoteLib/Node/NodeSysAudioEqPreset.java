package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The equaliser preset in use: the key of a NodeSysCapsEqPresets item. */
public class NodeSysAudioEqPreset extends NumberNodeInfo {
    public NodeSysAudioEqPreset(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysAudioEqPreset(long value) { super(value); }
}
