package com.belnovik.MyDigitRadioPro.speakerData;

import com.pritelor.NetRemoteLib.Node.BaseSysPower;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeSysMode;
import com.pritelor.NetRemoteLib.Node.NodeSysPower;
import com.pritelor.NetRemoteLib.Radio.INodeNotificationCallback;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;

/**
 * Keeps the one SpeakerDataModel in step with the radio it follows (the current radio, set on each
 * connection): its standby state and its mode, read on connection and then followed through the
 * radio's notifications; and sets both on the radio.
 */
public class SpeakerDataManager implements INodeNotificationCallback {

    private static SpeakerDataManager mInstance;

    private final SpeakerDataModel mSpeakerDataModel = new SpeakerDataModel();
    private Radio mRadio;
    private NodeSysCapsValidModes mValidModes;

    public static synchronized SpeakerDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new SpeakerDataManager();
        }
        return mInstance;
    }

    public SpeakerDataModel getSpeakerDataModel() {
        return mSpeakerDataModel;
    }

    public boolean isInStandby() {
        return mSpeakerDataModel.isInStandby.get();
    }

    public NodeSysCapsValidModes.Mode getCurrentMode() {
        return mSpeakerDataModel.currentMode.get();
    }

    /**
     * Follows this radio from now on (null: none); its power and mode are read in the background, and
     * its mode is unknown until then.
     */
    public synchronized void setRadio(final Radio radio) {
        if (mRadio != null) {
            mRadio.removeNotificationListener(this);
        }
        mRadio = radio;
        mValidModes = null;
        mSpeakerDataModel.currentMode.set(NodeSysCapsValidModes.Mode.UnknownMode);
        if (radio != null) {
            radio.addNotificationListener(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    readPowerAndMode(radio);
                }
            }).start();
        }
    }

    /**
     * The valid modes come first, so that a mode notified from then on can be told by its key.
     */
    private void readPowerAndMode(Radio radio) {
        NodeSysCapsValidModes validModes = radio.getNodeSyncGetter(NodeSysCapsValidModes.class).get();
        synchronized (this) {
            if (radio != mRadio) {
                return;
            }
            mValidModes = validModes;
        }
        NodeSysPower power = radio.getNodeSyncGetter(NodeSysPower.class).get();
        NodeSysMode mode = radio.getNodeSyncGetter(NodeSysMode.class).get();
        if (power != null) {
            onNodeUpdated(power);
        }
        if (mode != null) {
            onNodeUpdated(mode);
        }
    }

    @Override
    public void onNodeUpdated(NodeInfo node) {
        if (node instanceof NodeSysPower) {
            mSpeakerDataModel.isInStandby.set(((NodeSysPower) node).getValueEnum() == BaseSysPower.Ord.OFF);
        } else if (node instanceof NodeSysMode) {
            NodeSysCapsValidModes validModes = mValidModes;
            if (validModes != null) {
                mSpeakerDataModel.currentMode.set(validModes.GetModeAsEnum((NodeSysMode) node));
            }
        }
    }

    /**
     * Switches the current radio on or off.
     */
    public void enablePower(boolean powerOn) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (NetRemoteManager.getInstance().checkConnection(radio)) {
            radio.setNode(new NodeSysPower(powerOn ? BaseSysPower.Ord.ON : BaseSysPower.Ord.OFF), false);
            mSpeakerDataModel.isInStandby.set(!powerOn);
        }
    }

    /**
     * Sets the current radio's mode by the key of its valid-modes list.
     */
    public void setMode(long modeKey) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (NetRemoteManager.getInstance().checkConnection(radio)) {
            NodeSysMode modeNode = new NodeSysMode(modeKey);
            radio.setNode(modeNode, false);
            onNodeUpdated(modeNode);
        }
    }
}
