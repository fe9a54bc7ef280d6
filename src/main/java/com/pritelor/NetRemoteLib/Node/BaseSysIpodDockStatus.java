/*
 * Reads the iPod dock status from a reply only; wire 0 is NOT_DOCKED, 2 is DOCKED_ONLINE_READY and
 * 4 is DOCKED_UNKNOWN_DEVICE.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysIpodDockStatus extends EnumNodeInfo<BaseSysIpodDockStatus.Ord> {
    public enum Ord { NOT_DOCKED, DOCKED_STILL_CONNECTING, DOCKED_ONLINE_READY, DOCKED_UNSUPPORTED_IPOD, DOCKED_UNKNOWN_DEVICE }

    public BaseSysIpodDockStatus(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
}
