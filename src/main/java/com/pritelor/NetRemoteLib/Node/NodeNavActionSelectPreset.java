/*
 * A number node, parsed from a reply element or built from a long to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavActionSelectPreset extends NumberNodeInfo {
    public NodeNavActionSelectPreset(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeNavActionSelectPreset(long value) { super(value); }
}
