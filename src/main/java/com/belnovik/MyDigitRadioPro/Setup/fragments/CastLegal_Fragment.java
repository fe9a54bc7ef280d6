package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.NetRemoteLib.Node.BaseCastTos;
import com.pritelor.NetRemoteLib.Node.NodeCastTos;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.BaseFragment;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

/**
 * fragment that shows the Google Cast legal terms for HUI Wizard
 *
 */
public class CastLegal_Fragment extends BaseFragment implements IHuiPageSwitchListener {
    // Events
	/**
	 * Standard Android method to create the view for this fragment
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return Inflated View of this fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.hui_cast_legal_fragment, container, false);
	}

	/**
	 * Standard Android method when Activity
	 *  containing this fragment is resumed
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Standard Android method, called after the Activity containing this fragment
	 * has been constructed.
	 * @param savedInstanceState
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setup Controls
		setupControls();
		if (mIsRestoreInstance) {
			mIsRestoreInstance = false;
			// run onFragmentActivated handler again, since
			// this Fragment was hidden during the Activity restore process.
			// onFragmentActivated Method is only called
			// onFragmentSelected(), so it has not been called again yet!
			onFragmentActivated();
		}
	}

	/**
	 * setup Gui Controls
	 */
	private void setupControls() {
		// "Google Terms"-TextView
        View textView = getView().findViewById(R.id.textViewGoogleTerms);
        // Both links open in the system browser through ACTION_VIEW. The URLs come from string
        // resources, so they can change without code edits.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_cast_settings_tos_link)));
                startActivity(browserIntent);
            }
        });

        // "Google Privacy"-TextView
        textView = getView().findViewById(R.id.textViewGooglePrivacy);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_cast_settings_privacy_policy_link)));
                startActivity(browserIntent);
            }
        });
	}

	/**
	 * update state of Navigation buttons
	 */
    private void updateNavigationState() {
        try {
            // A null activity (fragment detached) skips the refresh silently. A wrong activity
            // type is rethrown with a message naming the activity.
            IUpdateNavigationState navigationListener = (IUpdateNavigationState) getActivity();
            if (navigationListener != null) {
                navigationListener.updateStateOfNavigationButtons();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement IUpdateNavigationState");
        }
    }
	
	// Interface methods
	/**
	 * Method giving acccess to this fragment's ESetupPage value
	 * 
	 * @return This fragment's ESetupPage value
	 */
	@Override
	public ESetupPage getSetupPageValue() {
		return ESetupPage.CastLegalAcceptance;
	}

    /**
	 * Method implementing actions occuring when this fragment switches from an inactive
	 * state to an active state. For example: Initializing the visual appearance of 
	 * GUI components or loading its data
	 */
	@Override
	public void onFragmentActivated() {
		if (super.onFragmentActivatedBase()) {
            // Entering this page resets the SetupManager's setup state. The wizard menu is also
            // hidden while the page is shown.
            SetupManager.getInstance().resetStateOfSetup();
            setMenuVisibility(false); // Hide the SetupWizard's menu
            setHasOptionsMenu(false); // Hide the SetupWizard's menu
            updateNavigationState();
		}
	}


	/**
	 * Method implementing actions occuring when this fragment switches from an active
	 * state to an inactive state. For example: Saving configuration entered by the user
	 * to disk
	 */
	@Override
	public void onFragmentDeactivated() {
        // Save Cast State/Settings to Head Unit.
        Boolean castWasAccepted = SetupManager.getInstance().getCastWasAccepted();
        // castWasAccepted is three-state. Null means the user made no choice, and nothing is sent
        // to the radio.
        if (castWasAccepted != null) {
            Radio setupRadio = SetupManager.getInstance().getRadioForNextSetupSteps();
            if (setupRadio != null) {
                BaseCastTos.Ord ord = castWasAccepted ? BaseCastTos.Ord.ACTIVE : BaseCastTos.Ord.INACTIVE;
                // Notifications are off, so this write raises no node update callback.
                setupRadio.setNode(new NodeCastTos(ord), /* notifications */ false);
            }
        }

        // Offer Cast tutorial
        if (castWasAccepted != null && castWasAccepted) {
            IUpdateNavigationState activity = ((IUpdateNavigationState) getActivity());
            if (activity != null) {
                activity.offerCastTutorial();
            }
        }

		// The Cast setting and the tutorial offer above run before this check. They happen even
		// when the base call reports the page was not active.
		if (! super.onFragmentDeactivatedBase()) {
            return;
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Getter for the ESetupPage Enum value of the Wizard Page displayed previous to this Page
	 * 
	 * @return ESetupPage enum value
	 */
	@Override
	public ESetupPage getPreviousPage() {
        // The previous page and the next page are both FinishPage.
        return ESetupPage.FinishPage;
	}

	/**
	 * Getter for the ESetupPage Enum value of the Wizard Page displayed after this Page
	 * 
	 * @return ESetupPage enum value
	 */
	@Override
	public ESetupPage getNextPage() {
        return ESetupPage.FinishPage;
	}
}
