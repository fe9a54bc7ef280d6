package com.pritelor.components;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.pritelor.NetRemoteLib.Discovery.IRadioDiscoveryListener;
import com.pritelor.NetRemoteLib.Discovery.RadioDiscovery;
import com.pritelor.NetRemoteLib.Radio.ConnectionErrorResponse;
import com.pritelor.NetRemoteLib.Radio.IConnectionCallback;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The radios that discovery finds and the current radio, the one the app controls. It also reports
 * what it learns to ConnectionStateUtil: searching (with or without a radio found yet), no radio found
 * NO_RADIOS_FOUND_TIMEOUT_MILLIS after the search started, connected, disconnected, session taken by
 * another controller (INVALID_SESSION) and PIN refused. The app's Wi-Fi watcher reports NO_WIFI and
 * CONNECTED_RADIO_AP_MODE itself, calling stop() when Wi-Fi goes and start() when it is back.
 */
public class NetRemoteManager {

    public static final long NO_RADIOS_FOUND_TIMEOUT_MILLIS = 10000;
    private static final String MULTICAST_LOCK_TAG = "NetRemoteManager";

    private static NetRemoteManager mInstance;

    private final RadioDiscovery mDiscovery = new RadioDiscovery();
    private final Map<Radio, IConnectionCallback> mConnectionCallbacks = new HashMap<>();
    private volatile Radio mCurrentRadio;
    private WifiManager.MulticastLock mMulticastLock;
    private Timer mNoRadiosTimer;

    private NetRemoteManager() {
        mDiscovery.addListener(new IRadioDiscoveryListener() {
            @Override
            public void onRadioFound(Radio radio) {
                ConnectionStateUtil stateUtil = ConnectionStateUtil.getInstance();
                ConnectionState state = stateUtil.getConnectionState();
                if (state == ConnectionState.SEARCHING_RADIOS_NO_SPEAKER_FOUND_YET
                        || state == ConnectionState.NO_RADIOS_FOUND_AFTER_10_SECONDS) {
                    stateUtil.setConnectionState(ConnectionState.SEARCHING_RADIOS_SPEAKER_FOUND);
                }
            }

            @Override
            public void onRadioLost(Radio radio) {
            }

            @Override
            public void onRadioUpdated(Radio radio) {
            }
        });
    }

    public static synchronized NetRemoteManager getInstance() {
        if (mInstance == null) {
            mInstance = new NetRemoteManager();
        }
        return mInstance;
    }

