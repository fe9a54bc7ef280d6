/*
 * A text node, built from a reply element when read, or from a string to write.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysNetWlanSetPassphrase extends TextNodeInfo {
    public NodeSysNetWlanSetPassphrase(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    /**
     * A null string is held as "".
     */
    public NodeSysNetWlanSetPassphrase(String value) { super(value); }
}
