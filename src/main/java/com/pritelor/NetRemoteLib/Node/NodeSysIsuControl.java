/*
 * Takes an Ord from its base class, either parsed from a reply or given.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysIsuControl extends BaseSysIsuControl {
    public NodeSysIsuControl(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeSysIsuControl(Ord value) { super(value); }
}
