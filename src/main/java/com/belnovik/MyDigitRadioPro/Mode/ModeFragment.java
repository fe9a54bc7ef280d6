/*
 * Shows the speaker's available audio sources as an expandable list and changes the mode when the
 * user taps one. Modes are requested through ModeRadioUtil.getAvailableModes and come back in
 * onModesUpdate, which reads the cast state; continueModesUpdate then groups them into a row list
 * and a child map, and swaps both into the adapter's collections on the UI thread. A tap goes
 * through onModeItemClick and opens the cast apps screen, opens an external app, or changes the
 * mode. On a speaker in a multiroom group, a mode that is not streamable first asks to remove the
 * speaker from its group through a queued multiroom operation, and onOperationComplete then
 * applies the change and reconnects. onResume registers the mode, connection and grouping
 * listeners and onPause removes them; the progress dialog is closed either by a mode notification
 * or by a five-second timer that navigates anyway.
 */
package com.belnovik.MyDigitRadioPro.Mode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pritelor.NetRemoteLib.Node.BaseCastTos;
import com.pritelor.NetRemoteLib.Node.NodeCastTos;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes.Mode;
import com.pritelor.NetRemoteLib.Node.NodeSysMode;
import com.pritelor.NetRemoteLib.Radio.IGetNodeCallback;
import com.pritelor.NetRemoteLib.Radio.INodeNotificationCallback;
import com.pritelor.NetRemoteLib.Radio.NodeErrorResponse;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.common.DialogsHolder;
import com.pritelor.components.common.ExternalAppsOpener;
import com.pritelor.components.common.TaskHelper;
import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;
import com.pritelor.components.connection.IConnectionStateListener;
import com.pritelor.components.multiroom.IMultiroomGroupingListener;
import com.pritelor.components.multiroom.IMultiroomOperationListener;
import com.pritelor.components.multiroom.MultiroomDeviceModel;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomOperation;
import com.pritelor.components.multiroom.MultiroomOperationResult;
import com.pritelor.loggerlib.FsLogger;
import com.belrorel.localmediaplayback.LocalMediaDMR;
import com.belnovik.MyDigitRadioPro.Browse.BrowseDMRFragment;
import com.belnovik.MyDigitRadioPro.Browse.BrowseFragment;
import com.belnovik.MyDigitRadioPro.Browse.BrowseLocalMediaHelper;
import com.belnovik.MyDigitRadioPro.Connection.ConnectionManager;
import com.belnovik.MyDigitRadioPro.Connection.IConnectToSpeakerOrGroup;
import com.belnovik.MyDigitRadioPro.FragmentFactory;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IPageSwitchListener;
import com.belnovik.MyDigitRadioPro.IParentActivity;
import com.belnovik.MyDigitRadioPro.MainActivityTabs;
import com.belnovik.MyDigitRadioPro.Mode.ModeItemModel.CastApp;
import com.belnovik.MyDigitRadioPro.Multiroom.MultiroomDialogsUtil;
import com.belnovik.MyDigitRadioPro.Multiroom.MultiroomOperationsQueueExecutorTask;
import com.belnovik.MyDigitRadioPro.NowPlaying.NowPlayingBaseFragment;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Settings.AnalyticsSender;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance receives mode lists, page switches, connection changes, grouping updates and
 * multiroom operation results; most of these callbacks post their view work through runOnUiThread
 * rather than touching views directly.
 */
