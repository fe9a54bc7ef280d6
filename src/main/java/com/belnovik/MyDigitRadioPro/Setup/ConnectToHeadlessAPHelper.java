package com.belnovik.MyDigitRadioPro.Setup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.pritelor.NetRemoteLib.AccessPointUtil;
import com.pritelor.NetRemoteLib.IWifiConnection;
import com.pritelor.NetRemoteLib.WifiConnectedReceiver;
import com.pritelor.components.common.FsComponentsConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The phone's side of reaching a radio that waits to be set up, which offers an open access point of
 * its own: the phone's scan results, and joining that access point; once the phone is on it,
 * SetupManager finds and connects the radio there.
 */
public class ConnectToHeadlessAPHelper
{
    private static ConnectToHeadlessAPHelper mInstance;

    private Context mContext;
    private BroadcastReceiver mScanResultsReceiver;
    private WifiConnectedReceiver mWifiReceiver;
    private Timer mTimeout;

    public static synchronized ConnectToHeadlessAPHelper getInstance()
    {
        if (mInstance == null) {
            mInstance = new ConnectToHeadlessAPHelper();
        }
        return mInstance;
    }

    /**
     * The listener hears refreshList whenever the phone's Wi-Fi scan results are new.
     */
    public synchronized void registerNetworkListeners(Context context, final IConnectToHeadlessAPListener listener)
    {
        unregisterScanResultsReceiver();
        mScanResultsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                listener.refreshList();
            }
        };
        register(context, mScanResultsReceiver, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    }

    /**
     * Joins the radio's access point with that SSID. Once the phone is on it, SetupManager finds and
     * connects the radio and takes the wizard to the next page; the listener hears onConnectToApFailed
     * (on the UI thread) when that has not happened within MAX_SECONDS_TO_WAIT_FOR_CONNECTING_TO_AP.
     */
    public synchronized void connectToHeadlessAP(Activity activity, final String ssid, final IConnectToHeadlessAPListener listener)
    {
        stopConnecting();
        mTimeout = new Timer("ConnectToHeadlessAP", true);
        mTimeout.schedule(new TimerTask() {
            @Override
            public void run()
            {
                if (!SetupManager.getInstance().isConnectedToRadio()) {
                    SetupManager.getInstance().stopSearchingForHeadlessRadio();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run()
                        {
                            listener.onConnectToApFailed();
                        }
                    });
                }
            }
        }, FsComponentsConfig.MAX_SECONDS_TO_WAIT_FOR_CONNECTING_TO_AP * 1000L);

        if (ssid.equals(AccessPointUtil.getSSIDOfCurrentConnection())) {
            SetupManager.getInstance().connectToHeadlessRadio(ssid, listener);
            return;
        }
        mWifiReceiver = new WifiConnectedReceiver();
        mWifiReceiver.setConnectionListener(new IWifiConnection() {
            @Override
            public void onConnected(boolean isOpenAP)
            {
                if (ssid.equals(AccessPointUtil.getSSIDOfCurrentConnection())) {
                    SetupManager.getInstance().connectToHeadlessRadio(ssid, listener);
                }
            }

            @Override
            public void onDisconnected()
            {
            }
        });
        register(activity, mWifiReceiver, WifiManager.NETWORK_STATE_CHANGED_ACTION);
        SetupManager.getInstance().joinRadioAccessPoint(ssid);
    }

    /**
     * Unregisters the receivers and cancels the wait for the access point; safe when nothing is
     * registered.
     */
    public synchronized void unregisterNetworkListeners()
    {
        stopConnecting();
        unregisterScanResultsReceiver();
    }

    private void unregisterScanResultsReceiver()
    {
        if (mScanResultsReceiver != null) {
            mContext.unregisterReceiver(mScanResultsReceiver);
            mScanResultsReceiver = null;
        }
    }

    private void stopConnecting()
    {
        if (mTimeout != null) {
            mTimeout.cancel();
            mTimeout = null;
        }
        if (mWifiReceiver != null) {
            mContext.unregisterReceiver(mWifiReceiver);
            mWifiReceiver = null;
        }
    }

    private void register(Context context, BroadcastReceiver receiver, String action)
    {
        mContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, new IntentFilter(action));
        }
    }
}
