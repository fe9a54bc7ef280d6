package com.pritelor.components.connection;

/**
 * Told of each new connection state; may be called off the UI thread.
 */
public interface IConnectionStateListener {
    void onStateUpdate(ConnectionState newState);
}
