package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** What the playing source allows: a bit mask, bit n set for the Operation of ordinal n. */
public class NodePlayCaps extends NumberNodeInfo {
    public enum Operation { Pause, Stop, SkipNext, SkipPrevious, Seek, Shuffle, Repeat }

    public NodePlayCaps(Node node) throws NodeDefs.NodeParseErrorException { super(node); }

    public boolean DoesSupport(Operation operation) {
        return (getValue() & (1L << operation.ordinal())) != 0;
    }
}
