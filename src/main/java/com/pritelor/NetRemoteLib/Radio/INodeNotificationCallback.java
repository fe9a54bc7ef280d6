package com.pritelor.NetRemoteLib.Radio;

import com.pritelor.NetRemoteLib.Node.NodeInfo;

/** A node of the radio changed; called on the radio's notification thread. */
public interface INodeNotificationCallback {
    void onNodeUpdated(NodeInfo node);
}
