/*
 * Shows the progress of the radio setup that SetupManager runs, and passes the result to the host
 * activity. When the page is activated and config params exist, or resumes while active,
 * setupNetwork starts setupDevice with a listener. The listener posts each state and progress
 * callback to the UI thread. There, onStateChanged updates the message, the bar's maximum and the
 * skip button, and on final states calls the activity's ISetupCompleteListener. The host activity
 * must implement ISetupCompleteListener and IUpdateNavigationState.
 */
package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.AccessPointUtil;
import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.common.FsComponentsConfig;
import com.pritelor.components.common.GuiUtils;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.ConnectToHeadlessAPHelper;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.EStateOfCheckingHeadlessSetup;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.ISetupCompleteListener;
import com.belnovik.MyDigitRadioPro.Setup.IStateOfCheckingHeadlessSetupListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

public class SettingUp_Fragment extends BaseFragment implements IHuiPageSwitchListener {

    /**
     * Shows the message for the latest setup state; it is cleared when the state returns to None.
     */
    private TextView mProgressDescription;
    private ProgressBar mProgressBar;

    /**
     * Hidden at first and shown only in the searching and WPS-wait states; a click disables it
     * until showSkipButton enables it again.
     */
    private Button mSkipCheckingButton;
    /**
     * Singleton reference, read again in both onActivityCreated and onStart.
     */
    private SetupManager mSetupManager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hui_setting_up_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before setupControls and onFragmentActivated, since the skip click handler
        // and the activation check both use it.
        mSetupManager = SetupManager.getInstance();

        setupControls();

