/*
 * Builds its whole view in code: a padded TextView whose web address in the link text is made
 * tappable by Linkify. As an IChildFragment it lets its container handle back and up, does nothing
 * on a back button, and does not use a radio UDN.
 */
package com.belnovik.MyDigitRadioPro.Mode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.R;

/**
 * The "more apps" row of the sources list: the link to the page of apps that cast to the speaker.
 */
public class GoogleCastAppsFragment extends Fragment implements IChildFragment {

    public static final String FRAGMENT_TAG = "TAG_GOOGLE_CAST_APPS_FRAGMENT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView link = new TextView(getActivity());
        int padding = getResources().getDimensionPixelSize(R.dimen.cast_apps_padding);
        link.setPadding(padding, padding, padding, padding);
        // The mask applies to text set after it, so it has to come before setText for the address
        // to become a link.
        link.setAutoLinkMask(Linkify.WEB_URLS);
        link.setText(R.string.google_cast_more_apps_link);
        return link;
    }

    @Override
    public String getTitle() {
        return getString(R.string.cast_more_apps);
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean upButton) {
        // Returning false leaves both back and up to the hosting container.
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
    }
}
