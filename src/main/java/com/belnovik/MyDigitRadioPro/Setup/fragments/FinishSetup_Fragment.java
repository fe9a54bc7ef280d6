/*
 * Shows the last setup page, turning the outcome that SetupManager reports into a header, a
 * description and a success image. Controls are bound once after the activity is created. They are
 * refreshed from the manager's state on each resume and on each activation that the base check
 * admits, and leaving the page resets that state in the manager. The page names no previous or
 * next page, and its two buttons hand control to the host activity as IAfterSetupActionListener;
 * the exit path first disconnects NetRemote through SetupManager.
 */
package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.common.FsComponentsConfig;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.EStateOfCheckingHeadlessSetup;
import com.belnovik.MyDigitRadioPro.Setup.IAfterSetupActionListener;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

public class FinishSetup_Fragment extends BaseFragment implements IHuiPageSwitchListener {
    private TextView mHeaderTextView;
    private TextView mDescriptionTextView;
    private View mSetupSuccessfullImageView;
    private Button mSetupNewSpeaker;
    private Button mExitSetup;

    /**
     * Last outcome read from SetupManager; while it is null the views keep their layout defaults.
     */
    private EStateOfCheckingHeadlessSetup mStateOfSetup;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hui_setup_complete_fragment, container, false);
    }


    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Controls must be bound before onFragmentActivated runs below, since that call writes
        // into them.
        setupControls();

        // On a restored instance, activation is replayed here once, and the flag is cleared first
        // so no later call replays it again.
        if (mIsRestoreInstance)
        {
            mIsRestoreInstance = false;
            onFragmentActivated();
        }
    }

    private void setupControls() {
        mHeaderTextView = (TextView) getView().findViewById(R.id.completeSetupHeader);
        mDescriptionTextView = (TextView) getView().findViewById(R.id.completeSetupDescription);
        mSetupSuccessfullImageView = getView().findViewById(R.id.setupCompleteImageView);
        mSetupNewSpeaker = (Button) getView().findViewById(R.id.setupNewSpeaker);
        mExitSetup = (Button) getView().findViewById(R.id.exitSetup);

        mSetupNewSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupNewSpeaker();

            }
        });

        mExitSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSetup();
            }
        });

        // A build-wide configuration flag decides whether the exit button is shown; GONE also
        // frees its layout space.
        if (FsComponentsConfig.SHOW_EXIT_HUI_SETUP_BUTTON) {
            mExitSetup.setVisibility(View.VISIBLE);
        } else {
            mExitSetup.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        // Re-reading the outcome on each resume keeps the texts in step with the manager even
        // without a page switch.
        getStateOfSetupAndUpdateControls();
        super.onResume();
    }

    private void getStateOfSetupAndUpdateControls() {
        mStateOfSetup = SetupManager.getInstance().getStateOfSetup();
        updateVisibilityOfControls();
    }

    @Override
    public ESetupPage getSetupPageValue() {
        return ESetupPage.FinishPage;
    }

    @Override
    public void onFragmentActivated() {
        // The host activity is cast to IUpdateNavigationState, so a host without that interface
        // throws ClassCastException here.
        if (super.onFragmentActivatedBase()) {
            getStateOfSetupAndUpdateControls();
            ((IUpdateNavigationState) getActivity()).updateStateOfNavigationButtons();
        }
    }

    @Override
    public void onFragmentDeactivated() {
        if (super.onFragmentDeactivatedBase()) {
            // The stored outcome in SetupManager is cleared once the page is left.
            SetupManager.getInstance().resetStateOfSetup();
        }
    }

    @Override
    public ESetupPage getPreviousPage() {
        return null; // there is no way to get to prev page from complete page
    }

    @Override
    public ESetupPage getNextPage() {
        return null; // last page - no next page
    }


    private void updateVisibilityOfControls() {
        if (mStateOfSetup != null)
        {
            // The image is hidden first, and updateTextOfHeader shows it again only for success or
            // an unlisted state, so failure and warning outcomes leave it hidden.
            mSetupSuccessfullImageView.setVisibility(View.GONE);
            updateTextOfHeader();
            updateTextOfDescription();
        }
    }

    private void updateTextOfHeader() {
        if (mHeaderTextView != null) {
            // Both failure outcomes show the fail header and the SSDP outcome shows a warning
            // header. Success or any other value hides the header in favour of the image; for
            // example, CouldntConnectToWiFi gives a visible header reading R.string.fail.
            switch (mStateOfSetup) {
                case NodesWereNotSetCorrectly:
                    mHeaderTextView.setVisibility(View.VISIBLE);
                    mHeaderTextView.setText(R.string.fail);
                    break;
                case CouldntConnectToWiFi:
                    mHeaderTextView.setVisibility(View.VISIBLE);
                    mHeaderTextView.setText(R.string.fail);
                    break;
                case CouldntFindDeviceWithSSDP:
                    mHeaderTextView.setVisibility(View.VISIBLE);
                    mHeaderTextView.setText(R.string.warning);
                    break;
                case SuccesfullSetup:
                    mHeaderTextView.setVisibility(View.GONE);
                    mSetupSuccessfullImageView.setVisibility(View.VISIBLE);
                    break;
                default:
                    mHeaderTextView.setVisibility(View.GONE);
                    mSetupSuccessfullImageView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void updateTextOfDescription() {
        if (mDescriptionTextView != null) {
            switch (mStateOfSetup) {
                case NodesWereNotSetCorrectly:
                    mDescriptionTextView.setText(R.string.setup_complete_nodes_not_set_correctly_description);
                    break;
                case CouldntConnectToWiFi:
                    mDescriptionTextView.setText(R.string.setup_complete_couldnt_connect_to_wifi_description);
                    break;
                case CouldntFindDeviceWithSSDP:
                    mDescriptionTextView.setText(R.string.setup_complete_couldnt_find_with_ssdp_description);
                    break;
                case SuccesfullSetup:
                    mDescriptionTextView.setText(R.string.setup_complete_success_description);
                    break;
                // Any other state leaves the previous description text in place.
                default:
                    break;
            }
        }
    }

    protected void setupNewSpeaker() {
        try {
            // The cast fails when the host activity lacks the interface, and the exception is
            // rethrown with the activity's name in the message.
            IAfterSetupActionListener activityCallback = (IAfterSetupActionListener) getActivity();
            activityCallback.setupNewSpeaker();

        } catch (ClassCastException e) {
            throw new ClassCastException(
                    getActivity().toString() + " must implement IAfterSetupActionListener");
        }
    }

    protected void exitSetup() {
        // disconnect NetRemote before closing setup pages
        SetupManager.getInstance().cleanNetRemote();

        try {
            IAfterSetupActionListener activityCallback = (IAfterSetupActionListener) getActivity();
            activityCallback.exitSetup();

        } catch (ClassCastException e) {
            throw new ClassCastException(
                    getActivity().toString() + " must implement IAfterSetupActionListener");
        }
    }
}
