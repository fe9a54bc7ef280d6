package com.pritelor.components.common;

import android.os.Handler;
import android.os.Looper;

import com.pritelor.NetRemoteLib.Node.ListNodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Radio.IGetNodeCallback;
import com.pritelor.NetRemoteLib.Radio.IGetNodesCallback;
import com.pritelor.NetRemoteLib.Radio.ISetNodeCallback;
import com.pritelor.NetRemoteLib.Radio.NodeErrorResponse;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.nodeCommunication.IListNodeListener;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes a radio's nodes without blocking the caller. Every result arrives on the UI thread,
 * so a caller that waits for one must not run on it. A null radio, a radio that does not answer and a
 * node the radio does not have give the failure result: a null node, false, a null list.
 */
public class RadioNodeUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public interface INodeResultListener {
        void onNodeResult(NodeInfo node);
    }

    public interface INodesResultListener {
        /** The nodes read, by class; a node that failed is left out. */
        void onNodesResult(Map<Class, NodeInfo> nodes);
    }

    public interface INodeSetResultListener {
        void onNodeSetResult(boolean success);
    }

    public static void getNodeFromRadioAsync(Radio radio, Class nodeClass, final INodeResultListener listener) {
        if (radio == null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onNodeResult(null);
                }
            });
            return;
        }
        radio.getNode(nodeClass, false, new IGetNodeCallback() {
            @Override
            public void getNodeResult(NodeInfo node) {
                listener.onNodeResult(node);
            }

            @Override
            public void getNodeError(Class nodeType, NodeErrorResponse error) {
                listener.onNodeResult(null);
            }
        });
    }

    public static void getNodesFromRadioAsync(Radio radio, Class[] nodeClasses, boolean force, final INodesResultListener listener) {
        if (radio == null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onNodesResult(new HashMap<Class, NodeInfo>());
                }
            });
            return;
        }
        radio.getNodes(nodeClasses, force, new IGetNodesCallback() {
            @Override
            public void getNodesResult(Map<Class, NodeInfo> nodes) {
                listener.onNodesResult(nodes);
            }
        });
    }

    /** The listener may be null. */
    public static void setNodeToRadioAsync(Radio radio, NodeInfo node, final INodeSetResultListener listener) {
        if (radio == null) {
            if (listener != null) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNodeSetResult(false);
                    }
                });
            }
            return;
        }
        radio.setNode(node, false, listener == null ? null : new ISetNodeCallback() {
            @Override
            public void setNodeSuccess(NodeInfo node) {
                listener.onNodeSetResult(true);
            }

            @Override
            public void setNodeError(NodeInfo node, NodeErrorResponse error) {
                listener.onNodeSetResult(false);
            }
        });
    }

    /** All the items of a list node (its NodeListItem subclass), in one complete result. */
    public static void getListNodeItems(Radio radio, Class listNodeClass, boolean force, final IListNodeListener listener) {
        getNodeFromRadioAsync(radio, listNodeClass, new INodeResultListener() {
            @Override
            public void onNodeResult(NodeInfo node) {
                listener.onListNodeResult(node instanceof ListNodeInfo ? new ArrayList(((ListNodeInfo) node).getEntries()) : null, true);
            }
        });
    }

    /**
     * The radio sends an SSID as the hex text of its bytes: they are decoded as UTF-8. Text that is
     * not hex is returned trimmed, without surrounding quotes.
     */
    public static String getHumanReadableSSID(String ssid) {
        if (ssid == null) {
            return "";
        }
        String text = ssid.trim();
        if (text.matches("([0-9a-fA-F]{2})+")) {
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(bytes, UTF_8);
        }
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1);
        }
        return text;
    }

    /** A value of 0..maxValue as 0..100 percent, rounded; the inverse of MultiroomGroupManager's conversion. */
    public static int convertValueToPercent(long value, long maxValue) {
        if (maxValue <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, Math.round(value * 100.0 / maxValue)));
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
