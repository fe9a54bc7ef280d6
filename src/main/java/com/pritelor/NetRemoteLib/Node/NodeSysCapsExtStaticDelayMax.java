package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The longest external audio delay the radio takes, in microseconds. */
public class NodeSysCapsExtStaticDelayMax extends NumberNodeInfo {
    public NodeSysCapsExtStaticDelayMax(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysCapsExtStaticDelayMax(long value) { super(value); }
}
