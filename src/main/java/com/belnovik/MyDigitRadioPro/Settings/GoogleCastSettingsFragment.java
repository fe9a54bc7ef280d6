/*
 * Shows the radio's Google Cast settings as a list, with rows that open web pages. setupControls
 * builds a GoogleCastSettingsRetrieverTask and starts it. When the task finishes, its callback
 * stores the rows, binds a SettingsArrayAdapter to the list view and sends row clicks through
 * onListItemClick to onSelectSetting. onPause detaches and cancels the task. onResume builds a new
 * task only when the old one was cancelled, so the first onResume after onActivityCreated does not
 * start a second load.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.TaskHelper;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.R;

import java.util.ArrayList;

public class GoogleCastSettingsFragment extends Fragment implements
										IChildFragment,
										ISettingsControlListener{
		
	public static final String FRAGMENT_TAG = "TAG_GOOGLE_CAST_SETTINGS_FRAGMENT";
	
	/**
	 * Starts empty in setupControls and is replaced by the task's rows on each delivered load.
	 */
	private ArrayList<SettingsItemModel> mSettingsItemsList;
	/**
	 * The load in progress or the last one run; dispose uses it to stop loading and onResume uses
	 * it to restart.
	 */
	private GoogleCastSettingsRetrieverTask googleCastSettingsRetrieverTask;
	/**
	 * Stays null until the first load delivers its rows; onListItemClick reads the clicked row
	 * from it.
	 */
	private SettingsArrayAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		return inflater.inflate(R.layout.google_cast_settings_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setHasOptionsMenu(true);
		
		// setup controls
		setupControls();
	}
		

	@Override
	public void onResume() {
		super.onResume();
		// A load that onPause cancelled starts again.
		if(googleCastSettingsRetrieverTask != null && googleCastSettingsRetrieverTask.isCancelled()) {
			setupControls();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pausing detaches and cancels the load; onResume builds and starts a new one through
		// setupControls.
		dispose();
	}
	
	// Setup Listeners
	protected void setupControls() {
		mSettingsItemsList = new ArrayList<SettingsItemModel>();
		
		Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
		// The activity is the task's Context for string lookups. The callback runs on the UI
		// thread after doInBackground, so it may touch views.
		googleCastSettingsRetrieverTask = new GoogleCastSettingsRetrieverTask(radio, getActivity(), new GoogleCastSettingsRetrieverTask.IGoogleCastSettingsRetriver() {

			@Override
			public void onGoogleCastSettingsRetrived(ArrayList<SettingsItemModel> settingsItemsList) {
				mSettingsItemsList = settingsItemsList;
				
				mAdapter = new SettingsArrayAdapter(getContext(),
						R.layout.settings_list_item,
						R.id.text1,
						mSettingsItemsList);			
				// The list view is bound only when data arrives, so the list stays empty until the
				// task posts its result.
				ListView deviceListView = (ListView) getView().findViewById(R.id.googleCastSettingsList);
				deviceListView.setAdapter(mAdapter);
				deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						onListItemClick(position);
					}		
				});
			}
		});
		
		// Starts the task unless it is already running; TaskHelper is handed the task to execute.
		if(googleCastSettingsRetrieverTask.getStatus() != AsyncTask.Status.RUNNING) {
			TaskHelper.execute(googleCastSettingsRetrieverTask);
		}
	}
	
	protected void onListItemClick(int position) {
		// Position maps straight to an adapter row. Any exception from the lookup or from opening
		// the link is printed and dropped, and the screen stays as it is.
		try {
			SettingsItemModel settingsItem = mAdapter.getItem(position);
			onSelectSetting(settingsItem);
		}
		catch (Exception e) {
			e.printStackTrace();
		}			
	}
	
	protected void onSelectSetting(SettingsItemModel settingsItem) {
		String uri = null;

		// Only link rows set a URI. GOOGLE_CAST_USAGE has no case here, so tapping it leaves uri
		// null and nothing opens.
		switch(settingsItem.mType) {
			case GOOGLE_CAST_LEARN:
				uri = getString(R.string.google_cast_settings_learn_link);
				break;
			case GOOGLE_CAST_PRIVACY_LEARN:
				uri = getString(R.string.google_cast_settings_privacy_learn_link);
				break;
			case GOOGLE_CAST_APPS:
				uri = getString(R.string.google_cast_more_apps_link);
				break;
			case GOOGLE_CAST_PRIVACY_POLICY:
				uri = getString(R.string.google_cast_settings_privacy_policy_link);
				break;
			case GOOGLE_CAST_TOS:
				uri = getString(R.string.google_cast_settings_tos_link);
				break;
			case GOOGLE_CAST_OPEN_SOURCE:
				uri = getString(R.string.google_cast_settings_open_source_link);
				break;
		}
		
		if(uri != null){
			// Each link comes from a string resource and is opened with ACTION_VIEW. If no app can
			// handle it, the exception reaches the catch in onListItemClick.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			startActivity(browserIntent);
		}
	}
	
	/**
	 * Clears the task's listener before cancelling, so a result that still arrives reaches no
	 * callback. cancel(true) also interrupts the background work.
	 */
	private void dispose() {
		if(googleCastSettingsRetrieverTask != null){
			googleCastSettingsRetrieverTask.dispose();
			googleCastSettingsRetrieverTask.cancel(true);
		}
	}
	
	
	//------------------//
	// Override Methods //
	//------------------//
	
	@Override	
	public void onSettingsUpdated(SettingsItemModel settingItem) {
	}
	
	/**
	 * Neither settings-update callback acts on this screen; the rows change only through a new
	 * load.
	 */
	@Override	
	public void onSettingsUpdated(ArrayList<SettingsItemModel> settingsList) {
	}

	@Override
	public String getTitle() {
		// Uses getContext, so the fragment must be attached when the title is requested.
		return this.getContext().getString(R.string.google_cast_settings);
	}
	
	@Override
	public boolean isBackButtonHandledByFragment(boolean upButton) {		
		// Back and up presses are always left to the host.
		return false;
	}
	
	@Override
	public void onBackButton() {
	}
	
	@Override
	public String getStaticTag() {		
		return FRAGMENT_TAG;
	}

	/**
	 * The given UDN is ignored; loads always use NetRemoteManager's current radio.
	 */
	@Override
	public void setUseRadioUDN(String udn) {
		
	}
}
