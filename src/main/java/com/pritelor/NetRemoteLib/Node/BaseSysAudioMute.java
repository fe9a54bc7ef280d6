/*
 * Holds the audio mute state NOT_MUTE (0) or MUTE (1), read from a reply or built from an Ord to
 * send.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysAudioMute extends EnumNodeInfo<BaseSysAudioMute.Ord> {
    public enum Ord { NOT_MUTE, MUTE }

    public BaseSysAudioMute(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
    public BaseSysAudioMute(Ord value) { super(value); }
}
