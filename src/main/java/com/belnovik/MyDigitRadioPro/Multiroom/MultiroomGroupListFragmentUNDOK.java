/*
 * Shows the known multiroom speakers and groups as one flat list, taken from
 * MultiroomGroupManager, along with rescan, device-setup and software-update controls. onResume
 * registers this fragment with the group manager, the connection-state utility and the ISU
 * manager, and attaches a system-mode callback to the current radio. onPause removes all of these
 * again, so events are only received while the fragment is resumed. Grouping changes, operation
 * results and mode changes refresh the list on the UI thread, and the first two are also forwarded
 * to the hosting activity when it implements the same listener interfaces. Connection-state
 * updates switch between the list and a no-radios-found layout.
 */
package com.belnovik.MyDigitRadioPro.Multiroom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysMode;
import com.pritelor.NetRemoteLib.Radio.INodeNotificationCallback;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.TaskHelper;
import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;
import com.pritelor.components.connection.IConnectionStateListener;
import com.pritelor.components.multiroom.IMultiroomGroupingListener;
import com.pritelor.components.multiroom.IMultiroomOperationListener;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomItemModel;
import com.pritelor.components.multiroom.MultiroomOperationResult;
import com.pritelor.components.multiroom.MultiroomRescanUtil;
import com.belnovik.MyDigitRadioPro.Browse.BrowseDMRFragment;
import com.belnovik.MyDigitRadioPro.Browse.nav.contextModel.ContextBrowseManager;
import com.belnovik.MyDigitRadioPro.Connection.ConnectionManager;
import com.belnovik.MyDigitRadioPro.Connection.IConnectToSpeakerOrGroup;
import com.belnovik.MyDigitRadioPro.DashboardUnconfiguredRadiosUtil;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IParentActivity;
import com.belnovik.MyDigitRadioPro.Isu.AllDevicesIsuFragment;
import com.belnovik.MyDigitRadioPro.Isu.IsuBackgroundListener;
import com.belnovik.MyDigitRadioPro.Isu.IsuBackgroundManager;
import com.belnovik.MyDigitRadioPro.NavigationHelper;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Settings.AnalyticsSender;
import com.belnovik.MyDigitRadioPro.SpeakersDiscoveryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Several of the listener callbacks below touch views. Where they do, they post the work through
 * runOnUiThread and check getActivity again inside the runnable, because the fragment can be
 * detached between posting and running.
 */
public class MultiroomGroupListFragmentUNDOK extends Fragment implements IMultiroomGroupingListener, IMultiroomOperationListener, IConnectToSpeakerOrGroup, IChildFragment, IConnectionStateListener, IsuBackgroundListener
{
    /**
     * Value returned by getStaticTag, which identifies this fragment to the parent activity.
     */
    public final static String FRAGMENT_TAG = "TAG_MULTIROOM_GROUPS_FRAGMENT";
    
    /**
     * Created in setupControls and disposed in onDetach. It reads from mMultiroomList.
     */
    private MultiroomDeviceArrayAdapterUNDOK mAdapter;
    
    /**
     * The same list instance is handed to the adapter. updateAdapter therefore clears and refills
     * it in place, because reassigning the field would leave the adapter showing the old list.
     */
    private ArrayList<MultiroomItemModel> mMultiroomList = new ArrayList<MultiroomItemModel>();
    
    private View mGroupsListLayout;
    
    private View mNoRadiosFoundLayout;
    
    private Button mUnconfiguredDevButton;
    
    private Button mUpdateAvailableButton;
    
    /**
     * The badge group, image background and count text below are shown or hidden together by
     * updateUpdateAvailableButton.
     */
    private ViewGroup mAvailableUpdateLayout; 

    private ViewGroup mTypeOfUpdateImage; 
    
    private TextView mNumberOfUpdatesTextView;
    
    /**
     * Non-null only while a callback is attached to mNodeNotifRadio;
     * unregisterModeChangeNotifCallback clears it after removing it.
     */
    private INodeNotificationCallback mNodeNotifCallback;
    /**
     * The radio that mNodeNotifCallback was added to. It is kept so that removal targets that
     * radio even if the current radio changes later.
     */
    private Radio mNodeNotifRadio;
    
