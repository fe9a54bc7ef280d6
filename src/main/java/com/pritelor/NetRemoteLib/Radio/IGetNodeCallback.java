package com.pritelor.NetRemoteLib.Radio;

import com.pritelor.NetRemoteLib.Node.NodeInfo;

/** The result of Radio.getNode, on the main thread. */
public interface IGetNodeCallback {
    /** The node read, an instance of the class asked for. */
    void getNodeResult(NodeInfo node);

    void getNodeError(Class nodeType, NodeErrorResponse error);
}
