/*
 * Shows which of Google Cast, Spotify and Bluetooth the radio supports, and chooses the page that
 * follows. On activation it hides the options menu, asks the host to refresh its navigation
 * buttons, and sets each section's visibility from SetupManager flags. getNextPage sends
 * Cast-capable radios without stored terms acceptance to the legal page. Otherwise it writes the
 * Cast terms node if acceptance is stored, and goes to the finish page.
 */
package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Node.BaseCastTos;
import com.pritelor.NetRemoteLib.Node.NodeCastTos;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.common.CommonPreferences;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

public class Technologies_Fragment extends BaseFragment implements IHuiPageSwitchListener {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hui_technologies_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After a restore, activation is replayed once and the flag is cleared first.
        if (mIsRestoreInstance) {
            mIsRestoreInstance = false;
            onFragmentActivated();
        }
    }

    private void displayRelevantTechnologies() {

        // Each section is visible only when its SetupManager flag is true, and gone otherwise, so
        // it takes no space.
        RelativeLayout layoutGoogleCastTechnology = (RelativeLayout) getView().findViewById(R.id.layoutGoogleCastTechnology);
        TextView castNextSteps = (TextView)getView().findViewById(R.id.castNextSteps);
        if (SetupManager.getInstance().getIsCastSupported()) {
            layoutGoogleCastTechnology.setVisibility(View.VISIBLE);
            castNextSteps.setVisibility(View.VISIBLE);
        } else {
            layoutGoogleCastTechnology.setVisibility(View.GONE);
            castNextSteps.setVisibility(View.GONE);
        }

        LinearLayout layoutSpotifyTechnology = (LinearLayout) getView().findViewById(R.id.spotifyLayout);

        if (SetupManager.getInstance().getIsSpotifySupported()) {
            layoutSpotifyTechnology.setVisibility(View.VISIBLE);
        } else {
            layoutSpotifyTechnology.setVisibility(View.GONE);
        }

        ImageView bluetoothImage = (ImageView) getView().findViewById(R.id.bluetoothImage);
        if(SetupManager.getInstance().getIsBluetoothSupported()) {
            bluetoothImage.setVisibility(View.VISIBLE);
        } else {
            bluetoothImage.setVisibility(View.GONE);
        }
    }

    /**
     * A null activity is skipped quietly; an activity that does not implement the interface causes
     * a ClassCastException naming it.
     */
    private void updateNavigationState() {
        try {
            IUpdateNavigationState callback = (IUpdateNavigationState)getActivity();
            if (callback != null)
                callback.updateStateOfNavigationButtons();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement IUpdateNavigationState");
        }
    }

    @Override
    public ESetupPage getSetupPageValue() {
        return ESetupPage.TechnologiesSupported;
    }

    @Override
    public void onFragmentActivated() {
        if (super.onFragmentActivatedBase()) {
            // This page offers no options menu.
            setMenuVisibility(false);
            setHasOptionsMenu(false);

            updateNavigationState();

            displayRelevantTechnologies();
        }
    }

    @Override
    public void onFragmentDeactivated() {
        if (!super.onFragmentDeactivatedBase()) {
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public ESetupPage getPreviousPage() {
        return null;
    }

    @Override
    public ESetupPage getNextPage()
    {
        // Returns null until the view exists, so no page change or node write happens before then.
        if(getView() == null)
            return null;

        // Example: with Cast supported and no stored acceptance, the result is CastLegalAcceptance
        // and no node is written; in every other case the node write is attempted and FinishPage
        // is returned.
        if (SetupManager.getInstance().getIsCastSupported() && !CommonPreferences.getInstance().getCastTosAcceptance())
            return ESetupPage.CastLegalAcceptance;
        else
            setSpeakerGoogleCastAcceptanceNode();

        return ESetupPage.FinishPage;
    }

    /**
     * Writes the ACTIVE Cast terms node only when a setup radio exists and acceptance is stored,
     * so a radio without Cast support but with stored acceptance still gets the write.
     */
    private void setSpeakerGoogleCastAcceptanceNode() {
        final Radio setupRadio = SetupManager.getInstance().getRadioForNextSetupSteps();

        if(setupRadio != null && CommonPreferences.getInstance().getCastTosAcceptance())
            setupRadio.setNode(new NodeCastTos(BaseCastTos.Ord.ACTIVE), false);
    }
}
