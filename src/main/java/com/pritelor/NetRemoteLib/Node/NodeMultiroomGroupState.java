/*
 * Only readable: its one constructor passes a reply element to its base class.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeMultiroomGroupState extends BaseMultiroomGroupState {
    public NodeMultiroomGroupState(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
