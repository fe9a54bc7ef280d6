package com.pritelor.NetRemoteLib.Radio;

import com.pritelor.NetRemoteLib.Node.NodeInfo;

import java.util.Map;

/** The result of Radio.getNodes, on the main thread. */
public interface IGetNodesCallback {
    /** The nodes read, by the class asked for; a node that failed is left out. */
    void getNodesResult(Map<Class, NodeInfo> nodes);
}
