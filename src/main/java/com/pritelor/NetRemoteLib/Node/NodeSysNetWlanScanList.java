/*
 * A list node, built from the one element into which Radio.readList joins all pages.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysNetWlanScanList extends BaseSysNetWlanScanList {
    public NodeSysNetWlanScanList(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
