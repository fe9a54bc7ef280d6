package com.pritelor.NetRemoteLib.Radio;

import com.pritelor.NetRemoteLib.Node.NodeInfo;

/** The result of a Radio set with a callback, on the main thread. */
public interface ISetNodeCallback {
    void setNodeSuccess(NodeInfo node);

    void setNodeError(NodeInfo node, NodeErrorResponse error);
}
