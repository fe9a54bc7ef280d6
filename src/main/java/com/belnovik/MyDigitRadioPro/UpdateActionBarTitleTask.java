package com.belnovik.MyDigitRadioPro;

import android.os.AsyncTask;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.multiroom.MultiroomGroupManager;

/**
 * Writes the title into the action bar's own view. A screen's own title is shown as it is; in place of
 * the default title the connected speaker's name is shown (its group's name while grouped), and the
 * default title when none is connected.
 */
public class UpdateActionBarTitleTask extends AsyncTask<Void, Void, String> {

    private final MainActivityTabs mActivity;
    private final String mTitle;
    private final boolean mIsNotDefaultTitle;

    public UpdateActionBarTitleTask(MainActivityTabs activity, String title, boolean isNotDefaultTitle) {
        mActivity = activity;
        mTitle = title;
        mIsNotDefaultTitle = isNotDefaultTitle;
    }

    @Override
    protected String doInBackground(Void... params) {
        if (mIsNotDefaultTitle) {
            return mTitle;
        }
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (!NetRemoteManager.getInstance().checkConnection(radio)) {
            return mTitle;
        }
        if (MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup()) {
            String groupName = MultiroomGroupManager.getInstance().getCurrentGroupName();
            if (!TextUtils.isEmpty(groupName)) {
                return groupName;
            }
        }
        return radio.getFriendlyName();
    }

    @Override
    protected void onPostExecute(String title) {
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (!mActivity.isFinishing() && actionBar != null && actionBar.getCustomView() != null) {
            ((TextView) actionBar.getCustomView().findViewById(R.id.actionBarTitle)).setText(title);
        }
    }
}
