/*
 * Only readable: the single constructor hands a reply element to its base.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysCapsUtcSettingsList extends BaseSysCapsUtcSettingsList {
    public NodeSysCapsUtcSettingsList(Node node) throws NodeDefs.NodeParseErrorException { super(node); }
}
