package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** COMMIT applies the network settings written before: the radio joins that network. */
public class NodeSysNetCommitChanges extends EnumNodeInfo<NodeSysNetCommitChanges.Ord> {
    public enum Ord { NONE, COMMIT }

    public NodeSysNetCommitChanges(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public NodeSysNetCommitChanges(Ord value) { super(value); }
}
