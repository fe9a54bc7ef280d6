/*
 * Hosts the setup flow in a single SetupMainFragment and forwards navigation, completion and
 * connection callbacks to it or to its navigation helper. onCreate adds or reattaches the
 * fragment, configures the action bar, restores PINs and initializes the shared SetupManager
 * singleton, registering this activity for radio connection events. Once a radio connects, the
 * activity also registers for standby notifications. Disconnects and power-off node updates are
 * moved to the UI thread and shown as keyed dialogs, gated by mIsSafeToShowDialogs, which is true
 * from onResume until onDestroy. Exiting, by back on the welcome page or by the menu item,
 * reconnects the initial Wi-Fi if needed and disposes the manager before the default back handling
 * runs.
 */
package com.belnovik.MyDigitRadioPro.Setup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.pritelor.NetRemoteLib.AccessPointUtil;
import com.pritelor.NetRemoteLib.Node.BaseSysPower;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysPower;
import com.pritelor.NetRemoteLib.Radio.ConnectionErrorResponse;
import com.pritelor.NetRemoteLib.Radio.IConnectionCallback;
import com.pritelor.NetRemoteLib.Radio.INodeNotificationCallback;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.DialogsHolder;
import com.pritelor.components.common.GuiUtils;
import com.belnovik.MyDigitRadioPro.Connection.RadioPINManager;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.UndokActivityBase;
import com.belnovik.MyDigitRadioPro.UserFeedbackForm;
import com.belnovik.MyDigitRadioPro.util.PermissionsUtil;

// The activity of the setup mode. It contains a single setup main fragment which is responsible for the setup navigation
// UI implementation.

