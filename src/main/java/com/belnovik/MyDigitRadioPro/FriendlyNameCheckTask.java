package com.belnovik.MyDigitRadioPro;

import android.app.Activity;
import android.os.AsyncTask;

import com.pritelor.NetRemoteLib.Node.NodeSysInfoFriendlyName;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;

/**
 * Reads the current radio's name from the radio; when it differs from the name the app holds, the held
 * name is replaced. The listener hears on the UI thread whether the name changed.
 */
public class FriendlyNameCheckTask extends AsyncTask<Void, Void, Boolean> {

    private final Activity mActivity;
    private OnTaskFinish mListener;

    public FriendlyNameCheckTask(Activity activity) {
        mActivity = activity;
    }

    public void setFinishTaskListener(OnTaskFinish listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (!NetRemoteManager.getInstance().checkConnection(radio)) {
            return false;
        }
        NodeSysInfoFriendlyName nameNode = radio.getNodeSyncGetter(NodeSysInfoFriendlyName.class).get();
        if (nameNode == null || nameNode.getValue().equals(radio.getFriendlyName())) {
            return false;
        }
        radio.setFriendlyName(nameNode.getValue());
        return true;
    }

    @Override
    protected void onPostExecute(Boolean nameChanged) {
        if (mListener != null && !mActivity.isFinishing()) {
            mListener.onFinished(nameChanged);
        }
    }

    public interface OnTaskFinish {
        void onFinished(boolean nameChanged);
    }
}
