package com.pritelor.NetRemoteLib.Radio;

import android.os.Handler;
import android.os.Looper;

import com.pritelor.NetRemoteLib.NetRemote;
import com.pritelor.NetRemoteLib.Node.BaseSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.BaseSysFactoryReset;
import com.pritelor.NetRemoteLib.Node.NodeDefs;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupState;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeSysFactoryReset;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoFriendlyName;
import com.pritelor.NetRemoteLib.Node.NodeSysMode;
import com.pritelor.loggerlib.LogLevel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * One radio on the network, spoken to over its HTTP API (FSAPI). There is one instance per device:
 * RadioDiscovery keeps them by UDN, so radios compare by UDN and by identity alike.
 * <p>
 * Connecting: {@link #connect(String, IConnectionCallback)} opens the radio's one session with the PIN.
 * The callback gets onConnectionSuccess, or onConnectionError with WRONG_PIN (HTTP 403) or UNREACHABLE.
 * After a success it stays registered: when the session is lost later (HTTP 404 on a request or on the
 * notification poll, because another controller took the session, or the radio stops answering a
 * request of the session) it gets onDisconnected once, and isConnectionOk() is false until the next
 * connect. Connecting a connected radio reports success at once and keeps the session.
 * {@link #removeConnectionListener} unregisters a callback; {@link #close()} ends the session and
 * unregisters them all, without onDisconnected.
 * <p>
 * Nodes can be read and written without a session too (with the PIN only), as the home screen does for
 * every radio. Notifications need a session: the radio polls GET_NOTIFIES while it is connected and
 * has notification listeners.
 * <p>
 * Threads: every method returns at once and does its HTTP work on the radio's own worker thread, in
 * call order; get, set and mode callbacks arrive on the main thread; notification and connection
 * callbacks arrive on a worker thread. The sync getters' get() blocks the calling thread (never call
 * it on the main thread) and returns null (or leaves a node out) on failure.
 */
public class Radio {

    private static final String DEFAULT_PIN = "1234";
    private static final int LIST_PAGE_SIZE = 100;
    private static final int CONNECT_TIMEOUT_MILLIS = 3000;
    /** Above the radio's 5 s GET_NOTIFIES long poll. */
    private static final int READ_TIMEOUT_MILLIS = 10000;

    public interface IRadioModeCallback {
        void getCurrentMode(NodeSysCapsValidModes.Mode currentMode);
    }

    public interface IRadioModeAsListItemCallback {
        void getCurrentModeAsListItem(BaseSysCapsValidModes.ListItem currentMode);
    }

    /** Reads one node when get() is called, blocking; null on failure. */
    public class NodeSyncGetter<T extends NodeInfo> {
        private final Class<T> mNodeType;

        NodeSyncGetter(Class<T> nodeType) {
            mNodeType = nodeType;
        }

        public T get() {
            try {
                return mNodeType.cast(readNode(mNodeType));
            } catch (RequestException e) {
                NetRemote.log(LogLevel.Warning, "get " + mNodeType.getSimpleName() + " from " + Radio.this + ": " + e.getMessage());
                return null;
            }
        }
    }

    /** Reads several nodes when get() is called, blocking; a node that failed is left out of the map. */
    public class NodesSyncGetter {
        private final Class[] mNodeTypes;

        NodesSyncGetter(Class[] nodeTypes) {
            mNodeTypes = nodeTypes;
        }

        public Map<Class, NodeInfo> get() {
            return readNodes(mNodeTypes);
        }
    }

    /** A request that failed: the radio's status, the HTTP status (httpStatus) or an I/O error (httpStatus 0). */
    private static class RequestException extends Exception {
        final int mHttpStatus;

        RequestException(String message, int httpStatus) {
            super(message);
            mHttpStatus = httpStatus;
        }
    }

    private final String mUDN;
    private volatile String mFriendlyName;
    private volatile String mIpAddress;
    private volatile URL mImageURL;
    private volatile String mFsapiUrl;
    private volatile String mPin = DEFAULT_PIN;
    private volatile String mSessionId;
    private volatile boolean mIsAvailable = true;
    private volatile boolean mIsCheckingAvailability;
    private volatile boolean mIsMultiroomCapable;
    private boolean mIsPolling;

    private final List<INodeNotificationCallback> mNotificationListeners = new CopyOnWriteArrayList<INodeNotificationCallback>();
    private final CopyOnWriteArrayList<IConnectionCallback> mConnectionListeners = new CopyOnWriteArrayList<IConnectionCallback>();
    private final ExecutorService mExecutor;

    /**
     * @param udn          the device's UDN without "uuid:"
     * @param fsapiUrl     the base of the radio's API, e.g. "http://127.0.0.1:8080/fsapi"
     */
    public Radio(String udn, String friendlyName, String ipAddress, URL imageURL, String fsapiUrl) {
        mUDN = udn;
        update(friendlyName, ipAddress, imageURL, fsapiUrl);
        mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "Radio " + mUDN);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** Takes what the device description says now (discovery calls it); true when anything changed. */
    public boolean update(String friendlyName, String ipAddress, URL imageURL, String fsapiUrl) {
        String name = friendlyName == null ? "" : friendlyName;
        boolean changed = !name.equals(mFriendlyName) || !String.valueOf(ipAddress).equals(String.valueOf(mIpAddress))
                || !String.valueOf(imageURL).equals(String.valueOf(mImageURL)) || !String.valueOf(fsapiUrl).equals(String.valueOf(mFsapiUrl));
        mFriendlyName = name;
        mIpAddress = ipAddress;
        mImageURL = imageURL;
        mFsapiUrl = fsapiUrl;
        return changed;
    }

    public String getUDN() {
        return mUDN;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    /** Changes the name held here only; the radio's name is the node NodeSysInfoFriendlyName. */
    public void setFriendlyName(String name) {
        mFriendlyName = name == null ? "" : name;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public URL getImageURL() {
        return mImageURL;
    }

    public boolean getIsVenice() {
        return false;
    }

    /** The PIN for the requests (default "1234"); connect sets it too. */
    public void setPIN(String pin) {
        mPin = pin;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    /** Discovery marks a radio lost or found again. */
    public void setAvailable(boolean isAvailable) {
        mIsAvailable = isAvailable;
    }

    public boolean isCheckingAvailability() {
        return mIsCheckingAvailability;
    }

    public boolean isMultiroomCapable() {
        return mIsMultiroomCapable;
    }

    public boolean isConnectionOk() {
        return mSessionId != null;
    }

    /**
     * Asks the radio whether it answers, blocking (discovery calls it on its own thread). A GET of the
     * multiroom group state: its answer also tells isMultiroomCapable(). Any HTTP answer counts as available.
     */
    public boolean checkAvailability() {
        mIsCheckingAvailability = true;
        try {
            Element reply = request("GET/" + NodeDefs.getPath(NodeMultiroomGroupState.class), "", mSessionId);
            mIsMultiroomCapable = "FS_OK".equals(status(reply));
            mIsAvailable = true;
        } catch (RequestException e) {
            mIsAvailable = e.mHttpStatus != 0;
        } finally {
            mIsCheckingAvailability = false;
        }
        return mIsAvailable;
    }

    // ---- connection

    /** Opens a session with the PIN; see the class comment for what the callback gets. */
    public void connect(final String pin, final IConnectionCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // set in turn, so a connect queued behind another keeps its own PIN
                mPin = pin;
                if (mSessionId == null) {
                    try {
                        Element reply = request("CREATE_SESSION", "", null);
                        checkOk(reply);
                        Element sessionId = child(reply, "sessionId");
                        if (sessionId == null) {
                            throw new RequestException("no sessionId", HttpURLConnection.HTTP_OK);
                        }
                        mSessionId = sessionId.getTextContent().trim();
                    } catch (RequestException e) {
                        NetRemote.log(LogLevel.Error, "connect to " + Radio.this + ": " + e.getMessage());
                        callback.onConnectionError(Radio.this, new ConnectionErrorResponse(e.mHttpStatus == HttpURLConnection.HTTP_FORBIDDEN
                                ? ConnectionErrorResponse.ErrorType.WRONG_PIN : ConnectionErrorResponse.ErrorType.UNREACHABLE, e.getMessage()));
                        return;
                    }
                }
                mConnectionListeners.addIfAbsent(callback);
                callback.onConnectionSuccess(Radio.this);
                startPolling();
            }
        });
    }

    public void removeConnectionListener(IConnectionCallback callback) {
        mConnectionListeners.remove(callback);
    }

    /** Ends the session (DELETE_SESSION) and the notification poll; connection callbacks are dropped. */
    public void close() {
        final String sessionId;
        synchronized (this) {
            sessionId = mSessionId;
            mSessionId = null;
            mConnectionListeners.clear();
        }
        if (sessionId != null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        request("DELETE_SESSION", "", sessionId);
                    } catch (RequestException e) {
                        NetRemote.log(LogLevel.Warning, "close " + Radio.this + ": " + e.getMessage());
                    }
                }
            });
        }
    }

    private void sessionLost(String sessionId, ConnectionErrorResponse.ErrorType errorType, String message) {
        synchronized (this) {
            if (sessionId == null || !sessionId.equals(mSessionId)) {
                return;
            }
            mSessionId = null;
        }
        NetRemote.log(LogLevel.Warning, "session lost with " + this + ": " + message);
        ConnectionErrorResponse error = new ConnectionErrorResponse(errorType, message);
        for (IConnectionCallback listener : mConnectionListeners) {
            listener.onDisconnected(this, error);
        }
    }

    // ---- reading

    /** Reads a node (a list node too); the flag is not used: every read asks the radio. */
    public void getNode(Class nodeType, boolean force, IGetNodeCallback callback) {
        getNode(nodeType, force, false, callback);
    }

    /** As getNode(Class, boolean, IGetNodeCallback); neither flag is used. */
    public void getNode(final Class nodeType, boolean force, boolean fresh, final IGetNodeCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final NodeInfo node = readNode(nodeType);
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.getNodeResult(node);
                        }
                    });
                } catch (final RequestException e) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.getNodeError(nodeType, new NodeErrorResponse(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /** Reads several nodes in one request; the callback gets those that were read. */
    public void getNodes(final Class[] nodeTypes, boolean force, final IGetNodesCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Map<Class, NodeInfo> nodes = readNodes(nodeTypes);
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.getNodesResult(nodes);
                    }
                });
            }
        });
    }

    public <T extends NodeInfo> NodeSyncGetter<T> getNodeSyncGetter(Class<T> nodeType) {
        return new NodeSyncGetter<T>(nodeType);
    }

    /** As getNodeSyncGetter(Class); the flag is not used. */
    public <T extends NodeInfo> NodeSyncGetter<T> getNodeSyncGetter(Class<T> nodeType, boolean force) {
        return new NodeSyncGetter<T>(nodeType);
    }

    public NodesSyncGetter getNodesSyncGetter(Class[] nodeTypes) {
        return new NodesSyncGetter(nodeTypes);
    }

    private NodeInfo readNode(Class nodeType) throws RequestException {
        String path = NodeDefs.getPath(nodeType);
        if (path == null) {
            throw new RequestException("no path for " + nodeType, 0);
        }
        if (NodeDefs.isList(nodeType)) {
            return readList(nodeType, path);
        }
        Element reply = request("GET/" + path, "", mSessionId);
        checkOk(reply);
        return createNode(nodeType, reply);
    }

    /** All pages of a list, joined into the first reply, which then builds the node. */
    private NodeInfo readList(Class nodeType, String path) throws RequestException {
        Element first = null;
        String start = "-1";
        while (true) {
            Element page = request("LIST_GET_NEXT/" + path + "/" + start, "&maxItems=" + LIST_PAGE_SIZE, mSessionId);
            if (!"FS_LIST_END".equals(status(page))) {
                checkOk(page);
            }
            List<Element> items = new ArrayList<Element>();
            for (Node child = page.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element && "item".equals(child.getNodeName())) {
                    items.add((Element) child);
                }
            }
            if (first == null) {
                first = page;
            } else {
                for (Element item : items) {
                    first.appendChild(first.getOwnerDocument().importNode(item, true));
                }
            }
            if (items.isEmpty() || child(page, "listend") != null) {
                return createNode(nodeType, first);
            }
            start = items.get(items.size() - 1).getAttribute("key");
        }
    }

    private Map<Class, NodeInfo> readNodes(Class[] nodeTypes) {
        Map<Class, NodeInfo> nodes = new HashMap<Class, NodeInfo>();
        Map<String, Class> byPath = new HashMap<String, Class>();
        StringBuilder query = new StringBuilder();
        for (Class nodeType : nodeTypes) {
            String path = NodeDefs.getPath(nodeType);
            if (path != null && NodeDefs.isList(nodeType)) {
                try {
                    nodes.put(nodeType, readList(nodeType, path));
                } catch (RequestException e) {
                    NetRemote.log(LogLevel.Warning, "get " + path + " from " + this + ": " + e.getMessage());
                }
            } else if (path != null) {
                byPath.put(path.toLowerCase(Locale.ROOT), nodeType);
                query.append("&node=").append(path);
            }
        }
        if (byPath.isEmpty()) {
            return nodes;
        }
        try {
            Element reply = request("GET_MULTIPLE", query.toString(), mSessionId);
            for (Node child = reply.getFirstChild(); child != null; child = child.getNextSibling()) {
                Element name = child(child, "node");
                Class nodeType = name == null ? null : byPath.get(name.getTextContent().trim().toLowerCase(Locale.ROOT));
                if (nodeType != null && "FS_OK".equals(status(child))) {
                    nodes.put(nodeType, createNode(nodeType, child));
                }
            }
        } catch (RequestException e) {
            NetRemote.log(LogLevel.Warning, "get nodes from " + this + ": " + e.getMessage());
        }
        return nodes;
    }

    // ---- writing

    /** Writes a node; with notifications true the listeners get it once the radio took it. */
    public void setNode(NodeInfo node, boolean notifications) {
        setNode(node, notifications, null);
    }

    /** Writes a node and reports the result (callback may be null). */
    public void setNode(final NodeInfo node, final boolean notifications, final ISetNodeCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    writeNode(node, notifications);
                    if (callback != null) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.setNodeSuccess(node);
                            }
                        });
                    }
                } catch (final RequestException e) {
                    NetRemote.log(LogLevel.Error, "set " + node.getName() + " on " + Radio.this + ": " + e.getMessage());
                    if (callback != null) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.setNodeError(node, new NodeErrorResponse(e.getMessage()));
                            }
                        });
                    }
                }
            }
        });
    }

    /** Writes the nodes in array order. */
    public void setNodes(final NodeInfo[] nodes, final boolean notifications) {
        for (NodeInfo node : nodes) {
            setNode(node, notifications);
        }
    }

    /** Writes a node, blocking (never call it on the main thread); false when the radio did not take it. */
    public boolean setNodeSync(NodeInfo node) {
        try {
            writeNode(node, false);
            return true;
        } catch (RequestException e) {
            NetRemote.log(LogLevel.Error, "set " + node.getName() + " on " + this + ": " + e.getMessage());
            return false;
        }
    }

    public void factoryReset(ISetNodeCallback callback) {
        setNode(new NodeSysFactoryReset(BaseSysFactoryReset.Ord.RESET), false, callback);
    }

    private void writeNode(NodeInfo node, boolean notifications) throws RequestException {
        String value;
        try {
            value = URLEncoder.encode(node.getWireValue(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RequestException(e.toString(), 0);
        }
        checkOk(request("SET/" + node.getName(), "&value=" + value, mSessionId));
        if (notifications) {
            notifyListeners(node);
        }
    }

    // ---- mode

    /** The current mode, or null when it cannot be read. */
    public void getMode(final IRadioModeCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NodeSysCapsValidModes.Mode mode = null;
                try {
                    NodeSysMode modeNode = (NodeSysMode) readNode(NodeSysMode.class);
                    mode = ((NodeSysCapsValidModes) readNode(NodeSysCapsValidModes.class)).GetModeAsEnum(modeNode);
                } catch (RequestException e) {
                    NetRemote.log(LogLevel.Warning, "get mode of " + Radio.this + ": " + e.getMessage());
                }
                final NodeSysCapsValidModes.Mode currentMode = mode;
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.getCurrentMode(currentMode);
                    }
                });
            }
        });
    }

    /** The validModes item of the current mode, or null. */
    public void getModeAsListItemAsync(final IRadioModeAsListItemCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BaseSysCapsValidModes.ListItem item = null;
                try {
                    NodeSysMode modeNode = (NodeSysMode) readNode(NodeSysMode.class);
                    item = (BaseSysCapsValidModes.ListItem) ((NodeSysCapsValidModes) readNode(NodeSysCapsValidModes.class)).GetModeAsListItem(modeNode);
                } catch (RequestException e) {
                    NetRemote.log(LogLevel.Warning, "get mode of " + Radio.this + ": " + e.getMessage());
                }
                final BaseSysCapsValidModes.ListItem currentMode = item;
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.getCurrentModeAsListItem(currentMode);
                    }
                });
            }
        });
    }

    /** Switches to the mode, when the radio has it. */
    public void setMode(final NodeSysCapsValidModes.Mode mode, final boolean notifications) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NodeSysMode modeNode = ((NodeSysCapsValidModes) readNode(NodeSysCapsValidModes.class)).GetNodeForSettingMode(mode);
                    if (modeNode != null) {
                        writeNode(modeNode, notifications);
                    }
                } catch (RequestException e) {
                    NetRemote.log(LogLevel.Error, "set mode " + mode + " on " + Radio.this + ": " + e.getMessage());
                }
            }
        });
    }

    // ---- notifications

    public void addNotificationListener(INodeNotificationCallback listener) {
        mNotificationListeners.add(listener);
        startPolling();
    }

    public void removeNotificationListener(INodeNotificationCallback listener) {
        mNotificationListeners.remove(listener);
    }

    private synchronized void startPolling() {
        if (mIsPolling || mSessionId == null || mNotificationListeners.isEmpty()) {
            return;
        }
        mIsPolling = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, "Radio notifications " + mUDN);
        thread.setDaemon(true);
        thread.start();
    }

    /** GET_NOTIFIES, again and again while there is a session and a listener. */
    private void poll() {
        try {
            while (true) {
                String sessionId;
                synchronized (this) {
                    sessionId = mSessionId;
                    if (sessionId == null || mNotificationListeners.isEmpty()) {
                        return;
                    }
                }
                Element reply;
                try {
                    reply = request("GET_NOTIFIES", "", sessionId);
                } catch (RequestException e) {
                    // A lost session ends the loop above; anything else is tried again a little later.
                    Thread.sleep(1000);
                    continue;
                }
                for (Node child = reply.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child instanceof Element && "notify".equals(child.getNodeName())) {
                        Class nodeType = NodeDefs.getNodeClass(((Element) child).getAttribute("node"));
                        if (nodeType != null) {
                            try {
                                notifyListeners(NodeDefs.createNode(nodeType, child));
                            } catch (NodeDefs.NodeParseErrorException e) {
                                NetRemote.log(LogLevel.Warning, "notification from " + this + ": " + e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            synchronized (this) {
                mIsPolling = false;
            }
            startPolling();
        }
    }

    private void notifyListeners(NodeInfo node) {
        if (node instanceof NodeSysInfoFriendlyName) {
            setFriendlyName(((NodeSysInfoFriendlyName) node).getValue());
        }
        for (INodeNotificationCallback listener : mNotificationListeners) {
            listener.onNodeUpdated(node);
        }
    }

    // ---- HTTP

    /**
     * One FSAPI request ("GET/netRemote.sys.power", "CREATE_SESSION", ...) with the PIN and, when
     * sessionId is not null, the session; returns the root element of the reply. An HTTP 404 or an I/O
     * error in a session ends that session.
     */
    private Element request(String operation, String query, String sessionId) throws RequestException {
        HttpURLConnection connection = null;
        try {
            String pin = URLEncoder.encode(mPin == null ? "" : mPin, "UTF-8");
            URL url = new URL(mFsapiUrl + "/" + operation + "?pin=" + pin + (sessionId == null ? "" : "&sid=" + sessionId) + query);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            int httpStatus = connection.getResponseCode();
            if (httpStatus != HttpURLConnection.HTTP_OK) {
                if (httpStatus == HttpURLConnection.HTTP_NOT_FOUND) {
                    sessionLost(sessionId, ConnectionErrorResponse.ErrorType.SESSION_LOST, "HTTP 404");
                }
                throw new RequestException("HTTP " + httpStatus, httpStatus);
            }
            InputStream in = connection.getInputStream();
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            sessionLost(sessionId, ConnectionErrorResponse.ErrorType.UNREACHABLE, e.toString());
            throw new RequestException(e.toString(), 0);
        } catch (ParserConfigurationException | SAXException e) {
            throw new RequestException(e.toString(), HttpURLConnection.HTTP_OK);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static NodeInfo createNode(Class nodeType, Node element) throws RequestException {
        try {
            return NodeDefs.createNode(nodeType, element);
        } catch (NodeDefs.NodeParseErrorException e) {
            throw new RequestException(e.getMessage(), HttpURLConnection.HTTP_OK);
        }
    }

    private static void checkOk(Element reply) throws RequestException {
        String status = status(reply);
        if (!"FS_OK".equals(status)) {
            throw new RequestException(String.valueOf(status), HttpURLConnection.HTTP_OK);
        }
    }

    private static String status(Node reply) {
        Element status = child(reply, "status");
        return status == null ? null : status.getTextContent().trim();
    }

    private static Element child(Node parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getNodeName())) {
                return (Element) child;
            }
        }
        return null;
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Radio && mUDN.equals(((Radio) o).mUDN);
    }

    @Override
    public int hashCode() {
        return mUDN.hashCode();
    }

    @Override
    public String toString() {
        return mFriendlyName + " (" + mUDN + ", " + mIpAddress + ")";
    }
}
