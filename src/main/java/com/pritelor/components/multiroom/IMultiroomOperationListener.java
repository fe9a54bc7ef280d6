package com.pritelor.components.multiroom;

/**
 * The result of a queue of grouping operations.
 */
public interface IMultiroomOperationListener {
    void onOperationComplete(MultiroomOperationResult result);
}
