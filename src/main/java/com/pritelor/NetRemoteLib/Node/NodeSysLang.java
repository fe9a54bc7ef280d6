package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** The radio's language: the key of a NodeSysCapsValidLang item. */
public class NodeSysLang extends NumberNodeInfo {
    public NodeSysLang(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysLang(long value) { super(value); }
}
