package com.belnovik.MyDigitRadioPro.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Node.BaseBluetoothDiscoverableState;
import com.pritelor.NetRemoteLib.Node.NodeBluetoothConnectedDevicesListVersion;
import com.pritelor.NetRemoteLib.Node.NodeBluetoothDiscoverableState;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Radio.IGetNodeCallback;
import com.pritelor.NetRemoteLib.Radio.INodeNotificationCallback;
import com.pritelor.NetRemoteLib.Radio.NodeErrorResponse;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.RadioNodeUtil;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.R;

/**
 * Settings screen that shows whether the current radio is Bluetooth discoverable, lists its
 * devices and lets the user make the radio discoverable.
 */
public class BluetoothSettingsFragment extends Fragment implements IChildFragment {
    public static final String FRAGMENT_TAG = "TAG_BLUETOOTH_SETTINGS_FRAGMENT";

    /** Bluetooth device list GUI update time interval in ms. */
    private static final long UPDATE_TIME_INTERVAL_MS = 1000;

    /** Number of seconds in a minute = 60. */
    protected static final int SECONDS_IN_A_MINUTE = 60;


    private TextView mState;
    private BluetoothArrayAdapter mAdapter;
    private SettingsUtil mSettingsUtil;

    /** Listener for node set result */
    private SetBluetoothListener mSetBluetoothListener = new SetBluetoothListener();
    // save Bluetooth notification callback to remove it in onPause()
    private BluetoothNotifCallback mBluetoothNotifCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bluetooth_settings_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Created only once, so the same helper is kept if the activity is created again for this
        // fragment instance.
        if (mSettingsUtil == null) {
            mSettingsUtil = new SettingsUtil();
        }
        
        // Runs here because setupControls() uses getView(), which is only set after onCreateView()
        // has returned.
        setupControls();
    }

    @Override
    public void onResume() {
        // The state is read first and listening starts after, so changes made while paused are
        // caught by the read and later ones by the callback.
        super.onResume();
        // update information
        updateInformation();
        // set notification callbacks
        registerNotificationCallbacks();
    }

    /**
     * Slot for the onPause() event which is called when the orientation (portrait/landscape) is
     * changed or this fragment is destroyed.
     */
    @Override
    public void onPause() {
        super.onPause();

        // remove notification callbacks
        unregisterNotificationCallbacks();
    }

    protected void setupControls() {
        mState = (TextView) getView().findViewById(R.id.bluetoothStatusTextView);

        mAdapter = new BluetoothArrayAdapter(getContext(),R.id.bluetoothDeviceList);
        ListView lv= (ListView) getView().findViewById(R.id.bluetoothDeviceList);
        lv.setAdapter(mAdapter);
        // Starts the first load of the device list; later loads are triggered by radio
        // notifications.
        mAdapter.newDataAvailable();

        TextView pair = (TextView) getView().findViewById(R.id.bluetoothPairDeviceTextView);
        pair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
                // Only requests the discoverable state; the text changes once
                // mSetBluetoothListener rereads the node.
                NodeInfo statusNode = new NodeBluetoothDiscoverableState(BaseBluetoothDiscoverableState.Ord.DISCOVERABLE);
                RadioNodeUtil.setNodeToRadioAsync(radio, statusNode, mSetBluetoothListener);
            }
        });

        // update GUI
        updateInformation();
    }

    /**
     * Updates the Bluetooth state text.
     */
    private void updateInformation() {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();

        if(radio != null) {
            radio.getNode(NodeBluetoothDiscoverableState.class, false, new IGetNodeCallback() {
                @Override
                public void getNodeResult(NodeInfo node) {
                    final NodeBluetoothDiscoverableState s = (NodeBluetoothDiscoverableState) node;
                    // Null when the fragment is no longer attached; the result is then dropped.
                    final Activity parent = BluetoothSettingsFragment.this.getActivity();

                    // run on UI thread to not get a "Only the original thread" exception
                    if (parent != null) {
                        parent.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (s.getValueEnum() == BaseBluetoothDiscoverableState.Ord.DISCOVERABLE) {
                                    mState.setText(R.string.bluetooth_discoverable);
                                } else {
                                    mState.setText(R.string.bluetooth_idle);
                                }
                            }
                        });
                    }
                }

                @Override
                public void getNodeError(Class nodeType, NodeErrorResponse error) {
                    mState.setText(R.string.error_reading_radio);
                }
            });
        }
    }

    /**
     * Set listener class: Updates the GUI once the node set request has finished.
     */
    private class SetBluetoothListener implements RadioNodeUtil.INodeSetResultListener {
        @Override
        public void onNodeSetResult(boolean success) {
            // Rereads even when the set failed, so the text always shows what the radio reports.
            updateInformation();
        }
    } /* SetBluetoothListener */


    /**
     * Returns title.
     *
     * @return title
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean backButton){
        // back button not handled here
        return false;
    }

    @Override
    public void onBackButton(){
        // not needed here
    }

    @Override
    public String getStaticTag() {
        return FRAGMENT_TAG;
    }

    /**
     * Sets UDN of radio to use. Not regarded by this fragment as the only active radio is used which
     * is already set up
     *
     * @param radioUDN UDN of radio to use.
     */
    @Override
    public void setUseRadioUDN(String radioUDN) {
        // not regarded here as only one active radio is used which is already set up
    }

    /**
     * Registers the notification callbacks.
     */
    private void registerNotificationCallbacks() {
        // Without a connection nothing is registered and the field is left unchanged.
        if(NetRemoteManager.getInstance().checkConnection()) {
            if (mBluetoothNotifCallback != null) {
                // remove old callback first
                unregisterNotificationCallbacks();
            }

            // register Bluetooth notification
            mBluetoothNotifCallback = new BluetoothNotifCallback();
            NetRemoteManager.getInstance().getCurrentRadio().addNotificationListener(mBluetoothNotifCallback);
        }
    }

    /**
     * Unregisters the notification callbacks.
     */
    private void unregisterNotificationCallbacks() {
        // Without a connection nothing is removed and the field keeps the callback, so a later
        // register or unregister can still remove it.
        if(NetRemoteManager.getInstance().checkConnection() && mBluetoothNotifCallback != null) {
            NetRemoteManager.getInstance().getCurrentRadio().removeNotificationListener(mBluetoothNotifCallback);
            // Null means no callback is registered, which registerNotificationCallbacks() checks.
            mBluetoothNotifCallback = null;
        }
    }



    /**
     * Notification callback for Bluetooth state and connected devices.
     */
    private class BluetoothNotifCallback implements INodeNotificationCallback {
        @Override
        public void onNodeUpdated(NodeInfo node) {
            // Both checks are independent; a discoverable change only refreshes the state text.
            if (node instanceof NodeBluetoothDiscoverableState) {
                updateInformation();
            }

            // A new list version means the connected devices changed, so the device list is
            // reloaded as well.
            if( node instanceof NodeBluetoothConnectedDevicesListVersion ) {
                updateInformation();
                mAdapter.newDataAvailable();
            }
        }
    }

}
