/*
 * Lets the user edit the name a radio will get during setup. Each activation that the base check
 * admits resets SetupManager's setup state, clears and locks the text field, shows a progress
 * indicator and asks SetupManager for the radio's current name. When the name arrives, the field
 * is filled, unlocked and focused, and the keyboard is shown. FriendlyNameSanitizer watches the
 * field: accepted names are stored in SetupManager, rejected ones raise an error message, and a
 * submit is forwarded to the host activity as IConfigNetworkListener. A next page is returned only
 * for a non-blank name.
 */
package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.common.ErrorMessageUtil;
import com.pritelor.components.common.FriendlyNameSanitizer;
import com.pritelor.components.common.GuiUtils;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.IConfigNetworkListener;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;
import com.belnovik.MyDigitRadioPro.util.DokUiUtils;

public class NameOfHeadless_Fragment extends BaseFragment implements IHuiPageSwitchListener {
    private EditText mFriendlyNameEditText;
    private FriendlyNameSanitizer mFriendlyNameSanitizer;

    private ProgressBar mRetrievingFriendlyNameProgressBar;
    private TextView mRetrievingFriendlyNameTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hui_name_of_headless_fragment, container, false);
    }

    
    @Override
    public void onResume() {
        super.onResume();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupControls();

        if (mIsRestoreInstance){
            mIsRestoreInstance = false;
            onFragmentActivated();
        }
    }

    private void setupControls() {
        mFriendlyNameEditText = (EditText) getView().findViewById(R.id.editTextFriendlyName);
        // The view system does not save this field's state, so the shown name comes from the
        // retrieval in initEditText rather than from restored view state.
        mFriendlyNameEditText.setSaveEnabled(false);
        mRetrievingFriendlyNameProgressBar = (ProgressBar) getView().findViewById(R.id.progressBarRetrievingFriendlyName);
        mRetrievingFriendlyNameTextView = (TextView) getView().findViewById(R.id.textViewRetrievingFriendlyName);

        mFriendlyNameSanitizer = new FriendlyNameSanitizer();
        // The listener stores each accepted name in SetupManager and refreshes the navigation
        // buttons after both accepted and rejected input.
        mFriendlyNameSanitizer.appendSanitizerToEditText(mFriendlyNameEditText, getActivity(), new FriendlyNameSanitizer.IFriendlyNameSanitizerListener() {

            @Override
            public void onSubmitFriendlyName(String friendlyName) {
                notifyActivitySubmitFriendlyName();
            }

            @Override
            public void onNewFriendlyName(String friendlyName) {
                SetupManager.getInstance().setFriendlyName(friendlyName);
                updateNavigationState();
            }

            @Override
            public void onBadFriendlyName(ErrorMessageUtil.ErrorMessageType errorMessageType) {
                updateNavigationState();
                DokUiUtils.handleMessageErrorType(getActivity(), errorMessageType, mFriendlyNameEditText);
            }
        });
    }

    private void updateNavigationState() {
        try {
            IUpdateNavigationState navigationListener = (IUpdateNavigationState) getActivity();
            // A null activity skips the refresh, while a host without the interface throws
            // ClassCastException carrying the activity's name.
            if (navigationListener != null)
                navigationListener.updateStateOfNavigationButtons();
        }
        catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement IUpdateNavigationState");
        }
    }

    @Override
    public ESetupPage getSetupPageValue() {
        return ESetupPage.SelectName;
    }

    @Override
    public void onFragmentActivated() {
        if (super.onFragmentActivatedBase()){
            SetupManager.getInstance().resetStateOfSetup();

            Activity parentActivity = getActivity();
            if (parentActivity != null)
                parentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            setMenuVisibility(false);
            setHasOptionsMenu(false);
            // The field is emptied and locked before the navigation refresh below.
            initEditText();

            updateNavigationState();
        }
    }

    @Override
    public void onFragmentDeactivated() {
        if (super.onFragmentDeactivatedBase()) {
            // Any sanitizer error shown on this page is hidden when the user leaves it.
            if (mFriendlyNameSanitizer != null)
                mFriendlyNameSanitizer.hideError();
        }
    }

    @Override
    public void onDestroy() {
        // The sanitizer is disposed and dropped here, and the null check in onFragmentDeactivated
        // skips it from then on.
        if (mFriendlyNameSanitizer != null) {
            mFriendlyNameSanitizer.dispose();
            mFriendlyNameSanitizer = null;
        }

        super.onDestroy();
    }

    @Override
    public ESetupPage getPreviousPage() {
        return ESetupPage.ConnectToHeadlessRadio;
    }

    @Override
    public ESetupPage getNextPage() {
        ESetupPage page = null;

        if (getView() != null) {
            // The name is trimmed first, so a field holding only spaces makes this method return
            // null.
            String friendlyName = mFriendlyNameEditText.getText().toString().trim();
            boolean enableNavigation = (!TextUtils.isEmpty(friendlyName));

            if (enableNavigation) {
                // check if Date & Time Setup is supported
                Boolean mDateTimeSetupIsSupported = SetupManager.getInstance().getDateAndTimeSetupIsSupported();
                // The clock page is chosen when it is supported, otherwise the language page when
                // that is supported, otherwise the connection-type page. Null answers count as
                // unsupported, so for example null for clock and false for language give
                // ChooseConnectionType.
                if ((mDateTimeSetupIsSupported != null) && mDateTimeSetupIsSupported)
                    page = ESetupPage.SetClock;
                else {
                    // check if Language Setup is supported
                    Boolean mLanguageIsSupported = SetupManager.getInstance().getLanguageIsSupported();
                    page = ((mLanguageIsSupported != null) && mLanguageIsSupported) ? ESetupPage.SetLanguage : ESetupPage.ChooseConnectionType;
                }
            }
        }

        return page;
    }

    private void initEditText() {
        // The sanitizer's mIsManualChange flag is set before the field is cleared, and only when
        // there is text to clear.
        if (mFriendlyNameEditText.length() > 0) {
            mFriendlyNameSanitizer.mIsManualChange = true;
            mFriendlyNameEditText.setText("");
        }

        // disable editing of friendly name
        mFriendlyNameEditText.setEnabled(false);
        mRetrievingFriendlyNameProgressBar.setVisibility(View.VISIBLE);
        mRetrievingFriendlyNameTextView.setVisibility(View.VISIBLE);

        // retrieve friendly name
        SetupManager.getInstance().getRadioFriendlyNameAsync(new SetupManager.IGetFriendlyNameAsync() {

            @Override
            public void onFriendlyNameRetrieved(String friendlyName) {
                // Selecting all of the retrieved name means the first keystroke replaces it.
                mFriendlyNameEditText.setText(friendlyName);
                mFriendlyNameEditText.setEnabled(true);
                mFriendlyNameEditText.requestFocus();
                mFriendlyNameEditText.selectAll();
                mRetrievingFriendlyNameProgressBar.setVisibility(View.GONE);
                mRetrievingFriendlyNameTextView.setVisibility(View.GONE);

                // show virtual keyboard when name is available to edit
                GuiUtils.showKeyboardForGivenEditText(mFriendlyNameEditText, getActivity());
            }
        });
    }

    private void notifyActivitySubmitFriendlyName() {
        try {
            IConfigNetworkListener activityCallback = (IConfigNetworkListener) getActivity();
            // The cast fails when the host activity lacks IConfigNetworkListener, and the
            // exception is rethrown with the activity's name.
            activityCallback.onSubmitFriendlyName();
        }
        catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement IConfigNetworkListener");
        }
    }
}
