/*
 * Holds a playback command, built from an Ord to send, e.g. NEXT as wire 3, or read from a reply.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BasePlayControl extends EnumNodeInfo<BasePlayControl.Ord> {
    public enum Ord { STOP, PLAY, PAUSE, NEXT, PREVIOUS }

    public BasePlayControl(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BasePlayControl(Ord value) { super(value); }
}
