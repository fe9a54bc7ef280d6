/*
 * Builds the Google Cast settings rows off the UI thread and hands them back through a listener.
 * doInBackground reads the radio's cast usage report and adds six fixed link rows after it.
 * onPostExecute passes a copy of the rows to the listener and then drops the listener. If dispose
 * runs before onPostExecute, the result is not delivered.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import android.content.Context;
import android.os.AsyncTask;

import com.pritelor.NetRemoteLib.Node.BaseCastUsageReport;
import com.pritelor.NetRemoteLib.Node.NodeCastUsageReport;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.belnovik.MyDigitRadioPro.R;

import java.util.ArrayList;
import java.util.List;

public class GoogleCastSettingsRetrieverTask extends AsyncTask<Integer, Integer, List<SettingsItemModel>> {

	/**
	 * Used only to look up row titles from string resources.
	 */
	private Context mContext;
	/**
	 * May be null; the usage row is then built with no UDN and shown as inactive.
	 */
	private Radio mRadio;
	/**
	 * Cleared by dispose; after that, onPostExecute delivers nothing.
	 */
	private IGoogleCastSettingsRetriver mListener;
	
	public GoogleCastSettingsRetrieverTask(Radio radio, Context context, IGoogleCastSettingsRetriver listener) {
		
		this.mRadio = radio;
		this.mContext = context;
		this.mListener = listener;
	}
	
	@Override
	protected List<SettingsItemModel> doInBackground(Integer... params) {
		// The params are ignored; every run builds the same rows from mRadio.
		return createGoogleCastSettingsList();
	}

	private List<SettingsItemModel> createGoogleCastSettingsList() {
		List<SettingsItemModel> settingsList = new ArrayList<SettingsItemModel>();
		
		String radioUdn = null;
		if(mRadio != null) {		
			radioUdn = mRadio.getUDN();
		}

		// Reads the cast usage node through the radio's synchronous getter, on the background
		// thread.
		NodeCastUsageReport nodeCastUsageReport = mRadio != null
				? mRadio.getNodeSyncGetter(NodeCastUsageReport.class).get()
				: null;
		// Usage counts as active only for a non-null report whose value is ACTIVE. Any other
		// value, a missing report or no radio gives false.
		boolean isUsageActive = (nodeCastUsageReport != null) && (nodeCastUsageReport.getValueEnum() == BaseCastUsageReport.Ord.ACTIVE);
		
		settingsList.add(
				new SettingsItemModel(
						SettingsUtil.SettingsEnum.GOOGLE_CAST_USAGE,
						mContext.getString(R.string.google_cast_settings_usage),
						radioUdn,
						false,
						true,
						isUsageActive
				)
		);
				
		// The link rows follow in display order, and their types match the cases in the fragment's
		// onSelectSetting.
		settingsList.add(new SettingsItemModel(SettingsUtil.SettingsEnum.GOOGLE_CAST_LEARN, mContext.getString(R.string.google_cast_settings_learn), true));
		settingsList.add(new SettingsItemModel(SettingsUtil.SettingsEnum.GOOGLE_CAST_PRIVACY_LEARN, mContext.getString(R.string.google_cast_settings_privacy_policy), true));
		settingsList.add(new SettingsItemModel(SettingsUtil.SettingsEnum.GOOGLE_CAST_APPS, mContext.getString(R.string.google_cast_settings_apps), true));
		settingsList.add(new SettingsItemModel(SettingsUtil.SettingsEnum.GOOGLE_CAST_PRIVACY_POLICY, mContext.getString(R.string.setup_google_privacy), true));
		settingsList.add(new SettingsItemModel(SettingsUtil.SettingsEnum.GOOGLE_CAST_TOS, mContext.getString(R.string.setup_google_tos), true));
		settingsList.add(new SettingsItemModel(SettingsUtil.SettingsEnum.GOOGLE_CAST_OPEN_SOURCE, mContext.getString(R.string.google_cast_settings_legal), true));
				
		return settingsList;
	}
	
	@Override
    protected void onPostExecute(List<SettingsItemModel> settingsItemModels) {
		if(mListener != null){
			// The listener receives its own ArrayList copy of the rows.
			mListener.onGoogleCastSettingsRetrived(new ArrayList<SettingsItemModel>(settingsItemModels));
		}
		
		// Drops the listener once the result is delivered, so the task holds no further reference
		// to the fragment's callback.
		dispose();
    }
	
	public void dispose() {
		mListener = null;
	}
	
	//------------//
	// Interfaces //
	//------------//
	
	interface IGoogleCastSettingsRetriver {
		/**
		 * Runs on the UI thread with the finished rows, at most once per task, and not at all once
		 * dispose has run.
		 */
		void onGoogleCastSettingsRetrived(ArrayList<SettingsItemModel> settingsItemsList);
	}
	
}
