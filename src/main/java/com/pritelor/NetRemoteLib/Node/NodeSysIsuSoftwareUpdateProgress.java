package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** How far a software update has come, in percent. */
public class NodeSysIsuSoftwareUpdateProgress extends NumberNodeInfo {
    public NodeSysIsuSoftwareUpdateProgress(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysIsuSoftwareUpdateProgress(long value) { super(value); }
}
