/*
 * Read only from a reply element, which its base class parses.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeNavPresets extends BaseNavPresets {
    public NodeNavPresets(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