        // The flag is cleared before activation is replayed, so each restore replays it once.
        if (mIsRestoreInstance) {
            mIsRestoreInstance = false;
            onFragmentActivated();
        }
    }

    @Override
    public void onStart()
    {
        // Read before super.onStart so that any code running after it sees the current getInstance
        // result.
        mSetupManager = SetupManager.getInstance();
        super.onStart();
    }

    @Override
    public void onResume()
    {
        // Only the active page restarts setup on resume; setupNetwork resets the bar only when no
        // setup thread is running, so progress shown during a running setup is kept.
        if(mIsFragmentActive)
            setupNetwork();

        // Runs on every resume, whether or not this page is active.
        ConnectToHeadlessAPHelper.getInstance().unregisterNetworkListeners();

        super.onResume();
    }

    private void setupControls()
    {
        mProgressDescription = (TextView) getView().findViewById(R.id.setupProgressMessage);
        mProgressBar = (ProgressBar) getView().findViewById(R.id.setupProgressBar);

        mSkipCheckingButton = (Button)getView().findViewById(R.id.skipCheckingForConfiguredRadioButton);

        // Starts hidden and enabled; onStateChanged decides when to show it.
        mSkipCheckingButton.setVisibility(View.GONE);
        mSkipCheckingButton.setEnabled(true);

        // Lets the user stop waiting for the configured radio to be found
        mSkipCheckingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetupManager.skipSearchingForConfiguredDevice();
                mSkipCheckingButton.setEnabled(false);
            }
        });
    }

    /**
     * Called for success and also for the CouldntFindDeviceWithSSDP and CouldntConnectToWiFi
     * states; a host that does not implement the interface gets a ClassCastException naming the
     * activity.
     */
    protected void onSetupComplete() {
        try {
            ISetupCompleteListener callback = (ISetupCompleteListener)getActivity();
            callback.onSetupCompleted();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement ISetupCompleteListener");
        }
    }

    /**
     * Reached only from the NodesWereNotSetCorrectly state.
     */
    protected void onSetupFailed() {
        try {
            ISetupCompleteListener callback = (ISetupCompleteListener)getActivity();
            callback.onSetupFailed();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement ISetupCompleteListener");
        }
    }


    /**
     * Called from onResume and onFragmentActivated and synchronized on this fragment; the bar is
     * reset only when SetupManager reports no running setup thread.
     */
    protected synchronized void setupNetwork()
    {
        if (!mSetupManager.setupDeviceThreadIsRunning())
            resetProgressBar();

        mSetupManager.setupDevice(new IStateOfCheckingHeadlessSetupListener() {
            @Override
            public void onStateOfCheckingHeadlessSetupChanged(final EStateOfCheckingHeadlessSetup state) {
                // Callbacks that arrive after the fragment is detached are dropped; otherwise the
                // work is posted to the UI thread because it touches views.
                Activity view = getActivity();
                if (view != null)
                    view.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onStateChanged(state);
                        }
                    });
            }

            @Override
            public void onProgress(final int progress) {
                Activity view = getActivity();
                if (view != null)
                    view.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onProgressChanged(progress);
                        }
                    });
            }
        });
    }

    /**
     * Progress goes to 0 first, then the maximum becomes the normal-setup total; for example,
     * limits of 60, 30 and 40 give a maximum of 130.
     */
    private void resetProgressBar()
    {
        onProgressChanged(0);
        mProgressBar.setMax(getMaxTimeOfNormalSetup());
    }

    private int getMaxTimeOfNormalSetup()
    {
        return FsComponentsConfig.MAX_SECONDS_TO_CONFIGURE_THE_DEVICE +
                FsComponentsConfig.MAX_SECONDS_TO_WAIT_FOR_CONNECTING_TO_AP +
                FsComponentsConfig.MAX_SECONDS_TO_LOOK_FOR_CONFIGURED_RADIO;
    }

    private void onStateChanged(final EStateOfCheckingHeadlessSetup configState)
    {
        // Nothing happens once the fragment is detached, since getString and the view updates need
        // an attached activity.
        if(getActivity() != null) {
            switch (configState) {
                case ConfiguringAudioDevice:
                    showProgressDescription(getString(R.string.configuring_the_device));
                    break;
                case ConfiguringWithWPS:
                    showProgressDescription(getString(R.string.configuring_with_wps));
                    // WPS replaces the maximum with the WPS configure plus connect limits, without
                    // resetting the current progress.
                    mProgressBar.setMax(FsComponentsConfig.MAX_SECOND_TO_CONFIG_WITH_WPS + FsComponentsConfig.MAX_SECONDS_TO_CONNECT_WITH_WPS);
                    break;
                case ConnectingToSelectedWiFi:
                    showProgressDescription(getString(R.string.connecting_to_selected_wifi));
                    break;
                case SearchingTheAudioDevice:
                    showProgressDescription(getString(R.string.searching_for_the_configured_device));

                    // showSkipButton checks the same Cast flag again, so on Cast devices the
                    // button stays hidden.
                    if(!SetupManager.getInstance().getIsCastSupported())
                        showSkipButton();

                    AccessPointUtil.startAccesPointsScan();
                    break;
                case SuccesfullSetup:
                    onSetupComplete();
                    AccessPointUtil.startAccesPointsScan();
                    break;
                // Not finding the device and failing to join Wi-Fi both end as completion, like
                // success, but without the access-point scan that success starts.
                case CouldntFindDeviceWithSSDP:
                    onSetupComplete();
                    break;
                case CouldntConnectToWiFi:
                    onSetupComplete();
                    break;
                case NodesWereNotSetCorrectly:
                    onSetupFailed();
                    break;
                // Goes back to the starting display: empty message, progress 0 and the
                // normal-setup maximum.
                case None:
                    showProgressDescription("");
                    resetProgressBar();
                    break;
                case WaitOnConnectingWithWPS:
                    showProgressDescription(getString(R.string.configuring_with_wps));
                    showSkipButtonForWPS();
                    AccessPointUtil.startAccesPointsScan();
                    break;
            }
        }
    }

    /**
     * The order matters: showSkipButton sets the search text, so the WPS text must be set after
     * it; on Cast devices the text changes but the button stays hidden.
     */
    private void showSkipButtonForWPS()
    {
        showSkipButton();
        mSkipCheckingButton.setText(R.string.hui_skip_waiting_wps);
    }

    /**
     * Enables the button again each time it is shown, undoing a previous click.
     */
    private void showSkipButton()
    {
        if(!SetupManager.getInstance().getIsCastSupported()) {
            mSkipCheckingButton.setText(R.string.hui_skip_searching_for_configured_device);
            mSkipCheckingButton.setEnabled(true);
            mSkipCheckingButton.setVisibility(View.VISIBLE);
        }
        else
            mSkipCheckingButton.setVisibility(View.GONE);
    }

    private void showProgressDescription(String progressDescription)
    {
        mProgressDescription.setText(progressDescription);
    }


    private void onProgressChanged(int progress)
    {
        // Guards against progress callbacks that are posted after detach.
        if(getActivity() != null)
            mProgressBar.setProgress(progress);
    }

    @Override
    public ESetupPage getSetupPageValue() {
        return ESetupPage.SettingUpConfigNodes;
    }

    @Override
    public void onFragmentActivated() {
        // Setup starts only when config params have been set; the keyboard is hidden and the
        // navigation buttons are refreshed either way.
        if (super.onFragmentActivatedBase()) {
            if(mSetupManager.getConfigParams() != null)
                setupNetwork();

            GuiUtils.hideKeyboard(getView(), getActivity());
            ((IUpdateNavigationState)getActivity()).updateStateOfNavigationButtons();
        }
    }

    @Override
    public void onFragmentDeactivated() {
        if (!super.onFragmentDeactivatedBase()) {
        }
    }

    /**
     * No previous or next page is offered from this page.
     */
    @Override
    public ESetupPage getPreviousPage() {
        return null;
    }

    @Override
    public ESetupPage getNextPage() {
        return null;
    }

}
