/*
 * Reads the add-preset result from a reply only, where 0 maps to PRESET_STORRED and 1 to
 * PRESET_NOT_STORRED.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BasePlayAddPresetStatus extends EnumNodeInfo<BasePlayAddPresetStatus.Ord> {
    public enum Ord { PRESET_STORRED, PRESET_NOT_STORRED }

    public BasePlayAddPresetStatus(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
}
