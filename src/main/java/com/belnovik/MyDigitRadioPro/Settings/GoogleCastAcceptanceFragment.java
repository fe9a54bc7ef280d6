/*
 * Shows the cast terms screen for one radio. Two text views open the terms and privacy policy
 * links from string resources in a browser. Accept or decline writes the matching ACTIVE or
 * INACTIVE value to the radio's cast terms node. The local preference is stored only after the
 * radio confirms, and then an accept opens the cast settings screen while a decline goes back.
 * setUseRadioUDN must supply the radio's UDN before a button is pressed; otherwise any press just
 * goes back.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pritelor.NetRemoteLib.Node.BaseCastTos;
import com.pritelor.NetRemoteLib.Node.NodeCastTos;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.CommonPreferences;
import com.pritelor.components.common.RadioNodeUtil;
import com.pritelor.loggerlib.FsLogger;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IParentActivity;
import com.belnovik.MyDigitRadioPro.R;

public class GoogleCastAcceptanceFragment extends Fragment implements IChildFragment {

    public static final String FRAGMENT_TAG = "TAG_GOOGLE_CAST_ACCEPTANCE_FRAGMENT";
    /**
     * Set through setUseRadioUDN; an empty or unknown UDN makes both buttons act as back.
     */
    private String mRadioUdn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hui_cast_legal_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupControls runs here, after onCreateView, so getView returns the inflated layout.
        setHasOptionsMenu(true);
        setupControls();
    }

    protected void setupControls() {
        View view = getView();
        // Without a view no listeners are attached.
        if(view != null) {
            view.findViewById(R.id.textViewGoogleTerms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_cast_settings_tos_link)));
                    startActivity(browserIntent);
                }
            });
            view.findViewById(R.id.textViewGooglePrivacy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_cast_settings_privacy_policy_link)));
                    startActivity(browserIntent);
                }
            });
            Button buttonAccept = (Button)view.findViewById(R.id.btnAccept);
            // Both buttons are forced visible whatever the layout sets.
            buttonAccept.setVisibility(View.VISIBLE);
            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendToSAcceptance(true);
                }
            });
            Button buttonDecline = (Button)view.findViewById(R.id.btnDecline);
            buttonDecline.setVisibility(View.VISIBLE);
            buttonDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendToSAcceptance(false);
                }
            });
        }
    }

    private void sendToSAcceptance(final boolean accepted) {
        // With no UDN nothing is sent to a radio and the screen is left.
        if(TextUtils.isEmpty(mRadioUdn)) {
            getActivity().onBackPressed();
        } else {
            Radio radio = NetRemoteManager.getInstance().getRadio(mRadioUdn);
            if(radio == null) {
                getActivity().onBackPressed();
            } else {
                // Accept maps to ACTIVE and decline to INACTIVE.
                BaseCastTos.Ord ord = accepted? BaseCastTos.Ord.ACTIVE: BaseCastTos.Ord.INACTIVE;
                RadioNodeUtil.setNodeToRadioAsync(radio, new NodeCastTos(ord), new RadioNodeUtil.INodeSetResultListener() {
                    @Override
                    public void onNodeSetResult(boolean success) {
                        // The result may arrive after the fragment is removed or detached; it is
                        // then ignored. The local preference is written only after the radio confirms.
                        // A decline always goes back, whether or not it succeeded. A failed accept
                        // stays on this screen.
                        if(GoogleCastAcceptanceFragment.this.isAdded()) {
                            if(success) {
                                CommonPreferences.getInstance().setCastTosAcceptance(accepted);
                                if(accepted) {
                                    switchToGoogleCastSettingsFragment();
                                } else {
                                    Activity activity = getActivity();
                                    if(!activity.isFinishing()) {
                                        activity.onBackPressed();
                                    }
                                }
                            } else {
                                FsLogger.log("Google TOS not saved");
                                if(!accepted) {
                                    Activity activity = getActivity();
                                    if(!activity.isFinishing()) {
                                        activity.onBackPressed();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void switchToGoogleCastSettingsFragment() {
        try {
            // Any exception, including an activity that does not implement IParentActivity, is
            // caught and the switch is skipped.
            IParentActivity parentActivity = (IParentActivity)getActivity();
            parentActivity.switchFragment(GoogleCastSettingsFragment.FRAGMENT_TAG, mRadioUdn);
        }
        catch (Exception e) {

        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.setup_title_cast_legal_acceptance);
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean upButton) {
        // Returning false leaves both back and up handling to the activity.
        return false;
    }

    @Override
    public void onBackButton() {

    }

    @Override
    public String getStaticTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public void setUseRadioUDN(String radioUDN) {
        // Only the UDN is stored; the radio is looked up when a button is pressed.
        mRadioUdn = radioUDN;
    }
}
