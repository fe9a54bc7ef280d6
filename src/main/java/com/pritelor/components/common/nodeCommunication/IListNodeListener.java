package com.pritelor.components.common.nodeCommunication;

import java.util.List;

/**
 * The items of a list node (NodeListItem subclasses), or null when it could not be read; on the UI thread.
 */
public interface IListNodeListener {
    void onListNodeResult(List resultList, boolean isListComplete);
}
