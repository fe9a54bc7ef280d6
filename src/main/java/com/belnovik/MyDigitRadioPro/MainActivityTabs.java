/*
 * Runs the app's main screen, which is a tabbed ViewPager of sections with a global overlay
 * container that slides down over the tabs. Fragments that have no tab open in that overlay, such
 * as the My Home list, the no-WiFi screen, the connection-lost screen and the settings screens.
 * Connection-state changes, multiroom events, radio node notifications and speaker data-model
 * callbacks all arrive here and become tab switches, overlay shows or hides, and toolbar title
 * refreshes. switchFragment is the common entry: it selects a tab when the adapter knows the tag
 * and otherwise calls showOverlayFragment. Listeners are added in onResume/onStart and removed in
 * onPause/onStop, and the mIsStopping/mIsStopped flags set there gate fragment transactions and
 * title updates.
 */
package com.belnovik.MyDigitRadioPro;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrorel.localmediaplayback.Manager;
import com.pritelor.NetRemoteLib.Node.BaseSysIpodDockStatus;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoFriendlyName;
import com.pritelor.NetRemoteLib.Node.NodeSysIpodDockStatus;
import com.pritelor.NetRemoteLib.Radio.INodeNotificationCallback;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.DialogsHolder;
import com.pritelor.components.common.GuiUtils;
import com.pritelor.components.common.LayoutDecider;
import com.pritelor.components.common.TaskHelper;
import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;
import com.pritelor.components.connection.IConnectionStateListener;
import com.pritelor.components.multiroom.IMultiroomGroupingListener;
import com.pritelor.components.multiroom.IMultiroomOperationListener;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomOperationResult;
import com.pritelor.components.multiroom.MultiroomRescanUtil;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;
import com.belnovik.MyDigitRadioPro.Browse.BrowseDMRFragment;
import com.belnovik.MyDigitRadioPro.Browse.BrowseFragment;
import com.belnovik.MyDigitRadioPro.Browse.BrowseLocalMediaHelper;
import com.belnovik.MyDigitRadioPro.Connection.ConnectionLostFragment;
import com.belnovik.MyDigitRadioPro.Connection.ConnectionManager;
import com.belnovik.MyDigitRadioPro.Connection.IConnectToSpeakerOrGroup;
import com.belnovik.MyDigitRadioPro.Connection.NoWiFiFragment;
import com.belnovik.MyDigitRadioPro.Isu.AllDevicesIsuFragment;
import com.belnovik.MyDigitRadioPro.Isu.IsuBackgroundManager;
import com.belnovik.MyDigitRadioPro.Mode.ModeFragment;
import com.belnovik.MyDigitRadioPro.Multiroom.MultiroomGroupListFragmentUNDOK;
import com.belnovik.MyDigitRadioPro.NowPlaying.NowPlayingBaseFragment;
import com.belnovik.MyDigitRadioPro.NowPlaying.UpdateVolumeFromHWButtonsTask;
import com.belnovik.MyDigitRadioPro.Settings.DeviceSettingsFragment;
import com.belnovik.MyDigitRadioPro.Settings.GoogleCastAcceptanceFragment;
import com.belnovik.MyDigitRadioPro.Settings.SettingsFragment;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataModel;
import com.belnovik.MyDigitRadioPro.util.DokUiUtils;
import com.belnovik.MyDigitRadioPro.widgets.SlidingTabLayout;

public class MainActivityTabs extends UndokActivityBase implements IParentActivity, IMultiroomGroupingListener, IMultiroomOperationListener, IConnectToSpeakerOrGroup, IConnectionStateListener {

