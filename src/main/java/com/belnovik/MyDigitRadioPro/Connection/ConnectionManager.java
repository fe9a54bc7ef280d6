package com.belnovik.MyDigitRadioPro.Connection;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.SpeakersDiscoveryManager;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;
import com.pritelor.NetRemoteLib.AccessPointUtil;
import com.pritelor.NetRemoteLib.IWifiConnection;
import com.pritelor.NetRemoteLib.Radio.ConnectionErrorResponse;
import com.pritelor.NetRemoteLib.Radio.IConnectionCallback;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.CommonPreferences;
import com.pritelor.components.common.DialogsHolder;
import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;
import com.pritelor.components.multiroom.MultiroomDeviceModel;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomItemModel;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

/**
 * Connects the app to a radio (a group: to its server) with the radio's stored PIN, off the UI thread.
 * When the radio refuses the PIN the user is asked for it on the current activity; the new PIN is stored
 * and tried. A connected radio becomes the current radio and the last connected device. The connection
 * states of this layer go to ConnectionStateUtil: connected, disconnected, session taken by another
 * controller, PIN refused, and, from the phone's Wi-Fi, no Wi-Fi and joined a radio's own access point.
 */
public class ConnectionManager implements IConnectionCallback, IWifiConnection {

    private static final String PIN_DIALOG = "pin_dlg";

    private static ConnectionManager mInstance;

    private Context mAppContext;
    private Activity mActivity;
    private Radio mLastConnectedDevice;
    private Radio mConnectingRadio;
    private IConnectToSpeakerOrGroup mConnectListener;
    private boolean mConnectingToGroup;