public class ModeFragment extends BaseFragment implements IChildFragment, IAvailableModesListener, IPageSwitchListener,
		IConnectionStateListener, IMultiroomGroupingListener, IMultiroomOperationListener {

    /**
     * Five seconds after the progress dialog opens, TimeoutTask closes it and navigates as if the
     * mode change had been confirmed.
     */
    private static final long MODE_CHANGE_DLG_WAIT_TIMEOUT_MS = 5000;
	private static final String MODE_CHANGE_PROGRESS_DLG = "MODE_CHANGE_PROGRESS_DLG";
	private static final String MODE_LOCAL_MEDIA = "Local Media";
	public static final String FRAGMENT_TAG = "TAG_MODE_FRAGMENT";


	/**
	 * Group rows shown by the adapter; setupControls hands this same instance to the adapter, so
	 * updates clear and refill it rather than replacing it.
	 */
	private ArrayList<ModeItemModel> mModesItemsList;
	/**
	 * Maps each group row to its child rows and is shared with the adapter in the same way; an
	 * empty list makes the group row itself clickable as a source.
	 */
	private HashMap<ModeItemModel, List<ModeItemModel>> mModesMap;
	private ModeExpandableArrayAdapter mAdapter;

	private ExpandableListView mListView;
	private INodeNotificationCallback mModeNotifCallback;
	/**
	 * Remembers which radio mModeNotifCallback was added to.
	 */
	private Radio mModeNotifRadio;
	private ProgressDialog mModeChangeProgressDlg;
	private View mEmptyListView;
	private View mNoConnectionView;

	private Context mAppContext;

	protected Timer mTimeoutTimer;
	protected TimerTask mTimeoutTimerTask;

	/**
	 * Set by changeMode so that the next mode notification navigates away; a notification without
	 * it is treated as a change made on the speaker. It is reset in fragmentUninitialize.
	 */
	private boolean mIsModeChangedFromApp = false;
	/**
	 * True outside the resumed state; the connection and grouping callbacks check it so they skip
	 * UI work after onPause.
	 */
	private boolean mIsStopping = true;
	
	/**
	 * Last item chosen as an audio source; it is read after the async steps (operation result,
	 * notification, timeout) to pick the mode and the screen to open.
	 */
	private ModeItemModel currentModeItem = null;

	public ModeFragment() {
		super();
		forceResumeOnActivated = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mode_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);
		// Application context, used for grouping in continueModesUpdate and cleared in onDestroy.
		mAppContext = getActivity().getApplicationContext();
		setupControls();

		// mIsRestoreInstance is inherited; after a restore, activation runs here because it needs
		// the views that setupControls has just created.
		if (mIsRestoreInstance) {
			mIsRestoreInstance = false;

			onFragmentActivated();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsStopping = false;
		// Runs on every resume: fetches the modes and registers the three listeners.
		fragmentInitialize();
	}

	@Override
	public void onPause() {
		super.onPause();
		fragmentUninitialize();
		mIsStopping = true;
	}

	@Override
	public void onDestroy() {
		mAppContext = null;
		if (mAdapter != null) {
			mAdapter.dispose();
		}
		super.onDestroy();
	}

	@Override
	public synchronized void onFragmentActivated() {
		// onFragmentActivatedBase decides whether activation goes ahead; if it does, the list is
		// collapsed outside a group, the modes are fetched again and the connection views are
		// updated.
		if (super.onFragmentActivatedBase()) {
            collapseListViewIfCurrentConnectionIsNotGroup();
            updateModes();
			checkRadioConnection();
		}
	}

	@Override
    public synchronized void onFragmentDeactivated() {
        if (!super.onFragmentDeactivatedBase()) {
            return;
        }
    }

	/**
	 * Creates the list and map collections once and binds them to the adapter, so later refreshes
	 * only have to change their contents.
	 */
	private void setupControls() {

		mModesItemsList = new ArrayList<ModeItemModel>();
		mModesMap = new HashMap<ModeItemModel, List<ModeItemModel>>();
		mAdapter = new ModeExpandableArrayAdapter(getContext(), mModesItemsList, mModesMap);

		mListView = (ExpandableListView) getView().findViewById(R.id.modesList);
		mListView.setAdapter(mAdapter);
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPos, long id) {
                boolean clickHandled = false;

                //Handling click only if current mode group has no sublist
                if (mAdapter.getChildrenCount(groupPos) <= 0) {
                    ModeItemModel groupItem = (ModeItemModel) mAdapter.getGroup(groupPos);
                    // A row with a null or empty mode id is consumed without any action.
                    if (groupItem.mModeId != null && !groupItem.mModeId.equals("")) {
                        onModeItemClick(groupItem);
                    }

                    // Returning true stops ExpandableListView from toggling the row; rows that
                    // have children return false and expand normally.
                    clickHandled = true;
                }

                return clickHandled;
			}
		});
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Child rows are the per-radio entries of a shared mode and go through the same
				// handler as a childless group.
				ModeItemModel childItem = (ModeItemModel) mAdapter.getChild(groupPosition, childPosition);

				onModeItemClick(childItem);

				return true;
			}
		});

		mEmptyListView = getView().findViewById(R.id.empty);
		// The list shows this view automatically whenever the adapter has no groups.
		mListView.setEmptyView(mEmptyListView);

		// Removes the default expand arrow.
		mListView.setGroupIndicator(null);

		mNoConnectionView = getView().findViewById(R.id.textNoConnection);
	}

	/**
	 * Registers the current radio with FragmentFactory for DMR browsing and publishes DMR as the
	 * current mode, so the browse screen loads.
	 */
	private void forceDMRBrowseFragmentLoad()
	{
		FragmentFactory.getInstance().addDMRRadio(NetRemoteManager.getInstance().getCurrentRadio());
		SpeakerDataManager.getInstance().getSpeakerDataModel().currentMode.set(Mode.DMR);
	}

	/**
	 * Broadcasts a stop command, keyed by the current radio's UDN, to the local media receiver;
	 * nothing is sent if there is no current radio or no activity.
	 */
	private void cleanDMRPlaylist() {
		Radio radio = NetRemoteManager.getInstance().getCurrentRadio() ;
		if(radio != null) {
			Intent intent = new Intent(LocalMediaDMR.LOCAL_MUSIC_CMD_RECEIVER);
			intent.putExtra("cmd", LocalMediaDMR.CMD_STOP_PLAY);
			intent.putExtra("udn", radio.getUDN());
			Activity activity = getActivity();
			if (activity != null) {
				activity.sendBroadcast(intent);
			}
		}
	}

	private void onModeItemClick(ModeItemModel modeItem) {

        AnalyticsSender.sendMusicSourceChangingAnalytics(modeItem.mName);

        //Handle cast app opening
        if (modeItem.mApp == CastApp.MoreApps) {
            try {
                ((IParentActivity)getActivity()).switchFragment(GoogleCastAppsFragment.FRAGMENT_TAG);

            } catch (Exception e) {
                FsLogger.log("Launch webview failed - " + e.getMessage());
            }
        }
        else if (modeItem.mApp != CastApp.NONE) {
            switchToExternalApp(modeItem.mApp);
        }
        //Handle audio source changing
        else {
            // Stored before branching so that later async callbacks know which item was requested,
            // even when the change waits behind a dialog.
            currentModeItem = modeItem;

            // Items without a radio do nothing here.
            if (modeItem.mRadio != null) {
                //User selected mode for current speaker
                if (isCurrentRadio(modeItem)) {
                    FsLogger.log("Changing mode for current radio " + modeItem.mRadio);

                    changeModeForCurrentRadio(modeItem);
                } //User selected mode for client
                else {
                    FsLogger.log("Changing mode for client");

                    changeModeForClientRadio(modeItem);
                }
            }
        }
	}
	
	private void changeModeForClientRadio(ModeItemModel modeItem) {
		// A negative mKey is ignored, so such items never change the mode.
		if (modeItem.mKey >= 0) {
			changeModeWhileMultiroom(modeItem);
		}
	}

	/**
	 * Compares with Radio.equals against the manager's current radio; if there is no current radio
	 * the result is false.
	 */
	private boolean isCurrentRadio(ModeItemModel modeItem) {
		return modeItem.mRadio.equals(NetRemoteManager.getInstance().getCurrentRadio());
	}

	private void changeModeForCurrentRadio(ModeItemModel modeItem) {
		if (modeItem.mKey >= 0) {
			//We turn on the power by ourselves, if current speaker is off
			if (SpeakerDataManager.getInstance().isInStandby()) {
				SpeakerDataManager.getInstance().enablePower(true);
				// The mode is set right after power-on, and the user goes straight to Now Playing
				// without the progress dialog or the wait for a notification.
				SpeakerDataManager.getInstance().setMode(modeItem.mKey);

				switchFragmentTo(null, NowPlayingBaseFragment.FRAGMENT_TAG);
			} else {
				//If current speaker is in some multiroom group, the mode change may need
				//a warning dialog and the user's reply
				if (MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup()) {
					changeModeWhileMultiroom(modeItem);
				} else {
					changeMode(modeItem);
				}
			}
		}
	}
	
	/**
	 * Any exception thrown while deciding or showing the dialog is swallowed, so the tap leaves
	 * the mode unchanged.
	 */
	private void changeModeWhileMultiroom(ModeItemModel modeItem) {
		try {
			//If new mode is streamable, we don't need to show dialog and remove speaker from multiroom group.
			if (modeItem.mIsStreamable) {
				changeMode(modeItem);
			} else {
				//Otherwise, we warn user about mode changing
				showConfirmStandaloneModeChangeDlg(getActivity(), modeItem);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Reselecting the active mode skips the progress dialog, but the flag below is still set, so a
	 * later mode notification still navigates.
	 */
	private void changeMode(ModeItemModel modeItem) {
		try {
			if (!modeItem.mIsCurrentModeSelected) {
				showModeChangingProgressDlg(getActivity());
			}

			//Mark the mode change as started from the app
			mIsModeChangedFromApp = true;
			
			// When leaving DMR, the local playlist is stopped, the DMR radio is unregistered and
			// the local media notification is removed before the new mode is sent.
			if (Mode.DMR != NodeSysCapsValidModes.ConvertIdToEnum(modeItem.mModeId)) {
				cleanDMRPlaylist();
				FragmentFactory.getInstance().removeDMRRadio(NetRemoteManager.getInstance().getCurrentRadio());
				BrowseLocalMediaHelper.removeNotification(BrowseDMRFragment.getLocalMediaService());
			}
			Radio currentRadio = NetRemoteManager.getInstance().getCurrentRadio();
			// The current radio is set through SpeakerDataManager; any other radio, such as a
			// group client, is set asynchronously with no callback.
			if(currentRadio != null && currentRadio.equals(modeItem.mRadio)) {
				SpeakerDataManager.getInstance().setMode(modeItem.mKey);
			} else {
				ModeRadioUtil.setModeAsync(modeItem.mRadio, modeItem.mKey, null);
			}
			// For DMR, NodeSysMode is read from the item's radio, and once it answers the browse
			// screen is loaded and onModeChange runs directly instead of waiting for a
			// notification.
			if (Mode.DMR == NodeSysCapsValidModes.ConvertIdToEnum(modeItem.mModeId)) {
				modeItem.mRadio.getNode(NodeSysMode.class, false, true, new IGetNodeCallback() {

					@Override
					public void getNodeResult(NodeInfo node) {
						forceDMRBrowseFragmentLoad();
						MainActivityTabs act = (MainActivityTabs) getActivity();

						if (act != null) {
							act.onModeChange();
							// In landscape only, the selection tick moves to this item at once
							// instead of waiting for the refreshed list.
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
								mAdapter.removeSelectionTick();
								modeItem.mIsCurrentModeSelected=true;
								mAdapter.notifyDataSetChanged();
								}
							onModeChange();
						}
					}

					// On error nothing happens here; the progress dialog is then closed by the
					// timeout.
					@Override
					public void getNodeError(@SuppressWarnings("rawtypes") Class nodeType, NodeErrorResponse error) {
					}
				});
			}
		} catch (Exception e) {}
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.mode);
	}

	/**
	 * Requests modes only while connected; the result arrives later in onModesUpdate.
	 */
	private void updateModes() {
		if (NetRemoteManager.getInstance().checkConnection()) {
			ModeRadioUtil.getAvailableModes(this);
			FsLogger.log("ModeFragment: connection OK");
		}
	    else {
            FsLogger.log("ModeFragment: no connection");
        }
	}

	@Override
	public void onBackButton() {
	}

	@Override
	public boolean isBackButtonHandledByFragment(boolean upButton) {
		return false;
	}

	@Override
	public void onModesUpdate(Radio radio, final List<ModeItemModel> modesList) {
		// The cast state decides whether cast entries are added during grouping; a failed read
		// counts as cast disabled, so the list still refreshes.
		radio.getNode(NodeCastTos.class, false, new IGetNodeCallback() {

			@Override
			public void getNodeResult(NodeInfo node) {
				NodeCastTos nodeCastTos = (NodeCastTos) node;

				// Cast counts as enabled only for the ACTIVE value.
				boolean castEnabled = (nodeCastTos.getValueEnum() == BaseCastTos.Ord.ACTIVE);

				continueModesUpdate(modesList, castEnabled);
			}

			@Override
			public void getNodeError(@SuppressWarnings("rawtypes") Class nodeType, NodeErrorResponse error) {
				continueModesUpdate(modesList, false);
			}
		});

	}

	/**
	 * Grouping and map building run on the calling thread into new collections; only the swap into
	 * the shared collections runs on the UI thread, so the adapter never sees a half-built list.
	 */
	private void continueModesUpdate(List<ModeItemModel> modesList, boolean castEnabled) {
		Activity parentActivity = getActivity();
		if (parentActivity != null) {
            //Group and sort modes
			final List<ModeItemModel> groupedModesList = ModesGroupedUtil.getGroupedModesList(modesList, mAppContext, castEnabled);

			final List<ModeItemModel> newGroupList = new ArrayList<>();
			final HashMap<ModeItemModel, List<ModeItemModel>> newSourcesMap = new HashMap<>();
			// selected is the last item flagged as the current mode, or null if none is flagged.
			final ModeItemModel selected = generateSourcesMap(groupedModesList, newGroupList, newSourcesMap);

			parentActivity.runOnUiThread(new Runnable() {
				public void run() {
					mModesItemsList.clear();
					mModesItemsList.addAll(newGroupList);
			
					mModesMap.clear();
					mModesMap.putAll(newSourcesMap);

					mAdapter.notifyDataSetChanged();

					// When the current mode is DMR the browse screen stays loaded; otherwise any
					// DMR playlist and DMR registration for the current radio are cleared.
					if (selected != null && selected.mModeId.equalsIgnoreCase(Mode.DMR.name())) {
						forceDMRBrowseFragmentLoad();
					} else {
						cleanDMRPlaylist();
						FragmentFactory.getInstance().removeDMRRadio(NetRemoteManager.getInstance().getCurrentRadio());
					}
				}
			});
		}
	}
	
	/**
	 * Groups modes that have their own input by mode id and streamability. Example: radios A and B
	 * both report mode X with equal streamability. A's item becomes the group with an empty list;
	 * when B comes, A is added as a child first and then B, giving [A, B]. A third radio C adds
	 * only C. Items with key -1 or without their own input each become a childless group of their
	 * own.
	 */
	private ModeItemModel generateSourcesMap(List<ModeItemModel> groupedModesList, List<ModeItemModel> newGroupList, HashMap<ModeItemModel, List<ModeItemModel>> newSourcesMap) {
		ModeItemModel selected = null;
		for (final ModeItemModel item : groupedModesList) {
			if (item.mIsCurrentModeSelected) {
				selected = item;
			}
			//Filling mapping of group mode and list of all radios with it's mode
			if (item.mKey != -1 && ModeRadioUtil.isModeWithOwnInput(item.mModeId)) {

				boolean isFound = false;
				for (ModeItemModel keyMode: newSourcesMap.keySet()) {
					if (keyMode.mModeId.equals(item.mModeId) && keyMode.mIsStreamable == item.mIsStreamable) {
						isFound = true;
						//modes for different devices with same mode id
						if (keyMode.mRadio != item.mRadio && !newSourcesMap.get(keyMode).contains(keyMode)) {
							newSourcesMap.get(keyMode).add(keyMode);
						}
						newSourcesMap.get(keyMode).add(item);
						break;
					}
				}

				if (!isFound) {
					ArrayList<ModeItemModel> radiosList = new ArrayList<>();
					newSourcesMap.put(item, radiosList);
					newGroupList.add(item);
				}
			} else {
				newSourcesMap.put(item, new ArrayList<ModeItemModel>());
				newGroupList.add(item);
			}
		}
		
		return selected;
	}

	@Override
	public String getStaticTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public void setUseRadioUDN(String radioUDN) {
	}

	@SuppressWarnings("deprecation")
	private void showConfirmStandaloneModeChangeDlg(final Context context, final ModeItemModel modeItem) {
		// The key lets DialogsHolder skip a second copy while one is showing or while the activity
		// is finishing.
		String dialogKey = "standalone_mode_change_dlg";
		if (!DialogsHolder.isShowingOrActivityIsFinishing(dialogKey, (Activity) context)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(context.getString(R.string.standalone_mode_selected));
			// Cancel closes with no action; only OK removes the speaker from its group.
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					changeModeAndConnectToStandaloneRadio(modeItem);
				}
			});

			AlertDialog dlg = builder.create();
			DialogsHolder.addDialogToCollection(dialogKey, dlg);
			dlg.show();
		}
	}
	
	/**
	 * Builds one operation that removes the item's speaker from its current group: the new group
	 * id and name are empty and the current group is recorded as the old one. Nothing happens if
	 * the radio or its multiroom device is unknown.
	 */
	private void changeModeAndConnectToStandaloneRadio(ModeItemModel modeItem) {
		Context parentActivity = getActivity();
		Radio radio = modeItem.mRadio;
		if (radio != null) {
			MultiroomDeviceModel deviceModel = MultiroomGroupManager.getInstance().getDeviceByUdn(radio.getUDN());
			if (deviceModel != null) {
				List<MultiroomOperation> operationList = new ArrayList<>();
		
				MultiroomOperation operation = new MultiroomOperation();
				operation.mMultiroomDeviceUDN = deviceModel.mMultiroomUDN;
				operation.mGroupId = "";
				operation.mOldGroupId = MultiroomGroupManager.getInstance().getCurrentGroupId();
				operation.mGroupName = "";
				operation.mOldGroupName = MultiroomGroupManager.getInstance().getCurrentGroupName();
				operation.mOperationType = MultiroomOperation.MultiroomGroupEditOperation.ADD_REMOVE_SPEAKER_TO_FROM_GROUP;
				operationList.add(operation);
                        
				MultiroomOperationsQueueExecutorTask executorTask =
						new MultiroomOperationsQueueExecutorTask(parentActivity, operationList, this);
				// The result comes back through onOperationComplete on this fragment.
				TaskHelper.execute(executorTask);
			}
		}
	}
	
	@Override
	public void onOperationComplete(MultiroomOperationResult result) {
		Activity parentActivity = getActivity();
		switch (result.mOperationResult) {
			case DESTROY_GROUP_ERR:
				MultiroomDialogsUtil.showDestroyGroupError(parentActivity);
				break;
			case UNGROUP_DEVICE_ERR:
				MultiroomDialogsUtil.showUngroupDeviceError(parentActivity);
				break;
		}

		// On success the stored item is changed now that the speaker stands alone, and the app
		// reconnects to that radio; the parent activity must implement IConnectToSpeakerOrGroup.
		if (result.mOperationResult == MultiroomOperationResult.OperationResult.SUCCESS && currentModeItem != null
				&& currentModeItem.mRadio != null) {
			Radio radio = currentModeItem.mRadio;
			changeMode(currentModeItem);
			if (parentActivity != null && radio != null) {
				ConnectionManager.getInstance().tryConnectToSelectedRadio(radio, parentActivity, (IConnectToSpeakerOrGroup)parentActivity);
			}
		}
	}

	/**
	 * Replaces any open progress dialog, which also cancels its timer, and starts a new
	 * five-second timeout; the work runs on the UI thread because callers may not be on it.
	 */
	private void showModeChangingProgressDlg(final Activity parentActivity) {
		if (parentActivity != null) {
			parentActivity.runOnUiThread(new Runnable() {
			public void run() {
				closeModeChangingProgressDlg();
			    mModeChangeProgressDlg = new ProgressDialog(parentActivity);
				mModeChangeProgressDlg.setMessage(getString(R.string.please_wait));
				mModeChangeProgressDlg.setIndeterminate(true);
				mModeChangeProgressDlg.setCancelable(false);
				DialogsHolder.addDialogToCollection(MODE_CHANGE_PROGRESS_DLG, mModeChangeProgressDlg);
				mModeChangeProgressDlg.show();
		
				initTimeoutTimer(MODE_CHANGE_DLG_WAIT_TIMEOUT_MS);
                }
			});
		}
	}
	
	/**
	 * The timer is stopped first, so a pending timeout cannot fire after the dialog is closed in
	 * another way. Dismiss is skipped while the activity is finishing and errors are swallowed,
	 * but the reference is always cleared.
	 */
	private void closeModeChangingProgressDlg() {
		stopTimeoutTimer();
		
	    if (mModeChangeProgressDlg != null) {
		    if (mModeChangeProgressDlg.isShowing()) {
				try {
					Activity parentActivity = getActivity();
		    	    if (!parentActivity.isFinishing()) {
		    		    mModeChangeProgressDlg.dismiss();
		    	    }
		        } catch (Exception e) {}
		    }
		    mModeChangeProgressDlg = null;
	    }
	}
	
	/**
	 * Collapses every group when the current connection has no group name.
	 */
	private void collapseListViewIfCurrentConnectionIsNotGroup() {
		String groupName = MultiroomGroupManager.getInstance().getCurrentGroupName();
		if (TextUtils.isEmpty(groupName)) {
			int count = mAdapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				mListView.collapseGroup(i);
			}
		}
	}
	
	private void fragmentInitialize() {
        updateModes();

		registerModeChangeNotifCallback();
		registerConnectionStateListener();
		registerMultiroomGroupNotifListener();
	}
	
	/**
	 * Removes the listeners and the dialog, and resets the flag so that a later notification is
	 * not taken as a change the app asked for.
	 */
	private void fragmentUninitialize() {
        unregisterModeChangeNotifCallback();
		unregisterConnectionStateListener();
		unregisterMultiroomGroupNotifListener();
		closeModeChangingProgressDlg();
		mIsModeChangedFromApp = false;
	}

	/**
	 * A null activity falls back to getActivity(), and nothing happens if there is none; the
	 * activity must implement IParentActivity.
	 */
	private void switchFragmentTo(Activity parentActivity, String fragmentTag) {
		if (parentActivity == null) {
			parentActivity = getActivity();
		}
		if (parentActivity != null) {
			((IParentActivity)parentActivity).switchFragment(fragmentTag);
		}
	}
	
	/**
	 * Switches between the list and the no-connection text; the empty view is hidden as well, so
	 * it cannot show over the no-connection message.
	 */
	private void checkRadioConnection() {
		if (NetRemoteManager.getInstance().checkConnection()) {
			mListView.setVisibility(View.VISIBLE);
			mNoConnectionView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mEmptyListView.setVisibility(View.GONE);
			mNoConnectionView.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Registers only while connected; any earlier callback is removed first, so repeated calls
	 * from onResume and onStateUpdate do not add it twice.
	 */
	public void registerModeChangeNotifCallback() {
		if (NetRemoteManager.getInstance().checkConnection()) {
			unregisterModeChangeNotifCallback();

			mModeNotifCallback = new INodeNotificationCallback() {

				@Override
				public void onNodeUpdated(NodeInfo node) {
					// Only the mode node triggers a refresh; the radio's other node notifications
					// are ignored.
					if (node instanceof NodeSysMode) {
						onModeChange();
					}
				}
			};
			
			Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
            if(NetRemoteManager.getInstance().checkConnection() && radio!=null) {
				radio.addNotificationListener(mModeNotifCallback);
				mModeNotifRadio = radio;}

		}
	}
	
	public void unregisterModeChangeNotifCallback() {
		// Removed from the radio it was added to, even when that radio is no longer current or connected.
		if (mModeNotifRadio != null && mModeNotifCallback != null) {
			mModeNotifRadio.removeNotificationListener(mModeNotifCallback);
			mModeNotifCallback = null;
		}
	}
	
	/**
	 * Called for speaker notifications and after a DMR change: refreshes the list, closes the
	 * progress dialog and, if the app made the change, navigates to Browse for DMR or to Now
	 * Playing otherwise.
	 */
	protected void onModeChange() {
		final Activity parentActivity = getActivity();
		if (parentActivity != null) {
            parentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updateModes();
                    closeModeChangingProgressDlg();
                    // The flag is cleared before navigating, so another notification for the same
                    // change only refreshes the list.
                    if (mIsModeChangedFromApp) {
                        mIsModeChangedFromApp = false;
                        if (Mode.DMR == NodeSysCapsValidModes.ConvertIdToEnum(currentModeItem.mModeId)) {
                            switchFragmentTo(parentActivity, BrowseFragment.FRAGMENT_TAG);
                        } else {
                            switchFragmentTo(parentActivity, NowPlayingBaseFragment.FRAGMENT_TAG);
                        }
                    } else {
                        //mode changed from speaker
                        FsLogger.log("Mode changed from speaker");
                    }
                }
			});
		}
	}
	
	@Override
	public void onGroupingUpdate() {
		final Activity parentActivity = getActivity();
		if (parentActivity != null) {
			parentActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (!mIsStopping) {
						collapseListViewIfCurrentConnectionIsNotGroup();
						updateModes();
					}
				}
			});
		}
	}
	
	/**
	 * Each call creates a new Timer; callers stop the previous one first through
	 * closeModeChangingProgressDlg.
	 */
	protected void initTimeoutTimer(long timeoutMs) {
		mTimeoutTimerTask = new TimeoutTask();
		mTimeoutTimer = new Timer();
		mTimeoutTimer.schedule(mTimeoutTimerTask, timeoutMs);
	}

	/**
	 * cancel ends the timer and purge drops the cancelled task, so the timeout cannot fire later.
	 */
	private void stopTimeoutTimer() {
		if (mTimeoutTimer != null) {
			mTimeoutTimer.cancel();
			mTimeoutTimer.purge();
			mTimeoutTimer = null;
		}
	}
	
	/**
	 * Runs on the Timer thread, so its UI work is posted to the activity; it closes the dialog,
	 * opens Now Playing, and then opens Browse as well when the requested mode is DMR.
	 */
	private class TimeoutTask extends java.util.TimerTask {
		public void run() {
			final Activity parentActivity = getActivity();
			if (parentActivity != null) {
				parentActivity.runOnUiThread(new Runnable() {
					public void run() {
						closeModeChangingProgressDlg();
						switchFragmentTo(parentActivity, NowPlayingBaseFragment.FRAGMENT_TAG);
						if (Mode.DMR == NodeSysCapsValidModes.ConvertIdToEnum(currentModeItem.mModeId)) {
							switchFragmentTo(parentActivity, BrowseFragment.FRAGMENT_TAG);
						}
					}
				});
			}
		}
	}
	
	private void unregisterConnectionStateListener() {
		ConnectionStateUtil.getInstance().removeListener(this);
	}
	
	/**
	 * Removes any existing registration first, so resuming more than once does not register twice.
	 */
	private void registerConnectionStateListener() {
		unregisterConnectionStateListener();
		ConnectionStateUtil.getInstance().addListener(this, true);
	}

	@Override
	public void onStateUpdate(ConnectionState newState) {
		final Activity parentActivity = getActivity();
		if (parentActivity != null) {
            parentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!mIsStopping) {
                        checkRadioConnection();
                        if (NetRemoteManager.getInstance().checkConnection()) {
                            updateModes();
                            registerModeChangeNotifCallback();
                        }
                    }
                }
            });
		}
	}

	private void registerMultiroomGroupNotifListener() {
		unregisterMultiroomGroupNotifListener();
		MultiroomGroupManager.getInstance().addListener(this);
	}
	
	private void unregisterMultiroomGroupNotifListener() {
		MultiroomGroupManager.getInstance().removeListener(this);
	}

    /**
     * Opens the external app that matches the cast entry; any other value, including MoreApps and
     * NONE, does nothing here.
     */
    private void switchToExternalApp(CastApp app) {
        switch (app) {
            case TuneIn:
                ExternalAppsOpener.openTunein(getActivity());
                break;
            case PlayMusic:
                ExternalAppsOpener.openGooglePlay(getActivity());
                break;
            case Spotify:
                ExternalAppsOpener.openSpotify(getActivity());
                break;
            case NPROne:
                ExternalAppsOpener.openNprone(getActivity());
                break;
        }
    }

}