public class SetupActivity
        extends UndokActivityBase
        implements IUpdateNavigationState,
        IConnectedToHeadlessAPListener,
        ISetupCompleteListener,
        IConfigNetworkListener,
        IAfterSetupActionListener,
        ICheckConnectionListener,
        IConnectionCallback,
        INodeNotificationCallback
{
    public static final String FRAGMENT_TAG = "FRAGMENT_TAG";
    /**
     * Assigned in addMainFragment during onCreate, before SetupManager registration, so the
     * callbacks below dereference it without null checks.
     */
    private SetupMainFragment mMainFragment;
    private SetupManager mSetupManager;
    /**
     * True from onResume until onDestroy and not cleared on pause or stop; both dialog helpers
     * check it, so no dialog is built before the first resume or after destruction.
     */
    private boolean mIsSafeToShowDialogs = false;


    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.hui_activity);
        // The fragment is added before the SetupManager calls below, because connection callbacks
        // reach into mMainFragment.
        addMainFragment(icicle);
        setupActionBar();
        AccessPointUtil.init(getApplicationContext());
        RadioPINManager.getInstance().restorePINs(this);
        mSetupManager = SetupManager.getInstance();
        // Init receives this activity, and the next call registers it, as an IConnectionCallback,
        // for connection events.
        mSetupManager.Init(this);
        mSetupManager.registerForRadioConnectionEvents(this);
    }

    /**
     * Reuses a fragment that the FragmentManager already holds under the tag, for example after
     * recreation, by attaching it; otherwise it creates one and puts it in the frame layout with
     * replace. Either way mMainFragment is set before the commit.
     */
    private void addMainFragment(Bundle savedInstanceState)
    {
        // get or create an instance of the main fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(SetupMainFragment.FRAGMENT_TAG);
        if (fragment != null) {
            mMainFragment = (SetupMainFragment) fragment;
            transaction.attach(mMainFragment);
        } else {
            mMainFragment = new SetupMainFragment();
            transaction.replace(R.id.hui_main_frameLayout, mMainFragment, SetupMainFragment.FRAGMENT_TAG);
        }
        transaction.commit();
    }

    @Override
    protected void onResume()
    {
        mIsSafeToShowDialogs = true;

        // when the activity is paused and then resumed, we need to reset the setup manager's activity
        mSetupManager.setActivity(this);
        // PINs are restored in both onCreate and every onResume, pairing with savePINs in onPause,
        // so a resume reads what the last pause saved.
        RadioPINManager.getInstance().restorePINs(this);
        UserFeedbackForm.getInstance().cleanup();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        RadioPINManager.getInstance().savePINs(this);
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        // Dismisses every dialog registered in DialogsHolder, including the connection-lost and
        // standby dialogs added below, once the activity is stopped.
        DialogsHolder.dismissAllRegisteredDialogs();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Cleared before super, so a callback arriving after destruction skips showing dialogs.
        mIsSafeToShowDialogs = false;
        super.onDestroy();
    }

    /**
     * Home and up are disabled and the back button is hidden, so leaving setup goes only through
     * onBackPressed or the exit menu item.
     */
    private void setupActionBar()
    {
        super.setupAppBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false); // disable home button
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);

            actionBar.setTitle(R.string.setup_title_introduction);
        }

        GuiUtils.hideBackButtonFromActionBar(this);
    }

    //region Back navigation

    @Override
    public void onBackPressed()
    {
        SetupNavigationHelper setupNavigationHelper = mMainFragment.mSetupNavigationHelper;

        IHuiPageSwitchListener pageListener = setupNavigationHelper.getPageListenerFromCurrentFragment();
        // Calls the helper directly, not this activity's updateStateOfNavigationButtons, so the
        // location-permission auto-advance there does not run on back.
        setupNavigationHelper.updateStateOfNavigationButtons();

        ESetupPage setupPage = pageListener.getSetupPageValue();

        // On WelcomePage, back cleans up and performs the default back handling. On any other page
        // it steps back only when the page reports a previous page; a null previous page makes
        // back do nothing.
        if (setupPage == ESetupPage.WelcomePage) {
            // when we are on the welcome page and then "back" is pressed, we need to exit the setup mode.
            prepareForExit();
            super.onBackPressed();
        } else {
            if (pageListener.getPreviousPage() != null) {
                // switch to the previous page
                setupNavigationHelper.goToPreviousPage();
            }
        }
    }

    @Override
    public void onConnectionSuccess(Radio radio)
    {
        // Registers this activity as the node listener for standby events after each successful
        // connection, so onNodeUpdated receives power changes.
        SetupManager.getInstance().registerForRadioStandbyEvents(this);
    }

    @Override
    public void onConnectionError(Radio radio, ConnectionErrorResponse error)
    {
    }

    @Override
    public void onDisconnected(Radio radio, ConnectionErrorResponse error)
    {
        // Dialogs must be created on the UI thread, so the dialog is posted with runOnUiThread;
        // nothing is posted once the activity is finishing.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    showRadioConnectionLostMessageDialog();
                }
            }); // runOnUiThread
        } // if (!isFinishing())
    }

    private void showRadioConnectionLostMessageDialog()
    {
        String dialogKey = "hui_connection_lost";
        // The fixed key lets DialogsHolder prevent duplicates: a new dialog is built only when
        // none is showing under this key, the activity isn't finishing, and mIsSafeToShowDialogs
        // is true.
        if (!DialogsHolder.isShowingOrActivityIsFinishing(dialogKey, this) && mIsSafeToShowDialogs) {
            String radioName = getRadioName();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.connection_lost_title);
            builder.setMessage(getString(R.string.connection_lost_description, radioName));

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    // OK hands control to the fragment, which moves to the headless-connection
                    // page only if it decides that is needed.
                    mMainFragment.goToConnectToHeadlessPageIfNeeded();
                }
            });
            Dialog mConnectionLostDialog = builder.create();
            DialogsHolder.addDialogToCollection(dialogKey, mConnectionLostDialog);
            mConnectionLostDialog.show();
        }
    }

    private String getRadioName()
    {
        // Falls back to a generic localized string when SetupManager has no current radio, so the
        // message always has a name to insert.
        Radio radio = SetupManager.getInstance().getCurrentRadio();
        String radioName;
        if (radio != null) {
            radioName = radio.getFriendlyName();
        } else {
            radioName = getString(R.string.selected_audio_device);
        }
        return radioName;
    }

    @Override
    public void onNodeUpdated(NodeInfo node)
    {
        // Uses an exact class comparison, so only a NodeSysPower instance itself is handled and
        // every other node update is ignored; only the OFF value triggers the dialog.
        if (node.getClass() == NodeSysPower.class) {
            NodeSysPower powerNode = (NodeSysPower) node;
            if (powerNode.getValueEnum() == BaseSysPower.Ord.OFF) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        showRadioStandbyDialog();
                    }
                }); // runOnUiThread
            } // if (powerNode.getValueEnum() == BaseSysPower.Ord.OFF)
        }
    }

    private void showRadioStandbyDialog()
    {
        String dialogKey = "hui_standby_dialog";
        if (!DialogsHolder.isShowingOrActivityIsFinishing(dialogKey, this) && mIsSafeToShowDialogs) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.radio_standby_title);
            builder.setMessage(R.string.radio_standby_msg);
            // OK has no listener: it just closes the dialog, and setup stays on the current page.
            builder.setPositiveButton(android.R.string.ok, null);
            Dialog dlg = builder.create();
            DialogsHolder.addDialogToCollection(dialogKey, dlg);
            dlg.show();
        }
    }

    //endregion


    //region Custom action bar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.fs_components_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Add exit setup mode menu item in the action bar
        MenuItem exitMenuItem = menu.findItem(R.id.exit_setup_menu_item);
        // The shared menu's exit item is made visible on every menu preparation in this activity.
        exitMenuItem.setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        // The exit item runs the same cleanup-and-back path as back on the welcome page; all other
        // items fall through to default handling.
        if (item.getItemId() == R.id.exit_setup_menu_item) {
            exitSetup();

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    //endregion


    //region Interface implementations

    @Override
    public void updateStateOfNavigationButtons()
    {
        mMainFragment.mSetupNavigationHelper.updateStateOfNavigationButtons();

        IHuiPageSwitchListener pageListener = mMainFragment.mSetupNavigationHelper.getPageListenerFromCurrentFragment();
        ESetupPage setupPage = pageListener.getSetupPageValue();
        // After the buttons are refreshed, an AllowAccessLocation page advances itself when
        // requestLocationPermission returns true. Otherwise the page stays, and
        // onRequestPermissionsResult calls this method again after a grant.
        if (setupPage == ESetupPage.AllowAccessLocation) {
            if (PermissionsUtil.requestLocationPermission(this, false)) {
                mMainFragment.mSetupNavigationHelper.goToNextPage();
            }
        }        
    }

    @Override
    public void goToSetupPage(ESetupPage setupPage)
    {
        mMainFragment.goToSetupPage(setupPage);
    }

    @Override
    public void onConnectedToHeadlessAP(boolean goToNextPage)
    {
        mMainFragment.onConnectedToHeadlessAP(goToNextPage);
    }

    @Override
    public void onSetupCompleted()
    {
        SetupManager setupManager = SetupManager.getInstance();
        // Skips TechnologiesSupported when none of Cast, Bluetooth or Spotify is supported. For
        // example, only Cast supported goes to TechnologiesSupported, and none supported goes to
        // FinishPage.
        if (!setupManager.getIsCastSupported() &&
                !setupManager.getIsBluetoothSupported() &&
                !setupManager.getIsSpotifySupported()) {
            goToSetupPage(ESetupPage.FinishPage);
            return;
        }
        goToSetupPage(ESetupPage.TechnologiesSupported);
    }

    @Override
    public void onSetupFailed()
    {
        // Failure also ends on FinishPage, the same target as a device with no extra technologies.
        goToSetupPage(ESetupPage.FinishPage);
    }

    @Override
    public void offerCastTutorial()
    {
        String name = SetupManager.getInstance().getFriendlyName();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.setup_google_cast_tutorial_title);
        // Inserts the friendly name taken from SetupManager into the localized description.
        String message = getResources().getString(R.string.setup_google_cast_description_with_device_name, name);
        builder.setMessage(message);

        builder.setCancelable(true)
                .setNegativeButton(R.string.setup_google_cast_no_thanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                    } // OnClick
                })
                .setPositiveButton(R.string.setup_google_cast_learn_more,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                // Learn more opens the link string with ACTION_VIEW in whatever
                                // app handles it; No thanks just closes the dialog.
                                String link = getString(R.string.setup_google_cast_learn_more_link);
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                startActivity(browserIntent);
                            } // OnClick
                        }); // setPositiveButton
        Dialog mMessageDialog = builder.create();
        mMessageDialog.show();
    }

    @Override
    public void onConfigReadyToCommit()
    {
        // Jumps straight to SettingUpConfigNodes instead of advancing in page order.
        goToSetupPage(ESetupPage.SettingUpConfigNodes);
    }

    @Override
    public void onSubmitFriendlyName()
    {
        // Submitting the name advances one page in the helper's order, unlike the callbacks above
        // that jump to a fixed page.
        mMainFragment.mSetupNavigationHelper.goToNextPage();
    }
    //endregion


    @Override
    public void setupNewSpeaker()
    {
        mMainFragment.setupNewSpeaker();
    }

    @Override
    public void exitSetup()
    {
        prepareForExit();
        // Calls super.onBackPressed, not this class's override, so the page-based back logic is
        // bypassed once cleanup is done.
        super.onBackPressed();
    }

    private void prepareForExit()
    {
        // The fragment's Wi-Fi reconnect runs first, then the shared SetupManager is disposed;
        // both exit paths call this once before the default back handling.
        mMainFragment.reconnectToInitialWiFiOnExitIfNeeded();
        mSetupManager.dispose();
    }

    @Override
    public boolean goToConnectToHeadlessPageIfNeeded()
    {
        return mMainFragment.goToConnectToHeadlessPageIfNeeded();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
            // location permission request
            case 1:
                // Request code 1 is the location request; a grant reruns
                // updateStateOfNavigationButtons so the AllowAccessLocation page can advance. A
                // denial, or the empty result Android delivers when a request is cancelled, leaves
                // the page in place.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    updateStateOfNavigationButtons();
                }
                break;
            default:
                break;
        }
    }
}
