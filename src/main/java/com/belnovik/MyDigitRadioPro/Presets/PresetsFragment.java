/*
 * Shows the connected radio's presets and lets the user play, store and delete them. onCreate
 * creates a PresetsUtil and registers this fragment as its listener. onActivityCreated builds the
 * list, the adapter and the status views. onResume and fragment activation request the preset
 * capabilities and register a node notification callback, and onPause or deactivation remove it. A
 * capability callback leads to a list reload, whose result fills mPresetItemsList, the list
 * backing the adapter. Standby and mode changes from the SpeakerDataManager model are watched
 * while resumed, and they refresh either the visibility of the views or the capabilities.
 */
package com.belnovik.MyDigitRadioPro.Presets;

import android.app.Activity;
import android.databinding.Observable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pritelor.NetRemoteLib.Node.BasePlayAddPresetStatus;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodePlayAddPresetStatus;
import com.pritelor.NetRemoteLib.Radio.INodeNotificationCallback;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.common.LayoutDecider;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IPageSwitchListener;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;

import java.util.ArrayList;

public class PresetsFragment extends BaseFragment implements IChildFragment, IPresetsListener, IPresetsControlListener, IPageSwitchListener {
	public static final String FRAGMENT_TAG = "TAG_PRESETS_FRAGMENT";

	private ListView mListView;
	private ArrayList<PresetItemModel> mPresetItemsList;
	private PresetsArrayAdapter mAdapter;
	private ProgressBar mEmptyProgressBar;

	/**
	 * Last capability flags received; they are reused whenever the list is refreshed after a
	 * delete, an add status or a power change.
	 */
	private boolean mIsPresetNavigationEnabled;
	private boolean mIsAddPresetEnabled;

	private PresetsUtil mPresetsUtil;
	private TextView mPresetsNotSupportedText;

	/**
	 * Null whenever no node notification listener is registered on the current radio.
	 */
	private INodeNotificationCallback mNotifCallback;

