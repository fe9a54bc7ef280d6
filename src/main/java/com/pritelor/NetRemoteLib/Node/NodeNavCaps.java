package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** What the navigation of the current mode allows: a bit mask, bit n set for the capability of ordinal n. */
public class NodeNavCaps extends NumberNodeInfo {
    public enum NodeNavCapability { NodeNavCapabilityPresets }

    public NodeNavCaps(Node node) throws NodeDefs.NodeParseErrorException { super(node); }

    public boolean DoesSupport(NodeNavCapability capability) {
        return (getValue() & (1L << capability.ordinal())) != 0;
    }
}
