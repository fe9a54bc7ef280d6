package com.belnovik.MyDigitRadioPro;

import android.app.Activity;
import android.os.AsyncTask;

import com.pritelor.NetRemoteLib.Node.NodeSysInfoFriendlyName;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the current radio's name from the radio. It has changed when it differs from the name that the
 * last check read from that radio (before any check: the name the app held when the first check was
 * made, since the radio's own name notifications update the held name, also while a check runs). The
 * app then holds the name read. The listener hears on the UI thread whether the name changed.
 */
public class FriendlyNameCheckTask extends AsyncTask<Void, Void, Boolean> {

    private static final Map<String, String> sCheckedNames = new HashMap<>();

    private final Activity mActivity;
    private OnTaskFinish mListener;

    public FriendlyNameCheckTask(Activity activity) {
        mActivity = activity;
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (radio != null) {
            synchronized (sCheckedNames) {
                sCheckedNames.putIfAbsent(radio.getUDN(), radio.getFriendlyName());
            }
        }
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
        if (nameNode == null) {
            return false;
        }
        String previousName;
        synchronized (sCheckedNames) {
            previousName = sCheckedNames.put(radio.getUDN(), nameNode.getValue());
        }
        if (previousName == null) {
            previousName = radio.getFriendlyName();
        }
        radio.setFriendlyName(nameNode.getValue());
        return !nameNode.getValue().equals(previousName);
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
