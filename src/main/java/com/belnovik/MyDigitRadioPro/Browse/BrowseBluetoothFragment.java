package com.belnovik.MyDigitRadioPro.Browse;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Node.BaseBluetoothConnectedDevices;
import com.pritelor.NetRemoteLib.Node.BaseBluetoothDiscoverableState;
import com.pritelor.NetRemoteLib.Node.NodeBluetoothConnectedDevices;
import com.pritelor.NetRemoteLib.Node.NodeBluetoothDiscoverableState;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Radio.IGetNodeCallback;
import com.pritelor.NetRemoteLib.Radio.NodeErrorResponse;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.common.RadioNodeUtil;
import com.pritelor.components.common.nodeCommunication.IListNodeListener;
import com.pritelor.loggerlib.FsLogger;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IPageSwitchListener;
import com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel;
import com.belnovik.MyDigitRadioPro.R;

import java.util.List;

/**
 * a fragment showing the bluetooth state of the current radio and its connected device
 */
public class BrowseBluetoothFragment extends BaseFragment implements IChildFragment, IPageSwitchListener  {

    /**
     * Returned by getStaticTag, so this string is the identity other code sees for this fragment.
     */
    public static final String FRAGMENT_TAG = "TAG_BROWSE_BT_FRAGMENT";

    private TextView bluetoothSpeakerStatus;
    private TextView bluetoothConnectedDevice;
    private TextView bluetoothStatusLbl;
    /**
     * sets layout page
     * @param inflater the xml layout inflater
     * @param container the container this fragment is inside
     * @param savedInstanceState the saved data when resuming application
     * @return the view to show as the fragment model
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.browse_bt_fragment, container, false);

        bluetoothSpeakerStatus = rootView.findViewById(R.id.bluetoothSpeakerStatus);
        bluetoothConnectedDevice = rootView.findViewById(R.id.bluetoothConnectedDevice);
        bluetoothStatusLbl = rootView.findViewById(R.id.bluetoothStatusLbl);
        return rootView;
    }

    /**
     * calls method when fragment is called and created for the first time
     * @param savedInstanceState the saved data when resuming application
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The flag is cleared before activating, so a restore triggers activation only once.
        if (mIsRestoreInstance) {
            mIsRestoreInstance = false;
            onFragmentActivated();
        }
    }

    /**
     * called when fragment is made visible
     */
    @Override
    public void onResume() {
        super.onResume();

        // Re-queried on every resume, so returning to this page always shows fresh radio state.
        updateInformation();
    }

    /**
     * called when fragment is made invisible
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * called to obtain the title of this fragment
     * @return the browse mode title built from the now playing title
     */
    @Override
    public String getTitle() {
        // Fills the browse_mode format with the current now-playing title.
        return getString(R.string.browse_mode,  PlaybackInfoViewModel.getInstance().getNowPlayingTitle());
    }

    /**
     * called to notify this active child that the parent has pressed the back button
     */
    @Override
    public void onBackButton() {
    }

    /**
     * called to check if this fragment handles the back button itself
     * @param isUpButton true only if the press is on the Up button
     * @return always false, this fragment does not handle backwards navigation
     */
    @Override
    public boolean isBackButtonHandledByFragment(boolean isUpButton) {
        // Back presses are always left to the parent.
        return false;
    }

    /**
     * called to get the static tag of this fragment class
     * @return the static TAG of this fragment
     */
    @Override
    public String getStaticTag() {
        return FRAGMENT_TAG;
    }

    /**
     * called when the radio to show in this fragment has changed
     * @param radioUDN      the UDN of the radio
     */
    @Override
    public void setUseRadioUDN(String radioUDN) {

    }

    /**
     * called when the containing fragment is displayed
     */
    @Override
    public synchronized void onFragmentActivated() {
        // Activation does no work beyond the base-class check.
        if (!super.onFragmentActivatedBase()) {
            return;
        }
    }

    /**
     * called when the containing fragment is no longer displayed
     */
    @Override
    public synchronized void onFragmentDeactivated() {
        if (!super.onFragmentDeactivatedBase()) {
            return;
        }
    }

    /**
     * Checks for the connected devices and updates the UI corresponding to the connection.
     */
    private void updateInformation() {

        // Looked up each time, so the views follow whichever radio is current. With no radio, both
        // status views stay hidden.
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();

        // Hidden until the discoverable state arrives, so text left from an earlier query is not
        // shown while the request is pending.
        bluetoothSpeakerStatus.setVisibility(View.INVISIBLE);
        bluetoothStatusLbl.setVisibility(View.INVISIBLE);

        if (radio != null) {

            radio.getNode(NodeBluetoothDiscoverableState.class,
                    false, new IGetNodeCallback() {
                        @Override
                        public void getNodeResult(final NodeInfo node) {
                            NodeBluetoothDiscoverableState state =
                                    (NodeBluetoothDiscoverableState) node;
                            // The result can arrive after the fragment is detached. getActivity()
                            // then returns null and the result is dropped.
                            Activity parent = getActivity();
                            if (parent != null) {
                                // Views are only touched on the UI thread, so the update is posted
                                // there.
                                parent.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Example: a radio named "Kitchen" that is discoverable
                                        // shows "Kitchen: " followed by the bluetooth_discoverable
                                        // string.
                                        String txt = radio.getFriendlyName() + ": ";
                                        // Every state other than DISCOVERABLE is shown as idle.
                                        if (state.getValueEnum() == BaseBluetoothDiscoverableState.Ord.DISCOVERABLE) {
                                            txt += getString(R.string.bluetooth_discoverable);
                                        } else {
                                            txt += getString(R.string.bluetooth_idle);
                                        }
                                        bluetoothSpeakerStatus.setText(txt);
                                        bluetoothSpeakerStatus.setVisibility(View.VISIBLE);
                                        bluetoothStatusLbl.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }

                        @Override
                        public void getNodeError(Class nodeType, NodeErrorResponse error) {
                            // Both status views show that the state is not available.
                            bluetoothSpeakerStatus.setText(R.string.bluetooth_unavailable_status);
                            bluetoothSpeakerStatus.setVisibility(View.VISIBLE);
                            bluetoothStatusLbl.setVisibility(View.VISIBLE);
                        }
                    });

            // Stays gone unless the list reports at least one connected device.
            bluetoothConnectedDevice.setVisibility(View.GONE);
            RadioNodeUtil.getListNodeItems(radio, NodeBluetoothConnectedDevices.class, false, new IListNodeListener() {
                @Override
                public void onListNodeResult(List resultList, boolean isListComplete) {
                    // A null list leaves the device line hidden.
                    if (resultList != null) {
                        for (BaseBluetoothConnectedDevices.ListItem deviceListItem :
                                (List<BaseBluetoothConnectedDevices.ListItem>) resultList) {
                            // Each connected item overwrites the text. With several connected
                            // devices, the last one in the list is shown.
                            if (deviceListItem.getDeviceState()
                                    == com.pritelor.NetRemoteLib.Node.NodeListItem.DeviceState.Connected) {
                                FsLogger.log("paired with: " + deviceListItem.getDeviceName());
                                bluetoothConnectedDevice.setText(deviceListItem.getDeviceName() + " - Connected");
                                bluetoothConnectedDevice.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }
}
