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
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;
import com.pritelor.NetRemoteLib.AccessPointUtil;
import com.pritelor.NetRemoteLib.IWifiConnection;
import com.pritelor.NetRemoteLib.Radio.ConnectionErrorResponse;
import com.pritelor.NetRemoteLib.Radio.IConnectionCallback;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.DialogsHolder;
import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;
import com.pritelor.components.multiroom.MultiroomDeviceModel;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomItemModel;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

/**
 * Connects the app to a radio (a group: to its server) through NetRemoteManager, with the radio's stored
 * PIN. When the radio refuses the PIN the user is asked for it on the current activity, and the PIN typed
 * is stored and tried. A connected radio becomes the last connected device and the one SpeakerDataManager
 * follows. The phone's Wi-Fi gives the states NO_WIFI and CONNECTED_RADIO_AP_MODE here, and stops or
 * restarts discovery; NetRemoteManager reports the others.
 */
public class ConnectionManager implements IConnectionCallback, IWifiConnection {

    private static final String PIN_DIALOG = "pin_dlg";

    private static ConnectionManager mInstance;

    private Context mAppContext;
    private Activity mActivity;
    private Radio mLastConnectedDevice;
    private IConnectToSpeakerOrGroup mConnectListener;
    private boolean mConnectingToGroup;

    public static synchronized ConnectionManager getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectionManager();
        }
        return mInstance;
    }

    /**
     * Starts from the phone's Wi-Fi state; the context keeps the PINs the user types.
     */
    public void init(Context appContext) {
        mAppContext = appContext;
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
            mConnectListener = listener;
            mConnectingToGroup = isGroup;
        }
        NetRemoteManager.getInstance().connect(radio, RadioPINManager.getInstance().getPIN(radio.getUDN()), this);
    }

    @Override
    public void onConnectionSuccess(Radio radio) {
        mLastConnectedDevice = radio;
        SpeakerDataManager.getInstance().setRadio(radio);
        report(takeConnectListener(), true, mConnectingToGroup);
    }

    @Override
    public void onConnectionError(final Radio radio, ConnectionErrorResponse error) {
        FsLogger.log("connection to " + radio + " failed: " + error, LogLevel.Error);
        if (error.getErrorType() == ConnectionErrorResponse.ErrorType.WRONG_PIN) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    askForPIN(radio);
                }
            });
        } else {
            report(takeConnectListener(), false, mConnectingToGroup);
        }
    }

    /**
     * OK stores the PIN typed and connects with it; Cancel, or no activity to ask on, ends the attempt.
     */
    private void askForPIN(final Radio radio) {
        final Activity activity = mActivity;
        if (DialogsHolder.isShowingOrActivityIsFinishing(PIN_DIALOG, activity)) {
            report(takeConnectListener(), false, mConnectingToGroup);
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
                        connect(radio, null, takeConnectListener(), mConnectingToGroup);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        report(takeConnectListener(), false, mConnectingToGroup);
                    }
                })
                .setCancelable(false)
                .create();
        DialogsHolder.addDialogToCollection(PIN_DIALOG, dialog);
        dialog.show();
    }

    private synchronized IConnectToSpeakerOrGroup takeConnectListener() {
        IConnectToSpeakerOrGroup listener = mConnectListener;
        mConnectListener = null;
        return listener;
    }

    @Override
    public void onDisconnected(Radio radio, ConnectionErrorResponse error) {
        FsLogger.log("connection to " + radio + " lost: " + error, LogLevel.Error);
    }

    /**
     * On a radio's own access point there is nothing to discover; on another network discovery starts
     * again.
     */
    @Override
    public void onConnected(boolean isOpenAP) {
        NetRemoteManager.getInstance().stop();
        if (isOpenAP) {
            ConnectionStateUtil.getInstance().setConnectionState(ConnectionState.CONNECTED_RADIO_AP_MODE);
        } else {
            NetRemoteManager.getInstance().start();
        }
    }

    @Override
    public void onDisconnected() {
        NetRemoteManager.getInstance().stop();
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
