/*
 * Reads the Isu mandatory flag from a reply only, with NO as wire 0 and YES as 1.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class BaseSysIsuMandatory extends EnumNodeInfo<BaseSysIsuMandatory.Ord> {
    public enum Ord { NO, YES }

    public BaseSysIsuMandatory(Node node) throws NodeDefs.NodeParseErrorException { super(node, Ord.class); }
}
