package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

/** PUSH starts WPS (push button): the radio joins the network whose router's WPS button is pressed. */
public class NodeSysNetWlanWpsPushButton extends EnumNodeInfo<NodeSysNetWlanWpsPushButton.Ord> {
    public enum Ord { IDLE, PUSH }

    public NodeSysNetWlanWpsPushButton(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public NodeSysNetWlanWpsPushButton(Ord value) { super(value); }
}
