package com.belnovik.MyDigitRadioPro.Volume;

import android.os.AsyncTask;

import com.pritelor.NetRemoteLib.Node.BaseSysAudioMute;
import com.pritelor.NetRemoteLib.Node.NodeSysAudioMute;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.multiroom.MultiroomGroupManager;

/**
 * Reads the current radio's volume in percent (the group's master volume while grouped) and its mute
 * state, and hands them to the listener on the UI thread. Without a connected radio the listener hears
 * nothing.
 */
public class UpdateVolumeTask extends AsyncTask<Void, Void, Boolean> {

    private IVolumeUpdatesListener mListener;
    private int mVolume;
    private boolean mIsMuted;

    public UpdateVolumeTask(IVolumeUpdatesListener listener) {
        mListener = listener;
    }

    /**
     * Gives the result of this still running task to another listener.
     */
    public void setInterfaceListener(IVolumeUpdatesListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (!NetRemoteManager.getInstance().checkConnection(radio)) {
            return false;
        }
        MultiroomGroupManager multiroomGroupManager = MultiroomGroupManager.getInstance();
        multiroomGroupManager.initVolumeSteps();
        mVolume = multiroomGroupManager.getVolume(multiroomGroupManager.isCurrentDeviceInAnyMultiroomGroup() ? MultiroomGroupManager.CLIENT_ID_MASTER : MultiroomGroupManager.CLIENT_ID_DEVICE);
        NodeSysAudioMute muteNode = radio.getNodeSyncGetter(NodeSysAudioMute.class).get();
        mIsMuted = muteNode != null && muteNode.getValueEnum() == BaseSysAudioMute.Ord.MUTE;
        return true;
    }

    @Override
    protected void onPostExecute(Boolean volumeRead) {
        if (volumeRead && mListener != null) {
            mListener.onVolumeRetrieved(mVolume, mIsMuted);
        }
    }
}