    /**
     * Bundle keys for the overlay state: onSaveInstanceState writes them and
     * onRestoreInstanceState reads them back to reopen the same overlay fragment.
     */
    private static final String RESTORE_BUNDLE_IS_OVERLAY_VISIBLE = "RESTORE_BUNDLE_IS_OVERLAY_VISIBLE";
    private static final String RESTORE_BUNDLE_OVERLAY_FRAGMENT_TAG = "RESTORE_BUNDLE_OVERLAY_FRAGMENT_TAG";
    private static final String RESTORE_BUNDLE_RADIO_UDN = "RESTORE_BUNDLE_RADIO_UDN";
    /**
     * Sentinel for "no tab". It is compared with adapter.getPosition results, and it starts
     * mPrevTabPosition so that the first page change passes -1 to notifyFragmentDeactivated, which
     * acts only if the adapter returns a fragment for that index.
     */
    private static final int INVALID_TAB_ID = -1;
    /**
     * Container ids kept in static fields so other classes can address the tab pager, the overlay
     * container and the landscape now-playing container.
     */
    public static int MAIN_CONTAINER_ID = R.id.mainContainer;
    public static int GLOBAL_FRAGMENT_CONTAINER_ID = R.id.globalFragmentContainer;
    public static int NOW_PLAYING_LANDSCAPE_CONTAINER_ID = R.id.nowPlayingContainer;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * True from onPause until the next onResume. switchFragment, showOverlayFragment,
     * onBackPressed and UpdateTitleRunnable do nothing while it is set.
     */
    private boolean mIsStopping = false;
    /**
     * True from onStop until the next onStart. Overlay animation callbacks check it before
     * touching fragments, because they can finish after the activity has stopped.
     */
    private boolean mIsStopped = false;
    private int mPrevTabPosition = INVALID_TAB_ID;
    /**
     * Minimum gap between two hardware-volume updates. Key presses inside the gap are still
     * consumed but start no task.
     */
    private static final int MIN_VOL_KEY_UPDATE_MS = 100;
    private long mLastVolumeKeyUpdateTime = 0;
    /**
     * Armed by the first back press that would exit, and cleared by a handler 3 s later. A second
     * exit press while it is true finishes the activity.
     */
    private Boolean exit = false;
    /**
     * Held so that the same callback object can later be removed from the radio. It is null when
     * no callback is registered.
     */
    private INodeNotificationCallback mNodeNotifCallback;
    /**
     * Tracks whether the overlay covers the tabs. It changes as soon as a show or hide starts, not
     * when the animation ends.
     */
    private boolean mIsOverlayFragmentVisible = false;
    /**
     * Last non-null UDN passed to showOverlayFragment. An empty string overwrites it, but null
     * leaves it unchanged. It is saved in the instance state.
     */
    private String mLastUDN;
    /**
     * Created once and reused across onStart/onStop cycles, so the same instance can be removed
     * from both data-model fields.
     */
    private Observable.OnPropertyChangedCallback mPropertyChangedCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_tabs);
        // Sets up the toolbar and its custom view. At this point no overlay is visible, so the
        // first title refresh resolves to the dashboard string.
        setActionBar();
        initPagerViewAndTabs();
        // Hands this activity to the connection manager singleton before any connection callbacks
        // can refer to it.
        ConnectionManager.getInstance().setActivity(this);
        // isIgnoringBatteryOptimizations exists only from API 23, hence the version guard. The
        // result is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            FsLogger.log("app is battery optimised: " + pm.isIgnoringBatteryOptimizations(getPackageName()));
        }
        UserFeedbackForm.getInstance().init(this, getString(R.string.contact_link));
    }

    /**
     * Chooses the pager adapter by layout. The tablet-landscape adapter is used where now playing
     * lives in its own container beside the pager, so the tab set and tab positions differ between
     * the two adapters.
     */
    private void initPagerViewAndTabs() {

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        if (!LayoutDecider.isTabletAndLandscape(this)) {
            mSectionsPagerAdapter = new SectionsPagerAdapterPortrait(getApplicationContext(), getSupportFragmentManager());
        } else {
            mSectionsPagerAdapter = new SectionsPagerAdapterLandscape(getApplicationContext(), getSupportFragmentManager());
        }

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.mainContainer);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOffscreenPageLimit(0);

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        // Every tab indicator uses the same highlighted colour taken from the theme attribute.
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setDefaultTextColorList(GuiUtils.getColorStateListFromAttribute(this, R.attr.tabbing_text_color));
        final int highlighted_tab_color = GuiUtils.getColorFromAttribute(this, R.attr.tabbing_highlighted_tab_color);
        mSlidingTabLayout.setSelectedIndicatorColors(highlighted_tab_color, highlighted_tab_color, highlighted_tab_color);
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly during a drag, so the keyboard is closed as soon as the user
                // starts swiping away from a page with a text field.
                FsLogger.log("page scrolled: " + position);
                GuiUtils.hideKeyboard(MainActivityTabs.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Empty
            }

            @Override
            public void onPageSelected(int position) {
                GuiUtils.hideKeyboard(MainActivityTabs.this);
                // onPageChanged activates the new page's fragment and deactivates the one recorded
                // in mPrevTabPosition.
                onPageChanged(position);
                FsLogger.log("page changed: " + position);
            }
        });

        // Opens on the adapter's default tab. The selection is repeated in onRestoreInstanceState
        // after recreation.
        mViewPager.setCurrentItem(mSectionsPagerAdapter.getDefaultTabId());
        // On tablet landscape, removes the embedded volume-control fragment and hides its layout.
        updateVolumeCtrlFragmentVisible();
    }

    @Override
    public void switchFragment(String fragmentTag) {
        switchFragment(fragmentTag, null);
    }

    @Override
    public void switchFragment(String fragmentTag, String radioUDN) {
        if (!mIsStopping) {
            //skip if now playing fragment is clicked while in landscape mode (both fragments shown on one place)
            if (!isLandscapeNowPlaying(fragmentTag)) {
                int tabPosition = mSectionsPagerAdapter.getPosition(fragmentTag);
                if (tabPosition != INVALID_TAB_ID) {
                    mViewPager.setCurrentItem(tabPosition);
                } else {
                    showOverlayFragment(true, fragmentTag, radioUDN);

                }
            }
        }
        else {
            FsLogger.log("SKIP fragment operations if activity is stopping: " + fragmentTag, LogLevel.Error);
        }
    }

    private boolean isLandscapeNowPlaying(String fragmentTag) {
        return (LayoutDecider.isTabletAndLandscape(this) && NowPlayingBaseFragment.FRAGMENT_TAG.equals(fragmentTag));
    }

    /**
     * Returns the tag of the fragment now in the overlay container, or "" when the container is
     * empty. The result feeds the My Home check and the saved instance state.
     */
    public String getGlobalFragmentContentCurrentFragmentTag() {
        Fragment currentFragment;
        String currentFragmentTag = "";

        currentFragment = getSupportFragmentManager().findFragmentById(GLOBAL_FRAGMENT_CONTAINER_ID);

        if (currentFragment != null) {
            currentFragmentTag = currentFragment.getTag();
        }
        return currentFragmentTag;
    }

    public void setActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        super.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The custom view holds the title and the drop-down arrow that hideOrShowDropDownArrow and
        // animRotateToolbarDropdownArrow look up.
        actionBar.setCustomView(R.layout.actionbar_custom);

        updateToolbarTitle();
        setActionBarClickListener(actionBar);
    }

    /**
     * A tap on the custom title toggles the overlay, and only when WiFi is on. When not connected,
     * it opens My Home unless My Home is already shown, in which case the tap does nothing. When
     * connected, it opens My Home if the overlay is hidden, and otherwise does a forced hide. The
     * forced hide slides the overlay away and clears the whole back stack when the animation ends.
     */
    private void setActionBarClickListener(ActionBar actionBar) {
        actionBar.getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //When not connected and the 'my home' page is already shown we should not do anything
                if (isWiFiEnabled()) {
                    if (!NetRemoteManager.getInstance().checkConnection() && !shownOverlayIsMyHome()) {
                        showMyHomeOverlay();
                    } else if (NetRemoteManager.getInstance().checkConnection()) {
                        if (!mIsOverlayFragmentVisible) {
                            showMyHomeOverlay();
                        } else {
                            showOverlayFragment(false, true, "", "");
                        }
                    }
                }
            }
        });
    }

    /**
     * The overlay counts as My Home only while it is visible and the container's fragment has the
     * My Home tag.
     */
    private boolean shownOverlayIsMyHome() {
        return mIsOverlayFragmentVisible && MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG.equals(getGlobalFragmentContentCurrentFragmentTag());
    }

    private void showMyHomeOverlay() {
        showOverlayFragment(true, MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG, "");
    }

    /**
     * Posts the refresh 500 ms later through a Handler bound to the calling thread's Looper, so
     * callers must be on a looper thread such as the UI thread. Callers use it after starting
     * overlay changes, so the title is read after those changes had time to apply.
     */
    private void updateToolbarTitleDelayed() {
        new Handler().postDelayed(new UpdateTitleRunnable(), 500);
    }

    /**
     * runOnUiThread runs the update at once when already on the UI thread and posts it otherwise,
     * so callbacks from background threads can use this method.
     */
    private void updateToolbarTitle() {
        runOnUiThread(new UpdateTitleRunnable());
    }

    /**
     * The arrow is hidden only when My Home is the overlay and there is no current radio. In every
     * other state it is shown again.
     */
    private void hideOrShowDropDownArrow() {
        ImageView imageView = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.imageDropDownArrow);
        if (shownOverlayIsMyHome() && NetRemoteManager.getInstance().getCurrentRadio() == null) {
            //The running view animation has to be cleared, otherwise the visibility change is not applied
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The default title is the dashboard string. When the overlay is visible and its fragment is
     * added, that fragment's non-empty getTitle() wins. The cast assumes every overlay fragment
     * implements IChildFragment and is not guarded.
     */
    private String getTitleForCurrentView() {
        String title = getString(R.string.dashboard); //default title
        if (mIsOverlayFragmentVisible) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(GLOBAL_FRAGMENT_CONTAINER_ID);
            if (currentFragment != null && currentFragment.isAdded()) {
                String childTitle = ((IChildFragment) currentFragment).getTitle();
                if (!TextUtils.isEmpty(childTitle)) {
                    title = childTitle;
                }
            }
        }
        return title;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handled = false;
        // The settings item opens either the general settings or the device settings, depending on
        // multiroom grouping; see showDeviceSettingsFragment. Any other item goes to the
        // superclass.
        if (item.getItemId() == R.id.action_settings) {
            showDeviceSettingsFragment();
            handled = true;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onNavigateUp() {
        // Up navigation is reported as not performed; the toolbar's custom view handles taps
        // instead.
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return false;
    }

    /**
     * Re-attaches everything that onPause detaches, so that notifications received while the
     * activity is visible update it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerNodesChangeNotifCallback();
        //if the user changed his friendly name we need to let him know
        checkFriendlyNameChange();
        // Must be cleared before updateCurrentFragment and before the connection listener can call
        // switchFragment or showOverlayFragment, because those skip all work while it is true.
        mIsStopping = false;
        registerMultiroomGroupNotifListener();
        ConnectionStateUtil.getInstance().addListener(this, true);
        updateCurrentFragment();
        // Restarts speaker discovery each time the screen returns to the foreground.
        SpeakersDiscoveryManager.getInstance().tryStartDiscovery();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before the listeners are removed, so any callback still running is dropped by the
        // mIsStopping checks.
        mIsStopping = true;
        unregisterNodesChangeNotifCallback();
        unregisterMultiroomGroupNotifListener();
        ConnectionStateUtil.getInstance().removeListener(this);
        // Both the landscape now-playing fragment and the current tab are told they are no longer
        // active. updateCurrentFragment reverses this on resume.
        notifyNowPlayingActivated(false);
        notifyFragmentDeactivated(mViewPager.getCurrentItem());
    }

    @Override
    protected void onStart() {
        // Cleared before super.onStart, so overlay animation callbacks may act on fragments again
        // from here on.
        mIsStopped = false;
        super.onStart();
        IsuBackgroundManager.getInstance().startScan(this);
        // Speaker data-model callbacks live only between onStart and onStop, unlike the radio and
        // multiroom listeners, which follow onResume/onPause.
        addSpeakerSettingsListener();
    }

    @Override
    protected void onStop() {
        // Set first, so an overlay animation that ends during or after stopping skips its fragment
        // transactions.
        mIsStopped = true;
        // Closes every dialog registered with DialogsHolder, including the dock dialog below, so
        // none outlives the visible activity.
        DialogsHolder.dismissAllRegisteredDialogs();
        IsuBackgroundManager.getInstance().stopScan();
        removeSpeakerSettingsListener();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaches the page listener and lets the adapter release its resources before the
        // activity is torn down.
        mSlidingTabLayout.setOnPageChangeListener(null);
        mSectionsPagerAdapter.dispose();
        super.onDestroy();
    }

    /**
     * Back handling depends on what is on screen, and presses are ignored while stopping or
     * finishing. With the overlay visible, the overlay fragment gets the press if it claims it.
     * Otherwise, when not connected, the top added back-stack fragment is removed, and then back
     * either arms or performs the double-tap exit on My Home or goes to the default handling. When
     * connected, the overlay is hidden or stepped back one level. With the overlay hidden, the
     * current tab may consume the press, and if it does not, the double-tap exit applies.
     */
    @Override
    public void onBackPressed() {

        if (!mIsStopping && !isFinishing()) {
            if (mIsOverlayFragmentVisible) {
                if (isBackButtonHandledByFragment()) {
                    notifyCurrentFragmentBackPressed();
                } else {
                    //If there is no connection the app has to be closed when back is pressed on 'my home'
                    if (!NetRemoteManager.getInstance().checkConnection()) {
                        // With true, this only removes the top entry's fragment when it is already
                        // added; an entry whose fragment is not added is left in the stack.
                        tryPopFromFragmentBackStack(true);
                        if (shownOverlayIsMyHome()) {
                            closeAppWhenDoubleTapBack();
                        } else {
                            super.onBackPressed();
                        }
                    } else {
                        closeFragment();
                    }
                }
            } else {
                boolean backHandled = false;
                //first check if fragment overrides back nav.
                Fragment currentFragment = mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem());
                if (currentFragment != null) {
                    if (currentFragment instanceof IChildFragment) {
                        backHandled = ((IChildFragment) currentFragment).isBackButtonHandledByFragment(false);
                        if (backHandled) {
                            ((IChildFragment) currentFragment).onBackButton();
                        }
                    }
                }
                if (!backHandled) {
                    closeAppWhenDoubleTapBack();
                }
            }

            // The title is refreshed after every handled press, because any branch above may have
            // changed the visible fragment.
            updateToolbarTitleDelayed();
        }
    }

    /**
     * The first call shows a toast and arms the exit flag for 3000 ms, and a call within that
     * window exits. For example, presses at 0 s and 2 s exit the app. Presses at 0 s and 4 s only
     * show the toast twice, because the flag was reset at 3 s. On exit, the local media playback
     * service is stopped and its notification removed before finish().
     */
    private void closeAppWhenDoubleTapBack() {
        if (exit) {
            stopService(new Intent(this, Manager.class));
            BrowseLocalMediaHelper.removeNotification(null);
            finish(); // finish activity
        } else {
            Toast.makeText(this, getString(R.string.press_back_again), Toast.LENGTH_SHORT)
                    .show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }

    /**
     * Asks the overlay fragment when the overlay is visible, and otherwise the current tab's
     * fragment. Any exception, including a ClassCastException for a fragment that is not an
     * IChildFragment, results in false.
     */
    private boolean isBackButtonHandledByFragment() {
        Fragment currentFragment;
        boolean isFragmentOverridingBackBehaviour = false;
        if (mIsOverlayFragmentVisible) {
            currentFragment = getSupportFragmentManager().findFragmentById(GLOBAL_FRAGMENT_CONTAINER_ID);
        } else {
            currentFragment = mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem());
        }

        if (currentFragment != null) {
            try {
                isFragmentOverridingBackBehaviour = ((IChildFragment) currentFragment).isBackButtonHandledByFragment(false);
            } catch (Exception e) {
                // ignored
            }
        }
        return isFragmentOverridingBackBehaviour;
    }

    /**
     * Uses the same fragment choice as isBackButtonHandledByFragment. A fragment that is not an
     * IChildFragment, or that throws, is silently skipped.
     */
    private void notifyCurrentFragmentBackPressed() {
        Fragment currentFragment;
        if (mIsOverlayFragmentVisible) {
            currentFragment = getSupportFragmentManager().findFragmentById(GLOBAL_FRAGMENT_CONTAINER_ID);
        } else {
            currentFragment = mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem());
        }

        if (currentFragment != null) {
            try {
                ((IChildFragment) currentFragment).onBackButton();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyEventHandled = false;
        // Volume keys are consumed only when startVolumeUpdateTask reports a connection. Without
        // one they fall through to the system, which changes the phone's own volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            keyEventHandled = startVolumeUpdateTask(keyCode);
        }
        return ((keyEventHandled) ? true : super.onKeyDown(keyCode, event));
    }

    /**
     * While connected, this returns true even when the throttle drops the press. For example,
     * after an update at t=1000 ms, a press at 1050 ms is consumed without effect and a press at
     * 1100 ms starts a new task. The timestamp is taken after the task starts.
     */
    private boolean startVolumeUpdateTask(int keyCode) {
        boolean handled = false;
        if (NetRemoteManager.getInstance().checkConnection()) {
            handled = true;
            //Avoid quick changes in value from switching UP and DOWN volume quickly.
            if (System.currentTimeMillis() - mLastVolumeKeyUpdateTime >= MIN_VOL_KEY_UPDATE_MS) {
                UpdateVolumeFromHWButtonsTask updateVolTask = new UpdateVolumeFromHWButtonsTask(MainActivityTabs.this, keyCode);
                TaskHelper.execute(updateVolTask);
                mLastVolumeKeyUpdateTime = System.currentTimeMillis();
            }
        }
        return handled;
    }

    /**
     * Runs when the connection state becomes CONNECTED_TO_RADIO. It refreshes the visible
     * fragments and the title, and it skips the friendly-name check while a multiroom operation is
     * still in progress. The node callback is registered again so that it attaches to the newly
     * current radio.
     */
    public void onRadioConnected() {
        updateCurrentFragment();
        updateToolbarTitle();
        if (!MultiroomGroupManager.getInstance().isOperationInProgress()) {
            checkFriendlyNameChange();
        }
        registerNodesChangeNotifCallback();
    }

    /**
     * The tab fragment is activated only when no overlay covers it. The volume control, the browse
     * tab (unless it is the current tab) and the landscape now-playing fragment are always
     * notified.
     */
    private void updateCurrentFragment() {
        if (!mIsOverlayFragmentVisible) {
            notifyFragmentActivated(mViewPager.getCurrentItem());
        }
        notifyVolumeCtrlFragmentActivated();
        refreshBrowseFragmentOnModeChanged(true);
        notifyNowPlayingActivated(true);
    }

    /**
     * With checkCurrentTabPosition true, the browse tab is refreshed only when it is not the
     * selected tab. For example, if browse is at position 1 and the pager shows position 1,
     * nothing happens. With false, it is refreshed in every case.
     */
    public void refreshBrowseFragmentOnModeChanged(boolean checkCurrentTabPosition) {
        final int browseTabPosition = mSectionsPagerAdapter.getPosition(BrowseFragment.FRAGMENT_TAG);
        if (checkCurrentTabPosition) {
            if (mViewPager.getCurrentItem() != browseTabPosition) {
                notifyTabContentShouldChange(browseTabPosition);
            }
        } else {
            notifyTabContentShouldChange(browseTabPosition);
        }
    }

    private void notifyTabContentShouldChange(final int browseTabPosition) {
        // An adapter without a browse tab returns -1, so nothing is posted. The refresh goes
        // through runOnUiThread because callers include radio and data-model callbacks.
        if (browseTabPosition != INVALID_TAB_ID) {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  mSectionsPagerAdapter.notifyTabContentShouldChange(browseTabPosition);
                              }
                          }
            );
        }
    }

    /**
     * Runs after a connect attempt made from the UI. On success, the overlay is hidden with a
     * non-forced hide, and the mode lookup in onManualConnectionToRadio then picks the fragment to
     * show.
     */
    @Override
    public void onConnectedToSpeakerOrGroup(boolean connectedOk, boolean isServer) {
        updateToolbarTitle();
        if (connectedOk) {
            showOverlayFragment(false, "", "");
            onManualConnectionToRadio();
        }
    }

    private void onManualConnectionToRadio() {
        final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (NetRemoteManager.getInstance().checkConnection(radio)) {
            // The mode arrives asynchronously, so the follow-up switch happens in the callback,
            // possibly after the activity is gone.
            radio.getMode(new Radio.IRadioModeCallback() {
                @Override
                public void getCurrentMode(NodeSysCapsValidModes.Mode currentMode) {
                    switchToFragmentOnConnection(currentMode);
                }
            });
        } else {
            FsLogger.log("onManualConnectionToRadio failed!", LogLevel.Error);
        }
    }

    /**
     * A destroyed activity cancels the switch, since the mode callback can outlive it. Without a
     * current mode, the mode tab is shown. With a mode, browse is shown on tablet landscape (now
     * playing is already on screen there), and now playing is shown on other layouts.
     */
    private void switchToFragmentOnConnection(NodeSysCapsValidModes.Mode currentMode) {
        if (DokUiUtils.isDestroyed(this)) {
            FsLogger.log("switchToFragmentOnConnection was cancelled because activity is destroyed", LogLevel.Error);
        } else if (currentMode != null) {
            if (LayoutDecider.isTabletAndLandscape(this)) {
                switchFragment(BrowseFragment.FRAGMENT_TAG);
            } else {
                switchFragment(NowPlayingBaseFragment.FRAGMENT_TAG);
            }
        } else {
            switchFragment(ModeFragment.FRAGMENT_TAG);
        }
    }

    @Override
    public void onGroupingUpdate() {
        updateToolbarTitle();
    }

    private void registerMultiroomGroupNotifListener() {
        // Removing first keeps a second onResume from adding this activity to the group manager
        // twice.
        unregisterMultiroomGroupNotifListener();
        MultiroomGroupManager.getInstance().addListener(this);
    }

    private void unregisterMultiroomGroupNotifListener() {
        MultiroomGroupManager.getInstance().removeListener(this);
    }

    /**
     * Triggered by the data model's currentMode field. The browse tab is refreshed only after the
     * radio answers the mode query, and even when it is the current tab. The options menu is
     * invalidated straight away.
     */
    public void onModeChange() {
        final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (NetRemoteManager.getInstance().checkConnection(radio)) {
            radio.getMode(new Radio.IRadioModeCallback() {
                @Override
                public void getCurrentMode(NodeSysCapsValidModes.Mode currentMode) {
                    refreshBrowseFragmentOnModeChanged(false);
                }
            });
        }
        invalidateOptionsMenu();
    }

    /**
     * Replaces any earlier callback and registers a new one only while connected to the current
     * radio. The callback reacts to two node types: a friendly-name change re-runs the name check,
     * and a dock-status change may show the dock dialog.
     */
    public void registerNodesChangeNotifCallback() {
        unregisterNodesChangeNotifCallback();
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (NetRemoteManager.getInstance().checkConnection(radio)) {
            mNodeNotifCallback = new INodeNotificationCallback() {

                @Override
                public void onNodeUpdated(NodeInfo node) {
                    if (node instanceof NodeSysInfoFriendlyName) {
                        checkFriendlyNameChange();
                    } else if (node instanceof NodeSysIpodDockStatus) {
                        onIPodDockChange((NodeSysIpodDockStatus) node);
                    }
                }
            };
            radio.addNotificationListener(mNodeNotifCallback);
        }
    }

    public void unregisterNodesChangeNotifCallback() {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        // Removal happens only when a connected current radio exists. Otherwise the field keeps
        // its value, and the next register call overwrites it.
        if (mNodeNotifCallback != null && radio != null && NetRemoteManager.getInstance().checkConnection()) {
            radio.removeNotificationListener(mNodeNotifCallback);
            mNodeNotifCallback = null;
        }
    }

    /**
     * The single callback serves both data-model fields and tells them apart by reference. A
     * change to isInStandby calls onPowerChange, and a change to currentMode calls onModeChange.
     */
    private void addSpeakerSettingsListener() {
        removeSpeakerSettingsListener();
        if (mPropertyChangedCallback == null) {
            mPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    if (observable == SpeakerDataManager.getInstance().getSpeakerDataModel().isInStandby) {
                        onPowerChange();
                    } else if (observable == SpeakerDataManager.getInstance().getSpeakerDataModel().currentMode) {
                        onModeChange();
                    }
                }
            };
        }
        SpeakerDataModel speakerDataModel = SpeakerDataManager.getInstance().getSpeakerDataModel();
        speakerDataModel.isInStandby.addOnPropertyChangedCallback(mPropertyChangedCallback);
        speakerDataModel.currentMode.addOnPropertyChangedCallback(mPropertyChangedCallback);
    }

    private void removeSpeakerSettingsListener() {
        // The callback field is kept after removal, so addSpeakerSettingsListener reuses the same
        // instance.
        if (mPropertyChangedCallback != null) {
            SpeakerDataModel speakerDataModel = SpeakerDataManager.getInstance().getSpeakerDataModel();
            speakerDataModel.isInStandby.removeOnPropertyChangedCallback(mPropertyChangedCallback);
            speakerDataModel.currentMode.removeOnPropertyChangedCallback(mPropertyChangedCallback);
        }
    }

    /**
     * On a standby change, the browse tab is refreshed, the UI jumps to now playing, multiroom
     * devices and groups are rescanned, and the menu is rebuilt. All of this runs on the UI
     * thread.
     */
    private void onPowerChange() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshBrowseFragmentOnModeChanged(false);
                switchFragment(NowPlayingBaseFragment.FRAGMENT_TAG);
                MultiroomRescanUtil.getInstance().rescanMultiroomDevicesAndGroups(false);
                invalidateOptionsMenu();
            }
        });

    }

    /**
     * The check runs as a background task, and the title is refreshed only when the task reports
     * that the name changed.
     */
    public void checkFriendlyNameChange() {
        FriendlyNameCheckTask nameCheckTask = new FriendlyNameCheckTask(MainActivityTabs.this);
        nameCheckTask.setFinishTaskListener(new FriendlyNameCheckTask.OnTaskFinish() {
            @Override
            public void onFinished(boolean nameChanged) {
                if (nameChanged) {
                    updateToolbarTitle();
                }
            }
        });
        TaskHelper.execute(nameCheckTask);
    }

    @Override
    public void onOperationComplete(MultiroomOperationResult result) {
        updateCurrentFragment();
    }

    /**
     * A non-forced hide on the UI thread. With stacked overlay fragments, it steps back one level
     * instead of sliding the overlay away. The null UDN keeps mLastUDN.
     */
    @Override
    public void closeFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOverlayFragment(false, "", null);
            }
        });
    }

    protected void onIPodDockChange(NodeSysIpodDockStatus ipodDockStatusNode) {
        // Only the DOCKED_ONLINE_READY dock state triggers the dialog; other dock states are
        // ignored.
        if (ipodDockStatusNode.getValueEnum() == BaseSysIpodDockStatus.Ord.DOCKED_ONLINE_READY) {
            showIPodDockedDlg();
        }
    }

    private void showIPodDockedDlg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The key lets DialogsHolder skip a second dialog while one is showing or the
                // activity is finishing. Registering the dialog also lets onStop dismiss it.
                String dialogKey = "ipod_docked_dlg";
                if (!DialogsHolder.isShowingOrActivityIsFinishing(dialogKey, MainActivityTabs.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityTabs.this);
                    builder.setTitle(getString(R.string.ipod_docked_title_dlg));
                    builder.setMessage(getString(R.string.ipod_docked_msg_dlg));
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Radio currentRadio = NetRemoteManager.getInstance().getCurrentRadio();
                            // The connection is checked again at the moment of the tap, since the
                            // dialog may have been open long enough for the radio to go away.
                            if (NetRemoteManager.getInstance().checkConnection(currentRadio)) {
                                currentRadio.setMode(NodeSysCapsValidModes.Mode.iPod, false);
                            }
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, null);
                    AlertDialog dlg = builder.create();
                    DialogsHolder.addDialogToCollection(dialogKey, dlg);
                    dlg.show();
                }
            }
        });
    }

    /**
     * Non-forced variant. In the hide path, a non-forced call steps back one level when overlay
     * fragments are stacked.
     */
    public void showOverlayFragment(boolean show, String fragmentTag, String radioUDN) {
        showOverlayFragment(show, false, fragmentTag, radioUDN);
    }

    /**
     * Shows a fragment in the overlay or hides the overlay. Both paths run only while the activity
     * is resumed and started. On show, the fragment is found by tag or made by the factory and
     * then replaces the container content. It gets a back-stack entry named after the previous
     * fragment's tag, and it slides in with a pull-down animation. On hide, it either pops one
     * back-stack level or slides the overlay up. A forced hide empties the whole back stack at the
     * end of the animation.
     */
    public void showOverlayFragment(boolean show, final boolean forceShowOrHide, final String fragmentTag, String radioUDN) {

        // An empty string still overwrites the stored UDN; only null keeps it.
        if (radioUDN != null) {
            mLastUDN = radioUDN;
        }

        if (!mIsStopping && !mIsStopped) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            int lengthOfHistory = fragmentManager.getBackStackEntryCount();
            //Prevent toggling of fragment(show when already hidden or vice versa) unless explicit calls from back button clicks
            if (mIsOverlayFragmentVisible != show || show || lengthOfHistory > 0) {
                if (show) {
                    // The container-wide pull-down plays only when the overlay was hidden. When it
                    // is already visible, the new fragment animates in through the transaction
                    // instead.
                    boolean runShowAnimation = (!mIsOverlayFragmentVisible);
                    Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
                    if (fragment == null) {
                        // An existing fragment with the same tag is reused. If the factory also
                        // returns null, the call changes nothing.
                        fragment = FragmentFactory.getInstance().getFragment(fragmentTag);
                    }
                    if (fragment != null) {
                        // The tab under the overlay is told it is inactive before the overlay
                        // covers it.
                        notifyFragmentDeactivated(mViewPager.getCurrentItem());

                        String previousFragmentTag = null;
                        Fragment previousFragment = fragmentManager.findFragmentById(GLOBAL_FRAGMENT_CONTAINER_ID);
                        if (previousFragment != null) {
                            previousFragmentTag = ((IChildFragment) previousFragment).getStaticTag();
                        }

                        // The UDN reaches the fragment before the transaction. A fragment that
                        // cannot take it only produces a log entry.
                        try {
                            ((IChildFragment) fragment).setUseRadioUDN(radioUDN);
                        } catch (Exception e) {
                            FsLogger.log(e.toString(), LogLevel.Error);
                        }

                        // Asking again for the fragment that is already shown skips the
                        // transaction. The animation and the visibility flag below still apply.
                        if (!fragmentTag.equals(previousFragmentTag)) {
                            /*
                             * Replace the content of the global container with the
                             * requested fragment, with a pullDown animation if the
                             * overlay is already visible
                             */
                            if (!addFragmentToBackStack(fragmentTag)) {
                                tryPopFromFragmentBackStack(false);
                            }

                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            if (!runShowAnimation) {
                                transaction.setCustomAnimations(R.anim.anim_pulldown, R.anim.anim_fragment_none);
                            }
                            transaction.replace(GLOBAL_FRAGMENT_CONTAINER_ID, fragment, fragmentTag);

                            // The entry is named after the previous fragment's tag;
                            // tryPopFromFragmentBackStack later looks the fragment up by that
                            // name. With no previous fragment the name is null. No entry is added
                            // when the previous fragment was the acceptance screen tested here, so
                            // back never returns to it.
                            if (addFragmentToBackStack(fragmentTag)) {
                                if (previousFragment == null) {
                                    transaction.addToBackStack(previousFragmentTag);
                                } else {
                                    if (previousFragmentTag != null && !previousFragmentTag.equals(GoogleCastAcceptanceFragment.FRAGMENT_TAG)) {
                                        transaction.addToBackStack(previousFragmentTag);
                                    }
                                }
                            }
                            // commitAllowingStateLoss lets the transaction commit even after the
                            // state may have been saved, accepting that it could be lost on
                            // restore.
                            transaction.commitAllowingStateLoss();

                            GuiUtils.hideKeyboard(this);
                        }

                        if (runShowAnimation) {
                            final View myHomeView = findViewById(GLOBAL_FRAGMENT_CONTAINER_ID);
                            Animation homeViewAnim = AnimationUtils.loadAnimation(this, R.anim.anim_pulldown);
                            homeViewAnim.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // The container becomes visible when the slide starts, and the
                                    // tabs are hidden only at its end, so the tabs stay behind the
                                    // sliding overlay.
                                    findViewById(GLOBAL_FRAGMENT_CONTAINER_ID).setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    findViewById(R.id.layoutMainTabs).setVisibility(View.INVISIBLE);
                                    if (!mIsStopped && !isFinishing()) {
                                        updateToolbarTitle();
                                    }
                                }
                            });
                            myHomeView.startAnimation(homeViewAnim);

                            // A counter-clockwise rotation turns the toolbar arrow for the open
                            // overlay; the hide path rotates it back clockwise.
                            animRotateToolbarDropdownArrow(true);
                        }
                        // Set at once, before the animation ends, so a second call during the
                        // slide treats the overlay as already visible.
                        mIsOverlayFragmentVisible = true;
                        updateToolbarTitleDelayed();
                    }
                } else {
                    // The tab under the overlay is reactivated at the start of every hide, even
                    // one that only steps back a level.
                    notifyFragmentActivated(mViewPager.getCurrentItem());
                    boolean runShowAnimation = true;
                    boolean popStackAtAnimEnd = false;
                    //several overlay fragments are stacked: go back one step instead of hiding the overlay
                    if (lengthOfHistory > 0 && !forceShowOrHide) {
                        runShowAnimation = false;
                        // With exactly one entry, no My Home fragment and WiFi on, there is no
                        // root to fall back to. The overlay therefore slides away, and the single
                        // entry is popped when the animation ends.
                        if (lengthOfHistory == 1) {
                            Fragment myHomeFragment = fragmentManager.findFragmentByTag(MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG);
                            //If My Home is not loaded and WiFi is enabled, hide the overlay and pop the last entry at the end of the animation
                            if (myHomeFragment == null && isWiFiEnabled()) {
                                runShowAnimation = true;
                                popStackAtAnimEnd = true;
                            }
                        }

                        // Pops now. If that leaves the container empty, the overlay is hidden
                        // after all.
                        if (!popStackAtAnimEnd) {
                            tryPopFromFragmentBackStack(false);
                            //Nothing left in the overlay container, so hide the overlay
                            Fragment previousFragment = fragmentManager.findFragmentById(GLOBAL_FRAGMENT_CONTAINER_ID);
                            if (previousFragment == null) {
                                runShowAnimation = true;
                            }
                        }

                    }

                    if (runShowAnimation) {
                        final boolean popStackOnAnimationEnd = popStackAtAnimEnd;
                        final View myHomeView = findViewById(GLOBAL_FRAGMENT_CONTAINER_ID);
                        Animation homeViewAnim = AnimationUtils.loadAnimation(this, R.anim.anim_pullup);
                        homeViewAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The tabs are made visible at the start of the pull-up, so they
                                // show through as the overlay slides away.
                                findViewById(R.id.layoutMainTabs).setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //Fragment operations are skipped when the activity is stopped or finishing
                                if (!mIsStopped && !isFinishing()) {
                                    // A forced hide empties the whole back stack. A hide that
                                    // reached this point with a single entry and no My Home pops
                                    // just that entry.
                                    if (forceShowOrHide) {
                                        int length = fragmentManager.getBackStackEntryCount();
                                        for (int i = 0; i < length; i++) {
                                            fragmentManager.popBackStackImmediate();
                                        }
                                    } else if (popStackOnAnimationEnd) {
                                        fragmentManager.popBackStackImmediate();

                                    }

                                    // Whatever fragment is left is removed, so the next show
                                    // starts with an empty container and
                                    // getGlobalFragmentContentCurrentFragmentTag returns "".
                                    Fragment currentFragment = fragmentManager.findFragmentById(GLOBAL_FRAGMENT_CONTAINER_ID);
                                    if (currentFragment != null) {
                                        fragmentManager.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                                    }

                                    findViewById(GLOBAL_FRAGMENT_CONTAINER_ID).setVisibility(View.INVISIBLE);
                                    updateToolbarTitle();
                                } else {
                                    // When stopped or finishing, the fragment operations above are
                                    // skipped and the overlay fragment stays in place, so the flag
                                    // is set back to true to match.
                                    mIsOverlayFragmentVisible = true;
                                }
                            }
                        });
                        myHomeView.startAnimation(homeViewAnim);

                        animRotateToolbarDropdownArrow(false);
                        // Cleared at once, ahead of the animation, so the toolbar and back
                        // handling see the overlay as hidden.
                        mIsOverlayFragmentVisible = false;
                        updateToolbarTitleDelayed();
                    }

                }
            }
        }
    }

    /**
     * Looks only at the top back-stack entry, whose name is the tag of the fragment that was on
     * screen when the entry was pushed. If that fragment exists but is not added, the entry is
     * popped, unless the caller passes true. If it is added, the fragment is removed with a
     * separate transaction and the entry stays. An empty stack or an unknown tag does nothing.
     */
    private void tryPopFromFragmentBackStack(boolean popOnlyAlreadyAddedFragments) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        int lengthOfHistory = fragmentManager.getBackStackEntryCount();
        if (lengthOfHistory > 0) {
            FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(lengthOfHistory - 1);
            Fragment searchedFragment = fragmentManager.findFragmentByTag(backEntry.getName());
            if (searchedFragment != null) {
                if (!searchedFragment.isAdded()) {
                    if (!popOnlyAlreadyAddedFragments) {
                        fragmentManager.popBackStackImmediate();
                    }
                } else {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(searchedFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }

        }
    }

    /**
     * Counter-clockwise when the overlay opens and clockwise when it closes. The animation only
     * turns the arrow image and has no effect on behaviour.
     */
    private void animRotateToolbarDropdownArrow(boolean animateToUpArrow) {
        View dropDownArrow = getSupportActionBar().getCustomView().findViewById(R.id.imageDropDownArrow);
        Animation rotateViewAnim;
        if (animateToUpArrow) {
            rotateViewAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_ccw);
        } else {
            rotateViewAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_cw);
        }
        dropDownArrow.startAnimation(rotateViewAnim);
    }

    /**
     * My Home, no WiFi and connection lost act as root screens of the overlay, so they are never
     * pushed onto the back stack.
     */
    private boolean addFragmentToBackStack(String fragmentTag) {
        return (!fragmentTag.equals(MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG) && !fragmentTag.equals(NoWiFiFragment.FRAGMENT_TAG) && !fragmentTag
                .equals(ConnectionLostFragment.FRAGMENT_TAG));
    }

    /**
     * Clears the static permission-request flag whenever the browse-DMR page is selected, so its
     * permission prompt can appear again. The new page is activated before the previous one is
     * deactivated, and the position is stored for the next change.
     */
    private void onPageChanged(int position) {
        Fragment fragment = mSectionsPagerAdapter.getFragment(position);


        if (fragment instanceof BrowseDMRFragment) {
            BrowseDMRFragment browseFragment = (BrowseDMRFragment) fragment;
            BrowseDMRFragment.mPermissionRequestShown = false;
        }
        notifyFragmentActivated(position);
        notifyFragmentDeactivated(mPrevTabPosition);
        mPrevTabPosition = position;
    }

    /**
     * A page whose fragment is not created yet, or that does not implement IPageSwitchListener, is
     * skipped.
     */
    private void notifyFragmentActivated(int pageIndex) {
        Fragment currFragment = mSectionsPagerAdapter.getFragment(pageIndex);
        if (currFragment != null) { //the fragment may not be instantiated
            try {
                IPageSwitchListener fragmentListener = (IPageSwitchListener) currFragment;
                fragmentListener.onFragmentActivated();
            } catch (ClassCastException e) {
                // nothing to do
            }
        }
    }

    private void notifyFragmentDeactivated(int pageIndex) {
        Fragment currFragment = mSectionsPagerAdapter.getFragment(pageIndex);
        if (currFragment != null) { //the fragment may not be instantiated
            try {
                IPageSwitchListener fragmentListener = (IPageSwitchListener) currFragment;
                fragmentListener.onFragmentDeactivated();
            } catch (ClassCastException e) {
                // nothing to do
            }
        }
    }

    /**
     * @param activated Send notifications regarding the state of now playing fragment. The reason is that in tablet in landscape mode
     *                  the now playing fragment is not managed by the view pager but lives in its own container.
     */
    public void notifyNowPlayingActivated(boolean activated) {
        // The landscape now-playing container exists only in the tablet-landscape layout, so other
        // layouts do nothing here.
        if (findViewById(NOW_PLAYING_LANDSCAPE_CONTAINER_ID) != null) {
            Fragment currFragment = getSupportFragmentManager().findFragmentById(NOW_PLAYING_LANDSCAPE_CONTAINER_ID);
            if (currFragment != null) {
                try {
                    IPageSwitchListener fragmentListener = (IPageSwitchListener) currFragment;
                    if (activated) {
                        fragmentListener.onFragmentActivated();
                    } else {
                        fragmentListener.onFragmentDeactivated();
                    }
                } catch (ClassCastException e) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Only on tablet landscape: the embedded volume-control fragment is removed and its layout set
     * to GONE. Any exception, for example from a missing fragment, is logged and ignored.
     */
    private void updateVolumeCtrlFragmentVisible() {
        if (LayoutDecider.isTabletAndLandscape(this)) {
            try {
                Fragment volCtrlFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentVolumeCtrl);
                getSupportFragmentManager().beginTransaction().remove(volCtrlFragment).commitAllowingStateLoss();
                findViewById(R.id.layoutEmbeddedVolumeCtrl).setVisibility(View.GONE);
            } catch (Exception e) {
                FsLogger.log("updateVolumeCtrlFragmentVisible error: " + e, LogLevel.Error);
            }

        }
    }

    private Fragment getVolumeCtrlFragment() {
        Fragment volCtrlFragment = null;
        try {
            volCtrlFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentVolumeCtrl);
        } catch (Exception e) {
            //nothing to do here
        }
        return volCtrlFragment;
    }

    /**
     * A missing volume-control fragment, or one that does not implement IPageSwitchListener, ends
     * in a logged exception rather than a crash.
     */
    private void notifyVolumeCtrlFragmentActivated() {
        try {
            IPageSwitchListener volCtrlFragment = (IPageSwitchListener) getSupportFragmentManager().findFragmentById(
                    R.id.fragmentVolumeCtrl);
            volCtrlFragment.onFragmentActivated();
        } catch (Exception e) {
            FsLogger.log("notifyVolumeCtrlFragmentActivated volume ctrl fragment " + e, LogLevel.Error);
        }
    }

    @Override
    public void onStateUpdate(final ConnectionState newState) {
        FsLogger.log("~~~~~~~~~ STATE: " + newState);
        // Connection updates can come from any thread, so the handling runs on the UI thread. Most
        // states leave the overlay alone while the ISU fragment is in it. The searching states
        // open My Home only when there is no live connection. DISCONNECTED and INVALID_SESSION
        // show the connection-lost screen if a device was connected before, and My Home otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (newState) {
                    case CONNECTED_TO_RADIO:
                        onRadioConnected();
                        break;

                    case NO_WIFI:
                        showOverlayFragment(true, true, NoWiFiFragment.FRAGMENT_TAG, "");
                        break;

                    case NOT_CONNECTED_TO_RADIO:
                        updateToolbarTitle();
                        if (!isuFragmentIsShown()) {
                            showOverlayFragment(true, MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG, "");
                        }
                        break;
                    case INVALID_SESSION:
                    case DISCONNECTED:
                        if (!isuFragmentIsShown()) {
                            if (ConnectionManager.getInstance().getLastConnectedDevice() != null) {
                                showOverlayFragment(true, true, ConnectionLostFragment.FRAGMENT_TAG, "");
                            } else {
                                showOverlayFragment(true, true, MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG, "");
                            }
                        }
                        updateToolbarTitle();
                        break;

                    case CONNECTED_RADIO_AP_MODE:
                        if (!isuFragmentIsShown()) {
                            showOverlayFragment(true, true, MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG, "");
                        }
                        break;

                    case SEARCHING_RADIOS_NO_SPEAKER_FOUND_YET:
                        if (!isuFragmentIsShown() && !NetRemoteManager.getInstance().checkConnection()) {
                            showOverlayFragment(true, MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG, "");
                        }
                        break;

                    case SEARCHING_RADIOS_SPEAKER_FOUND:
                        if (!isuFragmentIsShown() && !NetRemoteManager.getInstance().checkConnection()) {
                            showOverlayFragment(true, MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG, "");
                        }
                        break;

                    case NO_RADIOS_FOUND_AFTER_10_SECONDS:
                        if (!isuFragmentIsShown()) {
                            showOverlayFragment(true, true, MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG, "");
                        }
                        break;

                    case DISCONNECTED_PIN_ERROR:
                        if (!isuFragmentIsShown()) {
                            showOverlayFragment(true, true, MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG, "");
                        }
                        updateToolbarTitle();
                        break;

                    default:
                        break;
                }
                // The menu is rebuilt for every state, including ones the switch ignores.
                invalidateOptionsMenu();
            }
        });


    }

    public boolean isOverlayFragmentVisible() {
        return mIsOverlayFragmentVisible;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The overlay container's current tag is saved, or "" when it is empty, so that the same
        // fragment can be reopened.
        outState.putBoolean(RESTORE_BUNDLE_IS_OVERLAY_VISIBLE, mIsOverlayFragmentVisible);
        outState.putString(RESTORE_BUNDLE_OVERLAY_FRAGMENT_TAG, getGlobalFragmentContentCurrentFragmentTag());
        outState.putString(RESTORE_BUNDLE_RADIO_UDN, mLastUDN);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The pager goes back to the default tab on restore rather than the tab that was showing.
        mViewPager.setCurrentItem(mSectionsPagerAdapter.getDefaultTabId());
        boolean showOverlay = savedInstanceState.getBoolean(RESTORE_BUNDLE_IS_OVERLAY_VISIBLE);
        String fragmentTag = savedInstanceState.getString(RESTORE_BUNDLE_OVERLAY_FRAGMENT_TAG);
        String udn = savedInstanceState.getString(RESTORE_BUNDLE_RADIO_UDN);
        if (showOverlay) {
            // The overlay is reopened through showOverlayFragment, so on restore it runs only
            // while the activity is started and not yet paused.
            showOverlayFragment(true, true, fragmentTag, udn);
        }
    }

    /**
     * The overlay fragment is identified by its static tag, and the cast assumes it implements
     * IChildFragment. An empty container yields false.
     */
    private boolean isuFragmentIsShown() {
        boolean isShown = false;
        Fragment previousFragment = getSupportFragmentManager().findFragmentById(GLOBAL_FRAGMENT_CONTAINER_ID);
        if (previousFragment != null) {
            String currentFragmentTag = ((IChildFragment) previousFragment).getStaticTag();
            if (!TextUtils.isEmpty(currentFragmentTag) && currentFragmentTag.contentEquals(AllDevicesIsuFragment.FRAGMENT_TAG)) {
                isShown = true;
            }
        }
        return isShown;
    }

    private void showDeviceSettingsFragment() {
        // A device in a multiroom group opens the general settings screen. Otherwise the device
        // settings open for the current radio's UDN, and nothing happens without a current radio.
        if (MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup()) {
            switchFragment(SettingsFragment.FRAGMENT_TAG);
        } else {
            Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
            if (radio != null) {
                switchFragment(DeviceSettingsFragment.FRAGMENT_TAG, radio.getUDN());
            }
        }
    }

    /**
     * The browse fragment is taken from the browse tab's position in the adapter in use. The
     * instanceof check skips the forward when another fragment is there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        int targetFragmentPos = mSectionsPagerAdapter.getPosition(BrowseFragment.FRAGMENT_TAG);
        Fragment fragment = mSectionsPagerAdapter.getFragment(targetFragmentPos);

        if (fragment instanceof BrowseDMRFragment) {
            BrowseDMRFragment browseDMRFragment = (BrowseDMRFragment) fragment;
            // An ArrayIndexOutOfBoundsException thrown by the fragment's handler is dropped.
            try {
                browseDMRFragment.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
            } catch (ArrayIndexOutOfBoundsException e) {
                // nothing to do here
            }
        }
    }

    /**
     * Every state other than NO_WIFI counts as WiFi enabled, including the disconnected and
     * searching states.
     */
    private boolean isWiFiEnabled() {
        return ConnectionStateUtil.getInstance().getConnectionState() != ConnectionState.NO_WIFI;
    }


    /**
     * Skipped between onPause and onResume. The title is worked out on the UI thread and handed to
     * a task, together with a flag telling whether it differs from the dashboard default. The
     * arrow visibility is refreshed in the same pass.
     */
    private class UpdateTitleRunnable implements Runnable {
        @Override
        public void run() {
            if (!mIsStopping) {
                String title = getTitleForCurrentView();
                boolean isNotDefaultTitle = !getString(R.string.dashboard).equals(title);
                UpdateActionBarTitleTask updateTitleTask = new UpdateActionBarTitleTask(MainActivityTabs.this, title, isNotDefaultTitle);
                TaskHelper.execute(updateTitleTask);
                hideOrShowDropDownArrow();
            }
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means every caller shares one PendingIntent, updated
     * in place. SINGLE_TOP reuses the activity when it is already at the top, and FLAG_IMMUTABLE
     * stops the receiver from changing the intent.
     */
    public static PendingIntent getOpenAppIntent(Context context) {
        Intent openAppIntent = new Intent(context, MainActivityTabs.class);
        openAppIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
