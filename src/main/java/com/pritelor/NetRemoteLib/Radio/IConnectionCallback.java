package com.pritelor.NetRemoteLib.Radio;

/** How Radio.connect went, and a later loss of the session; called on a worker thread. */
public interface IConnectionCallback {
    void onConnectionSuccess(Radio radio);

    void onConnectionError(Radio radio, ConnectionErrorResponse error);

    void onDisconnected(Radio radio, ConnectionErrorResponse error);
}
