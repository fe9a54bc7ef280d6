package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A list node: its items, from the {@code <item key="K"><field name="f"><TYPE>v</TYPE></field>...</item>}
 * children of the reply (the Radio joins the pages of LIST_GET_NEXT before building the node).
 */
public abstract class ListNodeInfo<I extends NodeListItem> extends NodeInfo {

    protected List<I> Items = new ArrayList<I>();

    protected ListNodeInfo(Node node, Class<I> itemClass) throws NodeDefs.NodeParseErrorException {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && "item".equals(child.getNodeName())) {
                I item;
                try {
                    item = itemClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new NodeDefs.NodeParseErrorException(e.toString());
                }
                item.read((Element) child);
                Items.add(item);
            }
        }
    }

    public List<I> getEntries() {
        return Items;
    }

    @Override
    public String toString() {
        return Items.toString();
    }
}
