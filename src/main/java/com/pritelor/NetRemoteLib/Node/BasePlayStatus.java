/*
 * Reads the play status from a reply only, mapping wire numbers 0 to 7 onto Ord, e.g. 2 to
 * PLAYING.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BasePlayStatus extends EnumNodeInfo<BasePlayStatus.Ord> {
    public enum Ord { IDLE, BUFFERING, PLAYING, PAUSED, REBUFFERING, ERROR, STOPPED, ERROR_POPUP }

    public BasePlayStatus(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
}
