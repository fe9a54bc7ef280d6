/*
 * Runs the Wi-Fi step of the radio setup wizard: it scans for networks through SetupManager, shows
 * them in a list, and collects either a chosen network with its passcode or a manually typed
 * network, plus optional static IP settings. Item clicks open a passcode or confirm dialog. Those
 * dialogs fill the shared fields mWiFiPasscode, mUseDHCP and mStaticIPAdresses, and
 * readyToConfigNetwork then turns those fields, mSelectedAP and the mode flags into a
 * RadioNetworkConfigParams. That config is stored in SetupManager and the host activity is told it
 * is ready to commit. The host activity must implement ICheckConnectionListener,
 * IConfigNetworkListener and IUpdateNavigationState. setupControls must run before any scan or
 * activation, because those touch the views it looks up.
 */
package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.pritelor.NetRemoteLib.Node.BaseSysNetWlanScanList;
import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.common.DialogsHolder;
import com.pritelor.components.common.GuiUtils;
import com.pritelor.components.common.RadioNodeUtil;
import com.pritelor.components.setup.RadioNetworkConfig.EConnectionType;
import com.pritelor.components.setup.RadioNetworkConfig.RadioNetworkConfigParams;
import com.pritelor.components.setup.RadioNetworkConfig.StaticIPAddressesParam;
import com.pritelor.loggerlib.FsLogger;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.ICheckConnectionListener;
import com.belnovik.MyDigitRadioPro.Setup.IConfigNetworkListener;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IScanAvailableWifiNetworksListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;
import com.belnovik.MyDigitRadioPro.Setup.WiFiForRadioArrayAdapter;
import com.belnovik.MyDigitRadioPro.util.DokUiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectWifi_Fragment extends BaseFragment implements IHuiPageSwitchListener
{
	private ListView mWiFiListView;
	/**
	 * Passcode typed in the list dialog; starts empty and is only overwritten when a passcode
	 * dialog is confirmed, so list-mode configs send whatever was last stored.
	 */
	private String mWiFiPasscode = "";
	/**
	 * Network picked from the list; cleared whenever a fresh scan starts, and readyToConfigNetwork
	 * refuses to build a list-mode config while it is null.
	 */
	private BaseSysNetWlanScanList.ListItem mSelectedAP;
	/**
	 * Backing list shared with mListAdapter; scan results replace its contents in place so the
	 * adapter sees them after notifyDataSetChanged.
	 */
	private List<BaseSysNetWlanScanList.ListItem> mScanList = new ArrayList<BaseSysNetWlanScanList.ListItem>();
    private WiFiForRadioArrayAdapter mListAdapter; 
    /**
     * Written only by extractStaticIPs: stays true unless IP, gateway and subnet were all filled
     * in.
     */
    private boolean mUseDHCP = true;
    /**
     * Replaced only when a full static set was entered, so it is read only right after being
     * assigned (mUseDHCP false).
     */
    private StaticIPAddressesParam mStaticIPAdresses;
    /**
     * Toggled from the options menu; picks both the visible layout and the branch
     * readyToConfigNetwork takes.
     */
    private boolean mUseManualSetup = false;
    /**
     * One-shot flag set by the WPS dialog button and reset as soon as readyToConfigNetwork
     * consumes it.
     */
    private boolean mConnectWithWPS = false;
    
    // Manual controls
    private EditText mManualSSIDEditText;
    private Spinner mAuthTypeSpinner;
    private Spinner mEncTypeSpinner;
    private EditText mManualPasswordEditText;
    private View mManualStaticIPsLayout;
    private View mManualWiFiLayout;

    private View mAvailableWiFiLayout;
    
    private TextView mScanningTextView;
    private ProgressBar mScanningProgress;
    /**
     * Non-null while a scan is pending; the callback sets it back to null when results arrive.
     */
    private IScanAvailableWifiNetworksListener mScanWiFiListener = null;
    /**
     * Start time of the pending scan, used by scanListenerIsValid to treat scans older than 34
     * seconds as stale.
     */
    private Date mTimeStampOfStartedScanListener;
    
    
    @Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.hui_select_wifi_fragment, container, false );
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
        setupControls();
        
        // On a restored instance, activation is triggered here once the controls exist, and the
        // flag is cleared first so this path runs only once.
        if(mIsRestoreInstance)
        {
        	mIsRestoreInstance = false;
        	onFragmentActivated();
        }
	}
	
	
	private void setupControls()
	{
        mWiFiListView = (ListView)getView().findViewById( R.id.listViewWiFiNetworks );
        
        // Add footer to the ListView
		View listFooterView = LayoutInflater.from( getActivity() ).inflate( R.layout.hui_list_footer_available_wifi, null );
		// The footer is added before setAdapter, which older ListView implementations require.
		mWiFiListView.addFooterView( listFooterView);
		mScanningTextView = ((TextView)listFooterView.findViewById( R.id.textViewScanningWiFi ));
		mScanningProgress = ((ProgressBar)listFooterView.findViewById( R.id.progressBarScanning ));
		// Called only after both footer views are assigned, since updateScanningControls
		// dereferences them.
		updateScanningControls();
        
        // The adapter wraps mScanList itself rather than a copy of it.
        mListAdapter = new WiFiForRadioArrayAdapter( getActivity(), android.R.layout.simple_list_item_1, mScanList );
        mWiFiListView.setAdapter( mListAdapter );

        mWiFiListView.setOnItemClickListener(new OnItemClickListener() 
        {
    	  public void onItemClick(AdapterView<?> parentView, View view, int position, long id)
    	  {
    		  // The footer added with addFooterView(view) carries no data item, so tapping it
    		  // yields null and is ignored below.
    		  mSelectedAP = (BaseSysNetWlanScanList.ListItem)parentView.getItemAtPosition( position );
    		  if(mSelectedAP != null)
    		  {
    			  // Secured networks need a passcode; open ones only need confirmation.
    			  if(mSelectedAP.getPrivacy())
    				  showWiFiPasscodeDialog( mSelectedAP );
    			  else
    				  showWiFiConfirmDialog( mSelectedAP );
    		  }
    	  }
    	});
        
    	mAvailableWiFiLayout 	= getView().findViewById( R.id.layoutAvailableWiFi );
        mManualWiFiLayout 		= getView().findViewById( R.id.layoutManualWiFi );
        
        mAuthTypeSpinner = (Spinner)getView().findViewById( R.id.spinnerAuthType );
		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource( getActivity(), R.array.auth_types_array, R.layout.hui_spinner_item );
		spinnerAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		mAuthTypeSpinner.setAdapter( spinnerAdapter );
		// The selected position is later sent as mAuthType, so the order of auth_types_array
		// defines the values sent to the radio.
		mAuthTypeSpinner.setSelection( 0 );        
        
        mEncTypeSpinner = (Spinner)getView().findViewById( R.id.spinnerEncType );
		spinnerAdapter = ArrayAdapter.createFromResource( getActivity(), R.array.enc_types_array, R.layout.hui_spinner_item );
		spinnerAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		mEncTypeSpinner.setAdapter( spinnerAdapter );
		// Likewise the position here becomes mEncryptionType, tied to the order of
		// enc_types_array.
		mEncTypeSpinner.setSelection( 0 );
		
		mManualSSIDEditText 		= (EditText)getView().findViewById( R.id.editTextSSID );
		mManualPasswordEditText 	= (EditText)getView().findViewById( R.id.editTextPassword );
		
		mManualStaticIPsLayout = getView().findViewById( R.id.manualWifiStaticIPsLayout );
		// Hidden to match the checked DHCP box; the checkbox only toggles visibility, and whether
		// static values are used is decided by extractStaticIPs from the field contents.
		mManualStaticIPsLayout.setVisibility( View.GONE );
		
		CheckBox useDhcpCheckbox = (CheckBox)getView().findViewById( R.id.checkBoxDhcp );
		useDhcpCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
			{
                mManualStaticIPsLayout.setVisibility( isChecked ? View.GONE : View.VISIBLE );
			}		
		});
		
		Button commitConfigButton = (Button)getView().findViewById( R.id.buttonCommitConfig );
		commitConfigButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Builds the config for whichever mode mUseManualSetup currently selects.
				readyToConfigNetwork();
			}		
		});
	}

	private void addWiFiNetworksToAdapter()
	{
		if(SetupManager.getInstance().isConnectedToRadio())
		{
			// Check if there is a pending ScanListener;
			if(!scanListenerIsValid())
			{
				mSelectedAP = null;
				mScanWiFiListener = new ScanAvailableWiFiNetworksCallback();
	    		mTimeStampOfStartedScanListener = new Date();
				// Runs after the listener and timestamp are set, so scanListenerIsValid returns
				// true and the footer progress shows.
				updateScanningControls();
				// Progress maximum of 34 matches the 34-second staleness window in
				// scanListenerIsValid.
				mScanningProgress.setMax( 34 );
				SetupManager.getInstance().scanAvailableWiFiNetworks( mScanWiFiListener );
			}
			else
				SetupManager.getInstance().scanAvailableWiFiNetworks( mScanWiFiListener );
		}
		else
		{
			// Not connected to the radio, so the host activity decides whether to switch to the
			// connect page.
			goToConnectToHeadlessPageIfNeeded();
		}
	}
	
	/**
	 * Does nothing before setupControls has created the adapter; otherwise empties the list, drops
	 * SetupManager's cached scan, then scans or re-attaches to a pending scan.
	 */
	protected void rescanWiFi()
	{
		if(mListAdapter != null)
		{
			mListAdapter.clear();
		    mListAdapter.notifyDataSetChanged();
		    SetupManager.getInstance().removeScannedListOfWiFis();
			addWiFiNetworksToAdapter();
		}
	}	
	
    /**
     * A listener counts as valid while it exists and is at most 34 seconds old; with no timestamp,
     * existence alone decides.
     */
    private boolean scanListenerIsValid()
	{
		boolean result = false;
		
		if(mScanWiFiListener != null)
		{
			result = true;
			
			// Check if the scan listener is too old.
			if(mTimeStampOfStartedScanListener != null)
			{
				// 1 second == 1000 milliseconds
			    Date currentTimeStamp = new Date();
			    long timeDifference = currentTimeStamp.getTime() - mTimeStampOfStartedScanListener.getTime();
			    double timeDiffInSeconds = (double)timeDifference / 1000.0;
			    
		        // E.g. a scan started 40 000 ms ago gives 40.0 > 34.0, so it is stale; exactly
		        // 34.0 seconds still counts as valid.
		        if(timeDiffInSeconds > 34.0 )
                    result = false;
			}
		}
		return result;
	}
	
	/**
	 * The host activity is cast to the listener interface; if it does not implement it, a
	 * ClassCastException naming the activity is thrown.
	 */
	protected void goToConnectToHeadlessPageIfNeeded()
	{
		try 
		{
			ICheckConnectionListener checkConnectionListener = (ICheckConnectionListener)getActivity();
			checkConnectionListener.goToConnectToHeadlessPageIfNeeded();

		} 
		catch (ClassCastException e) 
		{
			throw new ClassCastException(getActivity().toString() + " must implement ICheckConnectionListener");
		}
	}	
	
	/**
	 * Receives scan results and progress for the scan that addWiFiNetworksToAdapter started.
	 */
	private class ScanAvailableWiFiNetworksCallback implements IScanAvailableWifiNetworksListener
	{
		@Override
		public void onReceiveWiFiNetworks( List<BaseSysNetWlanScanList.ListItem> mAPList )
		{
		    GuiUtils.replaceContentsOfList( mScanList, mAPList );
		    mListAdapter.notifyDataSetChanged();
		    
		    // Clearing the listener marks the scan finished, so updateScanningControls hides the
		    // footer and the next request starts a new scan.
		    mScanWiFiListener = null;
			updateScanningControls();
		}

		@Override
		public void onProgress(final int progress)
		{
			// Progress is posted to the UI thread and dropped when the fragment is no longer
			// attached.
			Activity activity = getActivity();
			if(activity != null)
			{
				activity.runOnUiThread( new Runnable() 
				{
		            @Override
		            public void run() 
		            {
		            	onProgressChanged( progress );
		            }
		        });
			}
		}		
	}
	
    private void showWiFiPasscodeDialog(final BaseSysNetWlanScanList.ListItem scanAP)
    {
    	final String dialogKey = "wifi_password_dialog";
    	
    	// Opens only when a network is selected and no dialog under this key is already showing,
    	// which prevents duplicate dialogs from repeated taps.
    	if(mSelectedAP != null && !DialogsHolder.isShowing( dialogKey ))
    	{
    		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( getActivity() );
    		LayoutInflater inflater = getActivity().getLayoutInflater();
    		View dialogLayout = inflater.inflate( R.layout.hui_wifi_password_dialog, null );
    		alertDialogBuilder.setView( dialogLayout );
    		    		
    		TextView messageTextView = (TextView)dialogLayout.findViewById( R.id.enterPasswordForWiFiTextView );
    		messageTextView.setText( getString( R.string.wifi_pass_msg, RadioNodeUtil.getHumanReadableSSID( scanAP.getSSID() ) ) );
    		
    		final EditText passEditText = (EditText)dialogLayout.findViewById( R.id.editTextPassw );
    		passEditText.setSingleLine( true );
    		
    		// Configure so the user can see the passcode.
    		passEditText.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
    		CheckBox passVisibleCheckbox = (CheckBox)dialogLayout.findViewById( R.id.checkBoxShowPassword );
    		passVisibleCheckbox.setChecked( false );
    		passVisibleCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
				{
					if(isChecked)
						passEditText.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
					else
						passEditText.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
					// Changing the input type moves the cursor, so it is put back at the end of
					// the text.
					int currentPositin = passEditText.getText().length();
					passEditText.setSelection( currentPositin, currentPositin);
				}		
    		});
    		
    		// Static IP fields start hidden because DHCP starts checked.
    		final View staticIpLayout = dialogLayout.findViewById(R.id.wifiFromListStaticIPsLayout);
    		staticIpLayout.setVisibility( View.GONE );
    		
    		CheckBox useDhcpCheckbox = (CheckBox)dialogLayout.findViewById( R.id.checkBoxDhcp );
    		useDhcpCheckbox.setChecked( true );
    		useDhcpCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
				{			
					staticIpLayout.setVisibility( isChecked ? View.GONE : View.VISIBLE );
				}		
    		});

    		alertDialogBuilder.setPositiveButton( android.R.string.ok, new OnClickListener(){
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
				    // Static IPs are read first so mUseDHCP and mStaticIPAdresses are current when
				    // readyToConfigNetwork reads them.
				    extractStaticIPs( staticIpLayout );
					getPasswordFromEditBoxAndStartConfig( passEditText );
					GuiUtils.hideKeyboard( passEditText, getActivity() );
				}				
    		} );

    		// The WPS button appears only for networks that report WPS; it skips the passcode and
    		// static IP fields, since a WPS config carries only the connection type.
    		if(scanAP.getWpsCapability())
    		{
    			alertDialogBuilder.setNeutralButton( R.string.wps, new OnClickListener(){
    				@Override
    				public void onClick( DialogInterface dialog, int which )
    				{
    					mConnectWithWPS = true;
    				    readyToConfigNetwork();
					    GuiUtils.hideKeyboard( passEditText, getActivity() );
    				}				
    			} );
    		}

    		alertDialogBuilder.setNegativeButton( android.R.string.cancel, new OnClickListener(){
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					GuiUtils.hideKeyboard( passEditText, getActivity() );
				}				
    		} );
    		
            final Dialog dlg = alertDialogBuilder.create();
    		dlg.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
    		
    		// Registered before showing so that DialogsHolder.isShowing can block a second copy.
    		DialogsHolder.addDialogToCollection( dialogKey, dlg );
    		dlg.show();
    	    GuiUtils.showKeyboardForGivenEditText( passEditText, getActivity() );
    		
    		// The Done key follows the same steps as OK, but must dismiss the dialog itself
    		// because it is not a dialog button.
    		passEditText.setOnEditorActionListener( new OnEditorActionListener()
    		{
				@Override
				public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
				{
	    		    boolean handled = false;
	                if (actionId == EditorInfo.IME_ACTION_DONE) 
	                {
	    				GuiUtils.hideKeyboard( passEditText, getActivity() );
	    				dlg.dismiss();
	    				extractStaticIPs( staticIpLayout );
	    				getPasswordFromEditBoxAndStartConfig( passEditText );
	                    handled = true;
	                }
	                return handled;
				}		
    		});
       	}        	
    }
    
    private void getPasswordFromEditBoxAndStartConfig(EditText editText)
    {
    	// Despite the name, this holds the typed passcode, which becomes mWiFiPasscode.
    	String toastMsg = editText.getText().toString();
        mWiFiPasscode = toastMsg;
        readyToConfigNetwork();
    }    
  
	/**
	 * Open networks need no passcode, so OK only extracts optional static IPs and builds the
	 * config; the same dialog-key guard prevents duplicates.
	 */
	protected void showWiFiConfirmDialog(final BaseSysNetWlanScanList.ListItem scanAP)
	{
		final String dialogKey = "wifi_confirm_dialog";
		if(scanAP != null && !DialogsHolder.isShowing( dialogKey ))
		{
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( getActivity() );
			LayoutInflater inflater = getActivity().getLayoutInflater();
			final View dialogLayout = inflater.inflate( R.layout.hui_wifi_without_password_dialog, null );
			alertDialogBuilder.setView( dialogLayout );
            
    	
			TextView messageTextView = (TextView)dialogLayout.findViewById( R.id.connectToOpenWiFiTextView );
			messageTextView.setText( getString( R.string.open_wifi_confirm_msg, RadioNodeUtil.getHumanReadableSSID( scanAP.getSSID() ) ) );
			
    		final View staticIpLayout = dialogLayout.findViewById(R.id.wifiFromListStaticIPsLayout);
    		staticIpLayout.setVisibility( View.GONE );
    		
    		CheckBox useDhcpCheckbox = (CheckBox)dialogLayout.findViewById( R.id.checkBoxDhcp );
    		useDhcpCheckbox.setChecked( true );
    		useDhcpCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
				{
					staticIpLayout.setVisibility( isChecked ? View.GONE : View.VISIBLE );
				}		
    		});
			
			alertDialogBuilder.setPositiveButton( android.R.string.ok, new OnClickListener(){
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
				    extractStaticIPs( staticIpLayout );
					readyToConfigNetwork();
					GuiUtils.hideKeyboard( dialogLayout, getActivity() );
				}				
    		} );
			// Cancel only dismisses; no state changes.
			alertDialogBuilder.setNegativeButton( android.R.string.cancel, null );
			
            final Dialog dlg = alertDialogBuilder.create();
    		dlg.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
    		
    		DialogsHolder.addDialogToCollection( dialogKey, dlg );
    		dlg.show();
		}		
	}    
   
	
    /**
     * Builds the config in one of three ways: WPS sends only the connection type, manual mode
     * reads the manual fields, and list mode uses the selected network with mWiFiPasscode. A
     * missing list selection logs, shows a toast and returns without notifying the activity.
     */
    private void readyToConfigNetwork()
    {
    	RadioNetworkConfigParams configParams = new RadioNetworkConfigParams();
    	if(mConnectWithWPS)
    	{
    		configParams.mConnectionType = EConnectionType.WPS;
    		mConnectWithWPS = false;
    	}
    	else
    	{
    		configParams.mConnectionType = EConnectionType.WiFi;
    		
        	if(mUseManualSetup)
        	{
        		configParams.mSSID = mManualSSIDEditText.getText().toString();
        		configParams.mWiFiPasscode = mManualPasswordEditText.getText().toString();
        		configParams.mAuthType = mAuthTypeSpinner.getSelectedItemPosition();
        		configParams.mEncryptionType = mEncTypeSpinner.getSelectedItemPosition();
        		// In manual mode the static IPs are read here from the manual layout, not from a
        		// dialog.
        		extractStaticIPs(mManualStaticIPsLayout);
        	}
        	else
        	{
        		if(mSelectedAP != null)
        		{
        			configParams.mSelectedAPKeyId = mSelectedAP.getKey();
        			configParams.mWiFiPasscode = mWiFiPasscode;
        			// The SSID is sent in readable form, while mSelectedAPKeyId identifies the
        			// scan entry.
        			configParams.mSSID = RadioNodeUtil.getHumanReadableSSID( mSelectedAP.getSSID() );
        		}
        		else
        		{
        			FsLogger.log( "mSelectedAP was null when the user tried to commit wifi settings" );
        			if(getActivity() != null)
        			{
        				Toast.makeText( getActivity().getApplicationContext(), R.string.select_wifi_again, Toast.LENGTH_SHORT ).show();
        			}
        			return;
        		}
        	}
        	
        	// DHCP is left at the params default unless a complete static set was extracted.
        	if(!mUseDHCP)
        	{
        		configParams.mUseDhcp = false;
        		configParams.mStaticIPAdresses = mStaticIPAdresses;
        	}
    	}
    	
    	// The config must be stored before the activity is notified, since the commit step reads
    	// it from SetupManager.
    	SetupManager.getInstance().setNetworkConfigParams(configParams);
        notifyOnConfigReadyToCommit();
    }
    
	@Override
	public void onPrepareOptionsMenu( Menu menu )
	{
        // Only the option for switching to the other mode is shown.
        if(mUseManualSetup)
        {
            menu.findItem( R.id.setup_manual ).setVisible( false );
            menu.findItem( R.id.setup_auto ).setVisible( true );
        }
        else
        {
            menu.findItem( R.id.setup_manual ).setVisible( true );
            menu.findItem( R.id.setup_auto ).setVisible( false );
        }
		
        MenuItem menuItem = menu.findItem( R.id.action_rescan );
        // The rescan item gets its tint each time the menu is prepared.
        DokUiUtils.setTintToActionMenu( getContext(), menuItem );
		
		super.onPrepareOptionsMenu( menu );
	}
	
    @Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		inflater.inflate( R.menu.menu_refresh, menu );
		super.onCreateOptionsMenu( menu, inflater );
	}
    
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean result = true;
		int id = item.getItemId();
		
		if( id == R.id.action_rescan )
		{
			rescanWiFi();
		}
		else
		{
			// Make sure the options menu is re-created after handling the next case;
			ActivityCompat.invalidateOptionsMenu( getActivity() );
			
			if( id == R.id.setup_manual )
			{
				showManualWiFiConfig( true );
			}
			else if( id == R.id.setup_auto )
			{
				showManualWiFiConfig( false );
			}
			else
				result = super.onOptionsItemSelected( item );
		}
		
		return result;
	}
    
    /**
     * Keeps mUseManualSetup and the two layouts in step; exactly one of the two layouts is visible
     * afterwards.
     */
    private void showManualWiFiConfig(boolean showManualConfig)
    {
    	mUseManualSetup = showManualConfig;
    	
    	if(showManualConfig)
    	{
    		mAvailableWiFiLayout.setVisibility( View.GONE );
    		mManualWiFiLayout.setVisibility( View.VISIBLE );
    	}
    	else
    	{
    		mAvailableWiFiLayout.setVisibility( View.VISIBLE );
    		mManualWiFiLayout.setVisibility( View.GONE );
    	}
    }   
    
    /**
     * Reads the five static IP fields from the given layout. IP, gateway and subnet are required,
     * while both DNS entries may be empty.
     */
    private void extractStaticIPs(View staticIPsLayout)
    {
		EditText editTextIP 				= (EditText)staticIPsLayout.findViewById( R.id.editTextIP );
		EditText editTextGatewayIP 			= (EditText)staticIPsLayout.findViewById( R.id.editTextGatewayIP );
		EditText editTextSubnetMask 		= (EditText)staticIPsLayout.findViewById( R.id.editTextSubnetMask );
		EditText editTextPrimaryDNS 		= (EditText)staticIPsLayout.findViewById( R.id.editTextPrimaryDNS );
		EditText editTextSecondaryDNS 		= (EditText)staticIPsLayout.findViewById( R.id.editTextSecondaryDNS );
		
		String ip = editTextIP.getText().toString();
		String gateway = editTextGatewayIP.getText().toString();
		String subnet = editTextSubnetMask.getText().toString();
		String primaryDNS = editTextPrimaryDNS.getText().toString();
		String secondaryDNS = editTextSecondaryDNS.getText().toString();
		
		// Check if any of the important settings are missing -> default back to dhcp.
		boolean useDHCPSetting = TextUtils.isEmpty( ip ) || TextUtils.isEmpty( gateway ) || TextUtils.isEmpty( subnet );
		
    	if(!useDHCPSetting)
    	{
    		mStaticIPAdresses = new StaticIPAddressesParam();
    		mStaticIPAdresses.mIPAdress 			= ip;
    		mStaticIPAdresses.mGatewayAdress 		= gateway;
    		mStaticIPAdresses.mSubnetMask 			= subnet;
    		mStaticIPAdresses.mPrimaryDNSAdress 	= primaryDNS;
    		mStaticIPAdresses.mSecondaryDNSAdress 	= secondaryDNS;
    	}
    	
    	mUseDHCP = useDHCPSetting;
    }
    

	/**
	 * Casts the host activity; one that does not implement IConfigNetworkListener causes a
	 * ClassCastException naming it.
	 */
	protected void notifyOnConfigReadyToCommit()
	{
		try 
		{
			IConfigNetworkListener activityCallback = (IConfigNetworkListener)getActivity();
			activityCallback.onConfigReadyToCommit();
		} 
		catch (ClassCastException e) 
		{
			throw new ClassCastException(getActivity().toString() + " must implement IConfigNetworkListener");
		}
	}

	@Override
	public ESetupPage getSetupPageValue()
	{
		return ESetupPage.SetWirelessAP;
	}

	@Override
	public void onFragmentActivated()
	{	
		// Runs only when the base class reports an actual activation.
		if(super.onFragmentActivatedBase())
		{
			GuiUtils.hideKeyboard( getView(), getActivity() );
			
			clearListViewIfNeeded();
			
			// Starts a new scan or re-attaches to a pending one, or sends the user to the connect
			// page when the radio is not connected.
			addWiFiNetworksToAdapter();
			
	        setMenuVisibility(true);
	        // Menu visibility and options-menu use are enabled on every activation.
	        setHasOptionsMenu( true );  // Makes sure that the fragment uses an options menu.
	        
	        
	        // Re-applies the stored mode so the layouts match it after a restore.
	        showManualWiFiConfig( mUseManualSetup );
	
	        Activity parentActivity = getActivity();
	        if(parentActivity != null)
	        	parentActivity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );	       

	        updateScanningControls();
	        ((IUpdateNavigationState)getActivity()).updateStateOfNavigationButtons();
		}
	}

	private void clearListViewIfNeeded()
	{
		// The SetupManager flag is consumed once: the list is emptied and the flag reset, even
		// when the adapter does not exist yet.
		if(SetupManager.getInstance().mShouldClearListOfWiFis)
		{
			if(mListAdapter != null)
			{
				mListAdapter.clear();
			    mListAdapter.notifyDataSetChanged();
			}
			SetupManager.getInstance().mShouldClearListOfWiFis = false;
		}
	}
    
	@Override
	public void onFragmentDeactivated()
	{
        if(super.onFragmentDeactivatedBase())
        {
            Activity parentActivity = getActivity();
            if(parentActivity != null)
            	parentActivity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        }
	}
	
	@Override
	public ESetupPage getPreviousPage() {

		return ESetupPage.ChooseConnectionType;
	}   	
	
	@Override
	public ESetupPage getNextPage() {

		// No next page is given; the forward hand-off here is notifyOnConfigReadyToCommit.
		return null;
	}
	
	
	private void updateScanningControls()
	{
		// The footer spinner and text show only while a fresh scan is pending.
		boolean mScanListenerIsValid = scanListenerIsValid();
		mScanningProgress.setVisibility( mScanListenerIsValid ? View.VISIBLE : View.GONE );
		mScanningTextView.setVisibility( mScanListenerIsValid ? View.VISIBLE : View.GONE );
	}
	
    private void onProgressChanged(int progress)
    {
    	// Progress values share the 0–34 range set when the scan started.
    	mScanningProgress.setProgress( progress );
    }  
    
}
