/*
 * Holds the cast usage-report setting, read from a reply or built from INACTIVE (0) or ACTIVE (1)
 * to send.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseCastUsageReport extends EnumNodeInfo<BaseCastUsageReport.Ord> {
    public enum Ord { INACTIVE, ACTIVE }

    public BaseCastUsageReport(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BaseCastUsageReport(Ord value) { super(value); }
}
