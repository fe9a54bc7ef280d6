package com.belnovik.MyDigitRadioPro;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.belnovik.MyDigitRadioPro.Connection.ConnectionManager;
import com.belnovik.MyDigitRadioPro.Connection.RadioPINManager;
import com.pritelor.NetRemoteLib.AccessPointUtil;
import com.pritelor.NetRemoteLib.WifiConnectedReceiver;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.CommonPreferences;
import com.pritelor.loggerlib.FsLogger;

/**
 * Base of the app's activities. The first one created sets up the app's shared parts with the
 * application context, once: preferences, the file log when logging is on, the phone's Wi-Fi, the
 * radios' PINs, discovery, the connection state and the watch on the phone's Wi-Fi network.
 */
public class UndokActivityBase extends AppCompatActivity {

    private static Context sAppContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApp(getApplicationContext());
    }

    private static synchronized void initApp(Context appContext) {
        if (appContext == sAppContext) {
            return;
        }
        sAppContext = appContext;
        CommonPreferences.getInstance().init(appContext);
        if (CommonPreferences.getInstance().getLoggingEnabled()) {
            FsLogger.init(appContext);
        }
        AccessPointUtil.init(appContext);
        RadioPINManager.getInstance().restorePINs(appContext);
        NetRemoteManager.getInstance().init(appContext);
        ConnectionManager.getInstance().init(appContext);

        WifiConnectedReceiver wifiReceiver = new WifiConnectedReceiver();
        wifiReceiver.setConnectionListener(ConnectionManager.getInstance());
        IntentFilter wifiFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(wifiReceiver, wifiFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(wifiReceiver, wifiFilter);
        }
    }

    /**
     * Makes the layout's toolbar (R.id.toolbar) the action bar.
     */
    protected void setupAppBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }
}