    private DashboardUnconfiguredRadiosUtil mUnconfiguredRadiosUtil = new DashboardUnconfiguredRadiosUtil();
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.multiroom_groups_fragment, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);           
        // Runs here rather than in onCreateView so that both getView and getActivity are available
        // when the adapter and buttons are set up.
        setupControls(getView());
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        // Listeners are added before any rescan is started, so the grouping update produced by
        // that rescan reaches this fragment.
        MultiroomGroupManager.getInstance().addListener(this);
        ConnectionStateUtil.getInstance().addListener(this, true);
        // A non-empty cached list is shown straight away. Only an empty manager triggers a rescan,
        // whose result arrives later through onGroupingUpdate.
        if(!MultiroomGroupManager.getInstance().listIsEmpty())
            updateAdapter();
        else
            MultiroomRescanUtil.getInstance().rescanMultiroomDevicesAndGroups(false);
        IsuBackgroundManager.getInstance().addListener(this);
        updateBottomToolbarButtons();
        // Needs a connected radio. If there is none, no mode callback is attached until the next
        // onResume.
        registerModeChangeNotifCallback();
        
        SpeakersDiscoveryManager.getInstance().tryStartDiscovery();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        // Undoes each registration made in onResume, so no callbacks arrive while paused.
        MultiroomGroupManager.getInstance().removeListener(this);
        ConnectionStateUtil.getInstance().removeListener(this);
        IsuBackgroundManager.getInstance().removeListener(this);
        unregisterModeChangeNotifCallback();
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
        // mAdapter is always set by this point, because onActivityCreated runs before onDetach.
        mAdapter.dispose();
    }
    
    private void setupControls(final View view)
    {
        // Tapping a row starts a connection to that speaker or group. Editing a group runs a
        // pre-edit task.
        mAdapter = new MultiroomDeviceArrayAdapterUNDOK(getActivity(), mMultiroomList, new IMultiroomDevicesListItemListener()
        {
            @Override
            public void onSpeakerOrGroupClicked(final MultiroomItemModel multiroomItemModel)
            {   
                // Clears the static flag on BrowseDMRFragment before each connection attempt.
                BrowseDMRFragment.mPermissionRequestShown = false;
                // This fragment is passed as the IConnectToSpeakerOrGroup callback, so the result
                // comes back through onConnectedToSpeakerOrGroup.
                ConnectionManager.getInstance().tryConnectToSpeakerOrGroup(multiroomItemModel, getActivity(), MultiroomGroupListFragmentUNDOK.this);
            }
            
            @Override
            public void onEditGroup(final MultiroomItemModel multiroomItemModel)
            {
                MultiroomPreEditGroupTask preEditGroupTask = new MultiroomPreEditGroupTask(getActivity(), multiroomItemModel, MultiroomGroupListFragmentUNDOK.this);
                // The task is started through TaskHelper and not run inline on the click.
                TaskHelper.execute(preEditGroupTask);
            }
        });
        
        ListView mListView = (ListView)view.findViewById(R.id.groupList);
        mListView.setAdapter(mAdapter);
      
        View mListEmptyView = view.findViewById(R.id.empty);
        // The ListView shows this view by itself whenever the adapter reports no items.
        mListView.setEmptyView(mListEmptyView);

        Button mRescanBtn = (Button)view.findViewById(R.id.buttonRefresh);
        mRescanBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View v)
            {
                // The refresh button passes true, while the automatic rescans elsewhere in this
                // class pass false.
                MultiroomRescanUtil.getInstance().rescanMultiroomDevicesAndGroups(true);
            }
         });
        
        // These two layouts always have opposite visibility, as set by showNoRadiosFoundLayout.
        mGroupsListLayout = view.findViewById(R.id.fragment_MultiroomGroups);
        mNoRadiosFoundLayout = view.findViewById(R.id.layoutNoRadiosFound);
        
        Button mSetupNewDeviceButton = (Button)view.findViewById(R.id.buttonSetupNewDevice);
        mSetupNewDeviceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                switchToSetupActivity();
            }
        });
        
        mUnconfiguredDevButton = (Button)view.findViewById(R.id.buttonUnconfiguredDevFound);
        mUnconfiguredDevButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Same navigation as the setup button, except that an analytics event is sent
                // first.
                AnalyticsSender.sendNewAudioSystemTappingAnalytics();
                switchToSetupActivity();
            }
        });
        
        mUpdateAvailableButton = (Button)view.findViewById(R.id.buttonUpdateAvailable);
        mUpdateAvailableButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Both the update button and the update badge layout below open the all-devices
                // ISU fragment.
                switchToAllDevicesIsuFragment();
            }
        });
        
        mAvailableUpdateLayout = (ViewGroup)view.findViewById(R.id.updateAvailableLayout);
        mTypeOfUpdateImage = (ViewGroup)view.findViewById(R.id.typeOfUpdateImage);
        mNumberOfUpdatesTextView = (TextView)view.findViewById(R.id.numberOfRadiosWithUpdatesTextView);
        mAvailableUpdateLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                switchToAllDevicesIsuFragment();
            }
        });
    }
    
    @Override
    public void onConnectedToSpeakerOrGroup(final boolean connectedOk, final boolean isGroup)
    {
        Radio currentRadio = NetRemoteManager.getInstance().getCurrentRadio();
        // When a radio is current but not multiroom-capable, the cached grouping is refreshed by a
        // rescan, which updates the adapter when it completes. A null current radio, or a
        // multiroom-capable one, refreshes from the cache immediately.
        if(currentRadio != null && !currentRadio.isMultiroomCapable())
        {
            //Need to get the updated MultiroomGroupManager info;
            //after rescan, the adapter update should follow automatically
            MultiroomRescanUtil.getInstance().rescanMultiroomDevicesAndGroups(false);
        }
        else
            updateAdapter();
        
        // The parent is notified in both branches, whatever the value of connectedOk.
        notifyParentOnConnectedToAnotherRadio(connectedOk, isGroup);
    }
    
    private void notifyParentOnConnectedToAnotherRadio(final boolean connectedOk, final boolean isGroup)
    {
        //This will only work for parents that implement this interface
        try
        {
            // If the activity does not implement the interface, the cast throws
            // ClassCastException, which is swallowed. The null check covers a detached fragment.
            IConnectToSpeakerOrGroup parent = (IConnectToSpeakerOrGroup)getActivity();
            if(parent != null)
                parent.onConnectedToSpeakerOrGroup(connectedOk, isGroup);
        }
        catch(Exception e) {}
    }
    
    private void updateAdapter()
    {
        // Runs on the caller's thread. It is called directly from onResume and
        // onConnectedToSpeakerOrGroup, and posted to the UI thread from onGroupingUpdate.
        mMultiroomList.clear();
        mMultiroomList.addAll(MultiroomGroupManager.getInstance().getFlatGroupDeviceList());
        // Guards calls made before setupControls has created the adapter.
        if(mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onGroupingUpdate()
    {
        Activity parentActivity = getActivity();
        if(parentActivity != null)
        {
            // The list and the update badge are refreshed on the UI thread. Without an activity,
            // nothing is posted.
            parentActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (getActivity() != null) //in case this fragment is already detached
                    {
                        updateAdapter();
                        updateUpdateAvailableButton();
                    }
                }
            });
        }
        
        // Runs synchronously and regardless of whether an activity is attached. A null activity
        // makes the parent call throw inside the try, where it is ignored.
        notifyParentOnGroupingUpdate();
    }
    
    @Override
    public String getTitle()
    {
        return getString(R.string.dashboard);
    }

    @Override
    public void onBackButton()
    {
        //Close the fragment
        if(NetRemoteManager.getInstance().checkConnection())
        {
            // Only reached when connected. isBackButtonHandledByFragment returns false otherwise,
            // so the fragment stays open.
            try
            {
                IParentActivity parent = (IParentActivity)getActivity();
                parent.closeFragment();
            }
            catch(Exception e) {}
        }
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean upButton)
    {
        //Handle the back button (from the UI or from UP navigation) only when connected
        return NetRemoteManager.getInstance().checkConnection();
    }

    @Override
    public String getStaticTag()
    {
        return FRAGMENT_TAG;
    }
    
    @Override
    public void onOperationComplete(final MultiroomOperationResult result)
    {
        // First refreshes the list exactly as a grouping update would. A null result shows no
        // dialog but is still passed on to the parent at the end.
        onGroupingUpdate();
        
        final Activity parentActivity = getActivity();
        if((result != null) && (parentActivity != null))
        {
            parentActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Each listed error opens its own dialog. Any value not listed reaches default
                    // and shows nothing.
                    switch(result.mOperationResult)
                    {
                        case ADD_CLIENT_ERR:
                            MultiroomDialogsUtil.showAddClientToGroupError(parentActivity);
                            break;
                        case CREATE_GROUP_ERR:
                            MultiroomDialogsUtil.showCreateGroupError(parentActivity);
                            break;
                        case DESTROY_GROUP_ERR:
                            MultiroomDialogsUtil.showDestroyGroupError(parentActivity);
                            break;
                        case UNGROUP_DEVICE_ERR:
                            MultiroomDialogsUtil.showUngroupDeviceError(parentActivity);
                            break;
                        case ADD_CLIENT_MAX_CLIENT_ERR:
                            MultiroomDialogsUtil.showMaxClientsErrorDlg(parentActivity);
                            break;
                        case DIFFERENT_MR_VERSION_ERR:
                            MultiroomDialogsUtil.showDifferentMRVersionsErrorDlg(parentActivity);
                            break;
                        case STREAMABLE_MODE_NEEDED_ERR:
                            // Uses the radio of the device in the result. If the user does not
                            // pick a streamable mode, a rescan refreshes the list. If one is
                            // picked, no rescan is started here.
                            MultiroomDialogsUtil.showSelectStreamableModeDlg(parentActivity, result.mDevice.mRadio, new MultiroomDialogsUtil.ISelectStreamableModeListener()
                            {
                                @Override
                                public void onSelectedStreamableMode(final boolean streamableModeSelected)
                                {
                                    if(!streamableModeSelected)
                                        MultiroomRescanUtil.getInstance().rescanMultiroomDevicesAndGroups(false);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        
        notifyParentOnOperationComplete(result);
    }
    
    private void notifyParentOnGroupingUpdate()
    {
        //This will only work for parents that implement this interface
        try
        {
            // A null activity or one that does not implement the interface causes an exception
            // inside the try, which is ignored, so the call is skipped.
            IMultiroomGroupingListener parent = (IMultiroomGroupingListener)getActivity();
            parent.onGroupingUpdate();
        }
        catch(Exception e) {}
    }
    
    private void notifyParentOnOperationComplete(final MultiroomOperationResult result)
    {
        //This will only work for parents that implement this interface
        try
        {
            // Same pattern as notifyParentOnGroupingUpdate: an activity without this interface
            // simply receives nothing.
            IMultiroomOperationListener parent = (IMultiroomOperationListener)getActivity();
            parent.onOperationComplete(result);
        }
        catch(Exception e) {}
    }

    @Override
    public void setUseRadioUDN(final String radioUDN)
    {
        //Not needed here (no reconnect done by this fragment)
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        // findItem returns null when the menu has no item with this id, so the item is only made
        // visible when it exists.
        MenuItem refreshMenuItem = menu.findItem(R.id.action_rescan);
        if (refreshMenuItem != null)
        {
            refreshMenuItem.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean handled = false;
        
        switch (item.getItemId())
        {
            case R.id.action_rescan:
                {
                    // The menu rescan goes through SpeakersDiscoveryManager, while the refresh
                    // button uses MultiroomRescanUtil.
                    SpeakersDiscoveryManager.getInstance().rescan();
                    handled = true;
                }
                break;
                
            default:
                {
                    handled = super.onOptionsItemSelected(item);
                }
                break;
        }
        
        return handled;
    }
    
    @Override
    public void onStateUpdate(final ConnectionState newState)
    {
        // Only NO_RADIOS_FOUND_AFTER_10_SECONDS shows the no-radios layout. Every other state
        // brings the list back.
        switch(newState)
        {
            case NO_RADIOS_FOUND_AFTER_10_SECONDS:
                showNoRadiosFoundLayout(true);
                break;
                
            default:
                showNoRadiosFoundLayout(false);
                break;
        }
    }
    
    private void showNoRadiosFoundLayout(final boolean show)
    {
        Activity parentActivity = getActivity();
        if(parentActivity != null)
        {
            // Posted because the connection-state callback may arrive off the UI thread and these
            // are view changes.
            parentActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {   
                    if(show)
                    {
                        mNoRadiosFoundLayout.setVisibility(View.VISIBLE);
                        mGroupsListLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        mNoRadiosFoundLayout.setVisibility(View.GONE);
                        mGroupsListLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void updateBottomToolbarButtons()
    {
        // Called once per onResume. Afterwards, the unconfigured button is driven by its own
        // listener and the update badge by ISU and grouping callbacks.
        searchForUnconfiguredDevices();
        updateUpdateAvailableButton();
    }
    
    private void updateUpdateAvailableButton()
    {
        Activity parentActivity = getActivity();
        if(parentActivity != null)
        {
            int numberOfRadiosWithUpdate = IsuBackgroundManager.getInstance().getNumberOfRadiosWithUpdateAvailable();
            // For example, 3 radios with updates shows the badge with the text "3". With 0, the
            // whole badge layout is hidden.
            if(numberOfRadiosWithUpdate > 0)
            {
                mAvailableUpdateLayout.setVisibility(View.VISIBLE);
                mNumberOfUpdatesTextView.setText(String.valueOf(numberOfRadiosWithUpdate));
                
                // An important update takes priority over a recommended one. If neither check is
                // true, the background and text colour keep whatever values were set before.
                if(IsuBackgroundManager.getInstance().atLeastOneRadioHasImportantUpdate())
                {
                    mTypeOfUpdateImage.setBackgroundResource(R.drawable.bg_round_important_update);
                    mNumberOfUpdatesTextView.setTextColor(ContextCompat.getColor(parentActivity, android.R.color.white));
                }
                else if(IsuBackgroundManager.getInstance().atLeastOneRadioHasRecommendedUpdate())
                {
                    mTypeOfUpdateImage.setBackgroundResource(R.drawable.bg_round_normal_update);
                    mNumberOfUpdatesTextView.setTextColor(ContextCompat.getColor(parentActivity, android.R.color.black));
                }
            }
            else
                mAvailableUpdateLayout.setVisibility(View.GONE);
            
            //Show the "Update Available" button only when radios are known
            List<Radio> radios = NetRemoteManager.getInstance().getRadios();
            // The button depends only on whether any radios are known, not on the update count. A
            // null list hides it, just as an empty one does.
            if ((radios != null) && (radios.size() > 0))
                mUpdateAvailableButton.setVisibility(View.VISIBLE);
            else
                mUpdateAvailableButton.setVisibility(View.GONE);
        }
    }
    
    private void searchForUnconfiguredDevices()
    {
        Activity parentActivity = getActivity();
        if(parentActivity != null)
        {
            // The callback checks getActivity before touching views, because the check may finish
            // after the fragment is detached.
            mUnconfiguredRadiosUtil.checkForUnconfiguredDevices(parentActivity, new DashboardUnconfiguredRadiosUtil.IUncofiguredDevicesListener()
            {
                @Override
                public void onNewUncofiguredDevices(final ArrayList<String> uncofiguredDevices)
                {
                    if (getActivity() != null) //in case this fragment is already detached
                    {
                        int numUncfgDevices = uncofiguredDevices.size();
                        if (numUncfgDevices > 0)
                        {
                            // With 2 devices the text is "2 " followed by the plural string for
                            // quantity 2, which is also given 2 as its format argument.
                            mUnconfiguredDevButton.setText(numUncfgDevices+" "+getResources().getQuantityString(R.plurals.unconfigured_devices_found,
                                                                                                                numUncfgDevices,
                                                                                                                numUncfgDevices));
                            mUnconfiguredDevButton.setVisibility(View.VISIBLE);
                        }
                        else
                            mUnconfiguredDevButton.setText(R.string.setup_new_device);
                    }
                }
            });
        }
    }
    
    private void switchToSetupActivity()
    {
        NavigationHelper.goToSetupActivity(getActivity());
    }

    @Override
    public void onNewIsuResults()
    {
        Activity parentActivity = getActivity();
        if(parentActivity != null)
        {
            // ISU results trigger only the badge refresh, posted to the UI thread.
            parentActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {   
                    if(getActivity() != null) //in case this fragment is already detached
                        updateUpdateAvailableButton();
                }
            });
        }
    }
    
    private void registerModeChangeNotifCallback()
    {
        // The callback is attached only while a connection exists.
        if(NetRemoteManager.getInstance().checkConnection())
        {
            // Removing any earlier callback first ensures that at most one callback created by
            // this fragment is attached at a time.
            unregisterModeChangeNotifCallback();
            mNodeNotifCallback = new INodeNotificationCallback()
            {
                @Override
                public void onNodeUpdated(final NodeInfo node)
                {
                    // Only system-mode node updates are acted on. All other node types are
                    // ignored.
                    if(node instanceof NodeSysMode)
                        onModeChange((NodeSysMode) node);
                }
            };
            mNodeNotifRadio = NetRemoteManager.getInstance().getCurrentRadio();
            // The radio is stored before the listener is added, so
            // unregisterModeChangeNotifCallback removes it from this same radio.
            mNodeNotifRadio.addNotificationListener(mNodeNotifCallback);
        }
    }
    
    private void unregisterModeChangeNotifCallback()
    {
        // The callback is removed from the radio it was added to, even when that radio is no
        // longer current or connected.
        if(mNodeNotifCallback != null)
        {
            mNodeNotifRadio.removeNotificationListener(mNodeNotifCallback);
            mNodeNotifCallback = null;
        }
    }
    
    private void onModeChange(final NodeSysMode node)
    {
        // A mode change refreshes the list and badge as a grouping update does, and also notifies
        // the parent. It then closes any open context dialog.
        onGroupingUpdate();
        ContextBrowseManager.getInstance().CloseContextDialog(true);
    }
    
    protected void switchToAllDevicesIsuFragment()
    {
        try
        {
            // If the activity does not implement IParentActivity, or is null, the resulting
            // exception is ignored and no switch happens.
            IParentActivity parent = (IParentActivity)getActivity();
            parent.switchFragment(AllDevicesIsuFragment.FRAGMENT_TAG);
        }
        catch(Exception e) {}
    }
}