    public static synchronized ConnectionManager getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectionManager();
        }
        return mInstance;
    }

    /**
     * Starts with the phone's Wi-Fi state; the context keeps the PINs the user enters.
     */
    public void init(Context appContext) {
        mAppContext = appContext;
        mLastConnectedDevice = null;
        ConnectionStateUtil.getInstance().setConnectionState(AccessPointUtil.isWiFiEnabledOrEnabling()
                ? ConnectionState.NOT_CONNECTED_TO_RADIO : ConnectionState.NO_WIFI);
    }

    /**
     * The activity that shows the PIN dialog.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * The radio connected last, kept after its connection is lost; null before the first connection.
     */
    public Radio getLastConnectedDevice() {
        return mLastConnectedDevice;
    }

    public void connectToLastConnectedDevice(Activity activity, IConnectToSpeakerOrGroup listener) {
        tryConnectToSelectedRadio(mLastConnectedDevice, activity, listener);
    }

    /**
     * A group connects to its server. The listener hears (connected, is group) on the UI thread.
     */
    public void tryConnectToSpeakerOrGroup(MultiroomItemModel item, Activity activity, IConnectToSpeakerOrGroup listener) {
        Radio radio = item.getRadio();
        if (item.getIsGroupHeader()) {
            MultiroomDeviceModel server = MultiroomGroupManager.getInstance().getServerDeviceFromGroupId(item.getGroupId());
            radio = server != null ? server.mRadio : null;
        }
        connect(radio, activity, listener, item.getIsGroupHeader());
    }

    public void tryConnectToSelectedRadio(Radio radio, Activity activity, IConnectToSpeakerOrGroup listener) {
        connect(radio, activity, listener, false);
    }

    private void connect(Radio radio, Activity activity, IConnectToSpeakerOrGroup listener, boolean isGroup) {
        if (activity != null) {
            mActivity = activity;
        }
        if (radio == null) {
            report(listener, false, isGroup);
            return;
        }
        if (radio.equals(NetRemoteManager.getInstance().getCurrentRadio()) && NetRemoteManager.getInstance().checkConnection(radio)) {
            report(listener, true, isGroup);
            return;
        }
        synchronized (this) {
            mConnectingRadio = radio;
            mConnectListener = listener;
            mConnectingToGroup = isGroup;
        }
        radio.connect(RadioPINManager.getInstance().getPIN(radio.getUDN()), this);
    }

    @Override
    public void onConnectionSuccess(Radio radio) {
        IConnectToSpeakerOrGroup listener;
        boolean isGroup;
        synchronized (this) {
            if (radio != mConnectingRadio) {
                return;
            }
            listener = mConnectListener;
            isGroup = mConnectingToGroup;
            mConnectingRadio = null;
            mConnectListener = null;
        }
        Radio previousRadio = NetRemoteManager.getInstance().getCurrentRadio();
        if (previousRadio != null && previousRadio != radio) {
            previousRadio.close();
        }
        NetRemoteManager.getInstance().setCurrentRadio(radio);
        mLastConnectedDevice = radio;
        CommonPreferences.getInstance().setLastConnectedDeviceSN(radio.getUDN());
        SpeakerDataManager.getInstance().setRadio(radio);
        ConnectionStateUtil.getInstance().setConnectionState(ConnectionState.CONNECTED_TO_RADIO);
        report(listener, true, isGroup);
    }

    @Override
    public void onConnectionError(final Radio radio, ConnectionErrorResponse error) {
        FsLogger.log("connection to " + radio + " failed: " + error, LogLevel.Error);
        final IConnectToSpeakerOrGroup listener;
        final boolean isGroup;
        synchronized (this) {
            if (radio != mConnectingRadio) {
                return;
            }
            listener = mConnectListener;
            isGroup = mConnectingToGroup;
        }
        if (error.getErrorType() == ConnectionErrorResponse.ErrorType.WRONG_PIN) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    askForPIN(radio, listener, isGroup);
                }
            });
        } else {
            connectionFailed(radio, listener, isGroup, null);
        }
    }

    /**
     * OK tries the PIN typed and stores it; Cancel, or no activity to ask on, gives the PIN error.
     */
    private void askForPIN(final Radio radio, final IConnectToSpeakerOrGroup listener, final boolean isGroup) {
        final Activity activity = mActivity;
        if (DialogsHolder.isShowingOrActivityIsFinishing(PIN_DIALOG, activity)) {
            connectionFailed(radio, listener, isGroup, ConnectionState.DISCONNECTED_PIN_ERROR);
            return;
        }
        final EditText pinText = new EditText(activity);
        pinText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.pin_dialog_title, radio.getFriendlyName()))
                .setMessage(R.string.pin_dialog_message)
                .setView(pinText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        RadioPINManager.getInstance().setPIN(radio.getUDN(), pinText.getText().toString());
                        RadioPINManager.getInstance().savePINs(mAppContext);
                        connect(radio, null, listener, isGroup);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        connectionFailed(radio, listener, isGroup, ConnectionState.DISCONNECTED_PIN_ERROR);
                    }
                })
                .setCancelable(false)
                .create();
        DialogsHolder.addDialogToCollection(PIN_DIALOG, dialog);
        dialog.show();
    }

    /**
     * @param state the connection state to report, or null to leave it
     */
    private void connectionFailed(Radio radio, IConnectToSpeakerOrGroup listener, boolean isGroup, ConnectionState state) {
        synchronized (this) {
            if (radio == mConnectingRadio) {
                mConnectingRadio = null;
                mConnectListener = null;
            }
        }
        if (state != null) {
            ConnectionStateUtil.getInstance().setConnectionState(state);
        }
        report(listener, false, isGroup);
    }

    @Override
    public void onDisconnected(Radio radio, ConnectionErrorResponse error) {
        FsLogger.log("connection to " + radio + " lost: " + error, LogLevel.Error);
        if (radio.equals(NetRemoteManager.getInstance().getCurrentRadio())) {
            ConnectionStateUtil.getInstance().setConnectionState(error.getErrorType() == ConnectionErrorResponse.ErrorType.SESSION_LOST
                    ? ConnectionState.INVALID_SESSION : ConnectionState.DISCONNECTED);
        }
    }

    @Override
    public void onConnected(boolean isOpenAP) {
        if (isOpenAP) {
            ConnectionStateUtil.getInstance().setConnectionState(ConnectionState.CONNECTED_RADIO_AP_MODE);
        } else {
            ConnectionStateUtil.getInstance().setConnectionState(ConnectionState.NOT_CONNECTED_TO_RADIO);
            SpeakersDiscoveryManager.getInstance().rescan();
        }
    }

    @Override
    public void onDisconnected() {
        ConnectionStateUtil.getInstance().setConnectionState(ConnectionState.NO_WIFI);
    }

    private static void report(final IConnectToSpeakerOrGroup listener, final boolean connectedOk, final boolean isGroup) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectedToSpeakerOrGroup(connectedOk, isGroup);
                }
            });
        }
    }
}
