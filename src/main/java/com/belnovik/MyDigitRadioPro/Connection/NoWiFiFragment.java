/*
 * Shows the no-Wi-Fi screen, with buttons to switch Wi-Fi on and to open the system Wi-Fi
 * settings. Views are looked up in onActivityCreated. Each resume registers a connection-state
 * listener and refreshes the progress bar, and the listener is removed on pause. Any state other
 * than NO_WIFI closes the fragment through the parent activity, while Back finishes the whole
 * activity. The enable button turns Wi-Fi off and then on again after one second if it was on, or
 * on at once if it was off; it then asks SetupManager to reconnect to the initial network.
 */
package com.belnovik.MyDigitRadioPro.Connection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.AccessPointUtil;
import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;
import com.pritelor.components.connection.IConnectionStateListener;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IParentActivity;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

import java.util.Timer;
import java.util.TimerTask;

public class NoWiFiFragment extends Fragment implements IChildFragment, IConnectionStateListener {

    public static final String FRAGMENT_TAG = "TAG_NO_WIFI_FRAGMENT";

    /**
     * The view fields stay null until setupControls runs in onActivityCreated.
     */
    private Button mEnableWiFiButton;
    
    private Button mChooseWiFiButton;
    
    private ProgressBar mEnablingWiFiProgress;
    
    private TextView mLblDisabled;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.no_wifi_fragment, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        setupControls();
    }

    @Override
    public void onResume() {
        super.onResume();

        addConnectionStateListener();

        // Refreshed on each resume, for example after returning from the system Wi-Fi settings.
        updateWiFiEnabling();
    }

    @Override
    public void onPause() {
        super.onPause();

        removeConnectionStateListener();
    }

    private void setupControls() {
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the root view.
        mEnableWiFiButton = (Button) getView().findViewById(R.id.buttonEnableWiFi);
        mEnableWiFiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                enableWiFi();
            }
        });

        mChooseWiFiButton = (Button) getView().findViewById(R.id.buttonChooseWiFi);
        mChooseWiFiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openWiFiSettings();
            }
        });

        mEnablingWiFiProgress = (ProgressBar)getView().findViewById(R.id.progressEnablingWiFi);
        mLblDisabled = (TextView) getView().findViewById(R.id.lblDisabled);
    }

    private void openWiFiSettings() {
        final Activity parentActivity = getActivity();
        // With no activity attached, the click does nothing.
        if (parentActivity != null) {
            parentActivity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        }
    }

    private void enableWiFi() {
        final Activity parentActivity = getActivity();
        if (parentActivity != null) {
            final WifiManager wifiMgr = (WifiManager) parentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // If Wi-Fi is already on, it is switched off and back on. A SecurityException when
            // switching it off is ignored, and the delayed restart is still scheduled.
            if (wifiMgr.isWifiEnabled()) {
                try {
                    wifiMgr.setWifiEnabled(false);
                } catch (final SecurityException ex) {
                }

                // switch WiFi back on after a short delay
                final Timer timer = new Timer();
                // The task runs on the timer's own thread after 1000 ms, so restartWiFi is posted
                // to the UI thread because it changes the label's visibility.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer's thread ends after its one task.
                        timer.cancel();
                        parentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                restartWiFi(wifiMgr);
                            }
                        });
                    }
                }, 1000);
            } else {
                restartWiFi(wifiMgr);
            }

            // Shown straight away, before the delayed restart in the toggle case has happened.
            mEnablingWiFiProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label is hidden only if isWifiEnabled is already true right after the request. While
     * Wi-Fi is still turning on, the label stays visible.
     */
    private void restartWiFi(final WifiManager wifiMgr) {
        try {
            wifiMgr.setWifiEnabled(true);
        } catch (final SecurityException ex) {}

        SetupManager.getInstance().reconnectToInitialWiFiNetwork();

        if (wifiMgr.isWifiEnabled()) {
            mLblDisabled.setVisibility(View.INVISIBLE);
        }
    }

    private void updateWiFiEnabling() {
        // Shows the progress bar while AccessPointUtil.isWiFiEnabledOrEnabling() is true, and
        // removes it from the layout (GONE) otherwise.
        if (AccessPointUtil.isWiFiEnabledOrEnabling()) {
            mEnablingWiFiProgress.setVisibility(View.VISIBLE);
        } else {
            mEnablingWiFiProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * Back and up are always handled here, and onBackButton finishes the hosting activity rather
     * than going to a previous screen.
     */
    @Override
    public boolean isBackButtonHandledByFragment(final boolean upButton) {
        return true;
    }

    @Override
    public void onBackButton() {
        final Activity parentActivity = getActivity();
        if (parentActivity != null) {
            parentActivity.finish();
        }
    }

    @Override
    public String getStaticTag() {
        return null;
    }

    @Override
    public void setUseRadioUDN(final String radioUDN) {
    }

    private void removeConnectionStateListener() {
        ConnectionStateUtil.getInstance().removeListener(this);
    }

    private void addConnectionStateListener() {
        ConnectionStateUtil.getInstance().addListener(this, true);
    }

    /**
     * Every state except NO_WIFI closes the fragment, including states without a radio connection.
     */
    @Override
    public void onStateUpdate(final ConnectionState newState) {
        switch (newState) {
            case NO_WIFI:
                break;
            default:
                closeOverlayFragment();
                break;
        }
    }

    /**
     * If there is no activity, or it is not an IParentActivity, the exception is swallowed and the
     * fragment stays open.
     */
    protected void closeOverlayFragment() {
        try {
            final IParentActivity activity = (IParentActivity) getActivity();
            activity.closeFragment();
        }
        catch (final Exception e) {
        }
    }
}