	/**
	 * A single instance is attached to both observables and is kept, so onPause can remove the
	 * same object it added.
	 */
	private Observable.OnPropertyChangedCallback mPropertyChangedCallback;
	private TextView mTextPresetsStandByMessage;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.presets_fragment, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		initPresetsUtil();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupControls();
		// When the instance is restored, the fragment activates itself here once.
		if (mIsRestoreInstance) {
			mIsRestoreInstance = false;
			onFragmentActivated();
		}
	}

	/**
	 * Runs from both onResume and onFragmentActivated; registerNotifCallbacks unregisters first,
	 * so calling it twice still leaves one listener.
	 */
	private void fragmentInitialize() {
		mPresetsUtil.updateSupportedPresetCaps();
		registerNotifCallbacks();
	}

	private void initPresetsUtil() {
		// The guard ensures the fragment is added as a PresetsUtil listener only once per
		// instance.
		if (mPresetsUtil == null) {
			mPresetsUtil = new PresetsUtil();
			mPresetsUtil.addListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		fragmentInitialize();
		mIsAddPresetEnabled = false;
		registerRadioNotifications();
	}

	@Override
	public void onPause() {
		super.onPause();
		fragmentUninitialize();
		unregisterRadioNotifications();
	}

	private void setupControls() {
		// The fragment owns this list and hands the same instance to the adapter, so
		// onPresetsUpdate refreshes rows by mutating it in place and then calling
		// notifyDataSetChanged.
		mPresetItemsList = new ArrayList<PresetItemModel>();
		mAdapter = new PresetsArrayAdapter(getActivity(),
				R.layout.presets_list_item, R.id.text1, mPresetItemsList, this);

		mListView = (ListView) getView().findViewById(
				R.id.presetsList);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				onListItemClick(position);
			}
		});

		// Unlike the other views, the progress bar is looked up in the activity's layout rather
		// than in this fragment's view.
		mEmptyProgressBar = (ProgressBar) getActivity().findViewById(R.id.emptyProgressBar);
		mPresetsNotSupportedText = (TextView) getView().findViewById(R.id.textPresetsNotSupported);
		mTextPresetsStandByMessage = (TextView) getView().findViewById(R.id.textPresetsStandByMessage);

	}


	private void registerRadioNotifications() {
		if (mPropertyChangedCallback == null) {
			mPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
				@Override
				public void onPropertyChanged(Observable observable, int i) {
					// The observables are compared by identity to find out which property fired
					// the shared callback.
					if (observable == SpeakerDataManager.getInstance().getSpeakerDataModel().currentMode) {
						if (mIsFragmentActive && mPresetItemsList != null) {
							// reload presets list when mode changes if currently active
							mPresetsUtil.updateSupportedPresetCaps();
						}
					}
					else if (observable == SpeakerDataManager.getInstance().getSpeakerDataModel().isInStandby) {
						onPowerChange();
					}
				}
			};
		}

		SpeakerDataManager.getInstance().getSpeakerDataModel().currentMode.addOnPropertyChangedCallback(mPropertyChangedCallback);
		SpeakerDataManager.getInstance().getSpeakerDataModel().isInStandby.addOnPropertyChangedCallback(mPropertyChangedCallback);
	}

	private void unregisterRadioNotifications() {
		SpeakerDataManager.getInstance().getSpeakerDataModel().currentMode.removeOnPropertyChangedCallback(mPropertyChangedCallback);
		SpeakerDataManager.getInstance().getSpeakerDataModel().isInStandby.removeOnPropertyChangedCallback(mPropertyChangedCallback);
	}

	public String getTitle() {
		return getString(R.string.presets);
	}

	@Override
	public void onBackButton() {

	}

	@Override
	public boolean isBackButtonHandledByFragment(boolean upButton) {
		return false;
	}

	@Override
	public String getStaticTag() {
		return FRAGMENT_TAG;
	}

	/**
	 * Only rows that mPresetsUtil reports as set trigger selection. Any exception from the lookup
	 * or the selection is caught and dropped.
	 */
	protected void onListItemClick(int position) {
		try {
			PresetItemModel presetItem = mAdapter.getItem(position);
			if (mPresetsUtil.isPresetSet(presetItem)) {
				selectPreset(presetItem);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPresetsUpdate(ArrayList<PresetItemModel> presetsList) {
		// Updates that arrive before setupControls has created the adapter, or that carry a null
		// list, are ignored.
		if (presetsList != null && mAdapter != null) {
			mEmptyProgressBar.setVisibility(View.INVISIBLE);
			mPresetItemsList.clear();
			mPresetItemsList.addAll(presetsList);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPresetsSupportedCapsUpdate(boolean navigatePresetsSupported, boolean addPresetsSupported) {
		mIsPresetNavigationEnabled = navigatePresetsSupported;
		mIsAddPresetEnabled = addPresetsSupported;
		updatePresetsList(mIsPresetNavigationEnabled, mIsAddPresetEnabled);
	}

	/**
	 * When navigation is unsupported no reload is requested, but showPresetSupported still
	 * switches the views to the "not supported" state.
	 */
	private void updatePresetsList(boolean presetsNavigationSupported, boolean addPresetsSupported) {
		if (presetsNavigationSupported) {
			mEmptyProgressBar.setVisibility(View.VISIBLE);
			mPresetsUtil.updatePresetsList();
		}
		showPresetSupported(presetsNavigationSupported);
	}

	private void showPresetSupported(boolean supported) {
		if (supported) {

			// The standby message replaces the list only when the radio is in standby and
			// getIsVenice() is true; in every other supported case the list is shown.
			if (SpeakerDataManager.getInstance().getSpeakerDataModel().isInStandby.get() && NetRemoteManager.getInstance().getCurrentRadio().getIsVenice()) {
				showPresetsStandbyForVenice();

			} else {
				showPresetsStandbyForAllOthers();
			}
		} else {
			showPresetsForNotSupported();
		}
	}

	private void showPresetsStandbyForVenice() {
		mEmptyProgressBar.setVisibility(View.INVISIBLE);
		mPresetsNotSupportedText.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mTextPresetsStandByMessage.setVisibility(View.VISIBLE);
	}

	private void showPresetsStandbyForAllOthers() {
		mEmptyProgressBar.setVisibility(View.INVISIBLE);
		mPresetsNotSupportedText.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		mTextPresetsStandByMessage.setVisibility(View.GONE);
	}

	private void showPresetsForNotSupported() {
		mEmptyProgressBar.setVisibility(View.INVISIBLE);
		mPresetsNotSupportedText.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mTextPresetsStandByMessage.setVisibility(View.GONE);
	}

	@Override
	public void onPresetEditSelected(PresetItemModel presetItem) {
		// Asks to store a preset at this key. Success or failure comes back as a
		// NodePlayAddPresetStatus notification, handled in onPresetAddStatus.
		mPresetsUtil.addPreset(presetItem.mKeyId);
	}

	@Override
	public void onPresetDeleteRequested(PresetItemModel presetItem) {
		// The delete runs in an AsyncTask's background method, and onPostExecute reloads the list
		// on the UI thread once it finishes.
		DeletePresetTask task = new DeletePresetTask();
		task.execute(new Long(presetItem.mKeyId));
	}

	private class DeletePresetTask extends AsyncTask<Long, Void, Void> {
		@Override
		protected Void doInBackground(Long... id) {
			// Guards against an empty varargs call.
			if(id != null && id.length > 0) {
				mPresetsUtil.deletePreset(id[0]);
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void v) {
			updatePresetsList(mIsPresetNavigationEnabled, mIsAddPresetEnabled);
		}
	}

	private void selectPreset(final PresetItemModel presetItem) {
		mPresetsUtil.selectPreset(presetItem);
		switchToNowPlayingFragment();
	}

	/**
	 * On tablet landscape nothing happens; otherwise the activity's back handling leaves this
	 * screen, and any exception from it is ignored.
	 */
	private void switchToNowPlayingFragment() {
		if (!LayoutDecider.isTabletAndLandscape(getActivity())) {
			try {
				getActivity().onBackPressed();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void setUseRadioUDN(String radioUDN) {

	}

	@Override
	public void onFragmentActivated() {
		// Initialization runs only when the base class reports that the activation is accepted;
		// deactivation below works the same way.
		if (super.onFragmentActivatedBase()) {
			fragmentInitialize();
		}
	}


	@Override
	public void onFragmentDeactivated() {
		if (super.onFragmentDeactivatedBase()) {
			fragmentUninitialize();
		}
	}

	private void fragmentUninitialize() {
		unregisterNotifCallbacks();
	}

	public void registerNotifCallbacks() {
		// Removing any earlier callback first keeps repeated calls from stacking listeners on the
		// radio.
		unregisterNotifCallbacks();
		// Without a connection no callback is created and mNotifCallback stays null.
		if (NetRemoteManager.getInstance().checkConnection()) {
			mNotifCallback = new INodeNotificationCallback() {
				@Override
				public void onNodeUpdated(NodeInfo node) {
					if (node instanceof NodePlayAddPresetStatus) {
						onPresetAddStatus((NodePlayAddPresetStatus)node);
					}
				}
			};

			NetRemoteManager.getInstance().getCurrentRadio().addNotificationListener(mNotifCallback);
		}
	}

	protected void unregisterNotifCallbacks() {
		// Removal also needs a connection; while disconnected, mNotifCallback keeps its old
		// reference.
		if (NetRemoteManager.getInstance().checkConnection()) {
			if (mNotifCallback != null) {
				NetRemoteManager.getInstance().getCurrentRadio().removeNotificationListener(mNotifCallback);
				mNotifCallback = null;
			}
		}
	}

	/**
	 * Re-evaluates visibility with the stored navigation flag, for example hiding the list when
	 * standby begins. Exceptions are printed instead of being thrown.
	 */
	private void onPowerChange() {
		try
		{
			showPresetSupported(mIsPresetNavigationEnabled);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	private void onPresetAddStatus(final NodePlayAddPresetStatus node) {
		// Only PRESET_STORRED counts as success; every other status shows the "not added" toast.
		boolean presetStoredOk = node.getValueEnum() == BasePlayAddPresetStatus.Ord.PRESET_STORRED;
		final Activity parentActivity = getActivity();
		// If the fragment has no activity, the status is dropped and no toast or refresh happens.
		if (parentActivity != null) {
			final boolean flagStoredOk = presetStoredOk;
			// The toast and the list reload are posted to the UI thread because both touch views.
			parentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(flagStoredOk) {
						Toast.makeText(parentActivity, R.string.preset_added, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(parentActivity, R.string.preset_not_added, Toast.LENGTH_SHORT).show();
					}
					updatePresetsList(mIsPresetNavigationEnabled, mIsAddPresetEnabled);
				}
			});
		}
	}
}
