package com.belnovik.MyDigitRadioPro.NowPlaying;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.belnovik.MyDigitRadioPro.Volume.UndokVolumeManager;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.multiroom.MultiroomGroupManager;

/**
 * One press of a volume key: the current radio's volume (the group's master volume while grouped) goes
 * one device step up or down, and the shared volume model shows the new percent.
 */
public class UpdateVolumeFromHWButtonsTask extends AsyncTask<Void, Void, Integer> {

    private final int mKeyCode;

    public UpdateVolumeFromHWButtonsTask(Activity activity, int keyCode) {
        mKeyCode = keyCode;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (!NetRemoteManager.getInstance().checkConnection()) {
            return null;
        }
        MultiroomGroupManager multiroomGroupManager = MultiroomGroupManager.getInstance();
        multiroomGroupManager.initVolumeSteps();
        int step = (int) Math.max(1, Math.round(100.0 / multiroomGroupManager.getMaxVolumeSteps()));
        PlayControlViewModel.getInstance().changeVolume(mKeyCode == KeyEvent.KEYCODE_VOLUME_UP ? step : -step);
        return multiroomGroupManager.getVolume(multiroomGroupManager.isCurrentDeviceInAnyMultiroomGroup() ? MultiroomGroupManager.CLIENT_ID_MASTER : MultiroomGroupManager.CLIENT_ID_DEVICE);
    }

    @Override
    protected void onPostExecute(Integer volume) {
        if (volume != null) {
            UndokVolumeManager.getInstance().getVolumeDataModel().volume.set(volume);
        }
    }
}
