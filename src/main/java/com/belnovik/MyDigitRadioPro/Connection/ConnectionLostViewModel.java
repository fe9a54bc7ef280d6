/*
 * Holds the bindable state for the lost-connection screen. It fetches the last connected radio's
 * controller name asynchronously and fires notification id 10 when discovery reports that radio
 * lost. A single discovery listener is registered by attach and removed by detach or clear.
 */
package com.belnovik.MyDigitRadioPro.Connection;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.pritelor.NetRemoteLib.Discovery.IRadioDiscoveryListener;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoControllerName;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.RadioNodeUtil;

public class ConnectionLostViewModel extends BaseObservable {
    /**
     * Non-null only while registered with NetRemoteManager.
     */
    private IRadioDiscoveryListener mRadioDiscoveryListener;

    /**
     * Stays empty until the asynchronous controller-name lookup returns a node.
     */
    private String mControllerName = "";

    private boolean mRadioIsLost = false;

    @Bindable
    public String getControllerName() {
        return mControllerName;
    }

    @Bindable
    public boolean getRadioIsLost() {
        return mRadioIsLost;
    }

    /**
     * Detaching first means two calls in a row still leave only one listener with the manager.
     */
    public void attachToDiscoveryServiceAndCheckForDisconnectedDevice() {
        detachFromDiscoveryService();

        mRadioDiscoveryListener = new IRadioDiscoveryListener() {
            @Override
            public void onRadioFound(final Radio radio) {
            }

            @Override
            public void onRadioLost(final Radio radio) {
                // Only loss events matter here; found and updated radios are ignored.
                checkIfLostRadioMatchesTheDisconnectedRadio(radio);
            }

            @Override
            public void onRadioUpdated(final Radio radio) {
            }
        };

        NetRemoteManager.getInstance().addRadioDiscoveryListener(mRadioDiscoveryListener);
    }

    public void detachFromDiscoveryService() {
        if (mRadioDiscoveryListener != null) {
            NetRemoteManager.getInstance().removeRadioDiscoveryListener(mRadioDiscoveryListener);
            mRadioDiscoveryListener = null;
        }
    }

    /**
     * Only detaches from discovery; the controller name is kept.
     */
    public void clear() {
        detachFromDiscoveryService();
    }

    /**
     * Without a last connected device, nothing is requested and the name keeps its previous value.
     * A null node result is ignored the same way.
     */
    public void retrieveLastControllerName() {
        final Radio lastConnectedDevice = ConnectionManager.getInstance().getLastConnectedDevice();
        if (lastConnectedDevice != null) {
            RadioNodeUtil.getNodeFromRadioAsync(lastConnectedDevice, NodeSysInfoControllerName.class, new RadioNodeUtil.INodeResultListener() {
                @Override
                public void onNodeResult(final NodeInfo nodeInfo) {
                    if (nodeInfo != null) {
                        final NodeSysInfoControllerName controllerNameNode = (NodeSysInfoControllerName) nodeInfo;
                        mControllerName = controllerNameNode.getValue();

                        // binding id of the controllerName property
                        notifyPropertyChanged(1);
                    }
                }
            });
        }
    }

    /**
     * With no last connected device, any lost radio fires id 10. Otherwise, only a radio equal to
     * that device does. For example, losing an unrelated radio while one is remembered fires
     * nothing.
     */
    private void checkIfLostRadioMatchesTheDisconnectedRadio(final Radio radio) {
        final Radio lastConnectedDevice = ConnectionManager.getInstance().getLastConnectedDevice();

        // binding id 10 is the radioIsLost property
        if (lastConnectedDevice == null) {
            notifyPropertyChanged(10);
        }
        else {
            if (radio.equals(lastConnectedDevice)) {
                notifyPropertyChanged(10);
            }
        }
    }
}
