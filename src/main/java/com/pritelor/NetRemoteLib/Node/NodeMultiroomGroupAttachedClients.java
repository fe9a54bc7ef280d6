/*
 * Only readable: its one constructor hands a reply element to its base class.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomGroupAttachedClients extends BaseMultiroomGroupAttachedClients {
    public NodeMultiroomGroupAttachedClients(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
