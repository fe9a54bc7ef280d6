package com.pritelor.components.connection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the one current connection state and tells the listeners when it changes. The connection code
 * (NetRemoteManager and the app's Wi-Fi watcher) sets it from any thread; listeners post to the UI
 * themselves and may add or remove themselves inside a callback.
 */
public class ConnectionStateUtil {

    private static ConnectionStateUtil mInstance;

    private final List<IConnectionStateListener> mListeners = new CopyOnWriteArrayList<>();
    private ConnectionState mConnectionState = ConnectionState.NOT_CONNECTED_TO_RADIO;

    public static synchronized ConnectionStateUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectionStateUtil();
        }
        return mInstance;
    }

    /**
     * @param notifyCurrentState true sends the current state to the listener at once
     */
    public synchronized void addListener(IConnectionStateListener listener, boolean notifyCurrentState) {
        if (listener == null) {
            return;
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        if (notifyCurrentState) {
            listener.onStateUpdate(mConnectionState);
        }
    }

    public void removeListener(IConnectionStateListener listener) {
        mListeners.remove(listener);
    }

    public synchronized ConnectionState getConnectionState() {
        return mConnectionState;
    }

    /**
     * Stores the state and, when it differs from the current one, tells every listener.
     */
    public synchronized void setConnectionState(ConnectionState state) {
        if (state == null || state == mConnectionState) {
            return;
        }
        mConnectionState = state;
        for (IConnectionStateListener listener : mListeners) {
            listener.onStateUpdate(state);
        }
    }
}