    /**
     * Takes the Wi-Fi multicast lock that discovery needs on a phone (Wi-Fi drops multicast without it).
     */
    public synchronized void init(Context context) {
        if (mMulticastLock == null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                mMulticastLock = wifiManager.createMulticastLock(MULTICAST_LOCK_TAG);
                mMulticastLock.setReferenceCounted(false);
            }
        }
    }

    /**
     * Starts discovery when it is not running, and then reports CONNECTED_TO_RADIO or, without a
     * connection, a search state; repeat-safe.
     */
    public synchronized void start() {
        if (mDiscovery.isRunning()) {
            return;
        }
        if (mMulticastLock != null) {
            mMulticastLock.acquire();
        }
        mDiscovery.start();
        if (checkConnection()) {
            ConnectionStateUtil.getInstance().setConnectionState(ConnectionState.CONNECTED_TO_RADIO);
            return;
        }
        ConnectionStateUtil.getInstance().setConnectionState(isAnyRadioAvailable()
                ? ConnectionState.SEARCHING_RADIOS_SPEAKER_FOUND : ConnectionState.SEARCHING_RADIOS_NO_SPEAKER_FOUND_YET);
        mNoRadiosTimer = new Timer("NetRemoteManager", true);
        mNoRadiosTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ConnectionStateUtil stateUtil = ConnectionStateUtil.getInstance();
                if (stateUtil.getConnectionState() == ConnectionState.SEARCHING_RADIOS_NO_SPEAKER_FOUND_YET && !isAnyRadioAvailable()) {
                    stateUtil.setConnectionState(ConnectionState.NO_RADIOS_FOUND_AFTER_10_SECONDS);
                }
            }
        }, NO_RADIOS_FOUND_TIMEOUT_MILLIS);
    }

    /** Stops discovery; the radios found and the current radio are kept. */
    public synchronized void stop() {
        if (mNoRadiosTimer != null) {
            mNoRadiosTimer.cancel();
            mNoRadiosTimer = null;
        }
        mDiscovery.stop();
        if (mMulticastLock != null && mMulticastLock.isHeld()) {
            mMulticastLock.release();
        }
    }

    /**
     * Opens a session with the radio; on success it becomes the current radio (the previous one's
     * session is closed) and the state CONNECTED_TO_RADIO. A refused PIN gives DISCONNECTED_PIN_ERROR.
     * A later loss of the current radio's session gives INVALID_SESSION when another controller took
     * it, else DISCONNECTED. The callback (may be null) is called on a worker thread.
     */
    public void connect(final Radio radio, String pin, final IConnectionCallback callback) {
        IConnectionCallback connectionCallback = new IConnectionCallback() {
            @Override
            public void onConnectionSuccess(Radio connectedRadio) {
                Radio previousRadio = mCurrentRadio;
                if (previousRadio != null && previousRadio != connectedRadio) {
                    previousRadio.close();
                }
                setCurrentRadio(connectedRadio);
                if (callback != null) {
                    callback.onConnectionSuccess(connectedRadio);
                }
            }

            @Override
            public void onConnectionError(Radio failedRadio, ConnectionErrorResponse error) {
                if (!checkConnection()) {
                    ConnectionStateUtil.getInstance().setConnectionState(error.getErrorType() == ConnectionErrorResponse.ErrorType.WRONG_PIN
                            ? ConnectionState.DISCONNECTED_PIN_ERROR : ConnectionState.NOT_CONNECTED_TO_RADIO);
                }
                if (callback != null) {
                    callback.onConnectionError(failedRadio, error);
                }
            }

            @Override
            public void onDisconnected(Radio lostRadio, ConnectionErrorResponse error) {
                if (lostRadio == mCurrentRadio) {
                    ConnectionStateUtil.getInstance().setConnectionState(error.getErrorType() == ConnectionErrorResponse.ErrorType.SESSION_LOST
                            ? ConnectionState.INVALID_SESSION : ConnectionState.DISCONNECTED);
                }
                if (callback != null) {
                    callback.onDisconnected(lostRadio, error);
                }
            }
        };
        synchronized (mConnectionCallbacks) {
            IConnectionCallback previousCallback = mConnectionCallbacks.put(radio, connectionCallback);
            if (previousCallback != null) {
                radio.removeConnectionListener(previousCallback);
            }
        }
        radio.connect(pin, connectionCallback);
    }

    public Radio getCurrentRadio() {
        return mCurrentRadio;
    }

    /** Makes the radio current (null: none) and reports whether it is connected. */
    public void setCurrentRadio(Radio radio) {
        mCurrentRadio = radio;
        ConnectionStateUtil.getInstance().setConnectionState(checkConnection(radio)
                ? ConnectionState.CONNECTED_TO_RADIO : ConnectionState.NOT_CONNECTED_TO_RADIO);
    }

    /** True only when there is a current radio and its session is open. */
    public boolean checkConnection() {
        return checkConnection(mCurrentRadio);
    }

    public boolean checkConnection(Radio radio) {
        return radio != null && radio.isConnectionOk();
    }

    /** The radio that discovery found with that UDN, or null. */
    public Radio getRadio(String udn) {
        return mDiscovery.getRadio(udn);
    }

    /** Every radio discovery found, those lost since included (isAvailable() false). */
    public List<Radio> getRadios() {
        return mDiscovery.getRadios();
    }

    /** Listeners are called on discovery's worker thread. */
    public void addRadioDiscoveryListener(IRadioDiscoveryListener listener) {
        mDiscovery.addListener(listener);
    }

    public void removeRadioDiscoveryListener(IRadioDiscoveryListener listener) {
        mDiscovery.removeListener(listener);
    }

    private boolean isAnyRadioAvailable() {
        for (Radio radio : mDiscovery.getRadios()) {
            if (radio.isAvailable()) {
                return true;
            }
        }
        return false;
    }
}
