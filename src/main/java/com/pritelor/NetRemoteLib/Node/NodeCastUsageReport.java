/*
 * The cast usage-report node listed in NodeDefs, read from a reply or built from an Ord.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeCastUsageReport extends BaseCastUsageReport {
    public NodeCastUsageReport(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
    public NodeCastUsageReport(Ord value) { super(value); }
}
