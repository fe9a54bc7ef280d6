/*
 * Callback contract for Wi-Fi connect and disconnect events, with a flag telling whether the
 * joined access point is open.
 */
package com.pritelor.NetRemoteLib;

public interface IWifiConnection {
    public abstract void onConnected(boolean isOpenAP);
    public abstract void onDisconnected();
}
