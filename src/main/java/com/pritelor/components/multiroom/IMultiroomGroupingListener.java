package com.pritelor.components.multiroom;

/**
 * The groups or the devices in them changed; may be called off the UI thread.
 */
public interface IMultiroomGroupingListener {
    void onGroupingUpdate();
}
