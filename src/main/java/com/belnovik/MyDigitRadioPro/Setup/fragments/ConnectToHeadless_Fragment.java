/*
 * Lists the open access points from the phone's Wi-Fi scan in mAccessPoints. Activation registers
 * network listeners with ConnectToHeadlessAPHelper, starts a scan and fills the list. refreshList,
 * a callback of the listener interface, rebuilds the list later. A tap locks the list, shows
 * progress and asks the helper to join that network; onConnectToApFailed unlocks it on failure.
 * Deactivation unregisters the listeners that activation registered. The next page is SelectName
 * only while SetupManager reports a radio connection.
 */
package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.AccessPointUtil;
import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.common.GuiUtils;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.ConnectToHeadlessAPHelper;
import com.belnovik.MyDigitRadioPro.Setup.ESetupPage;
import com.belnovik.MyDigitRadioPro.Setup.IConnectToHeadlessAPListener;
import com.belnovik.MyDigitRadioPro.Setup.IConnectedToHeadlessAPListener;
import com.belnovik.MyDigitRadioPro.Setup.IHuiPageSwitchListener;
import com.belnovik.MyDigitRadioPro.Setup.IUpdateNavigationState;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup page listing the access points of the radios waiting to be set up (the open networks in the
 * phone's Wi-Fi scan). Tapping one joins it; once the radio there is connected, the wizard moves on to
 * the name page.
 */
public class ConnectToHeadless_Fragment extends BaseFragment implements IHuiPageSwitchListener, IConnectToHeadlessAPListener
{
    private ListView mAccessPointsListView;
    private TextView mStatusTextView;
    private ProgressBar mConnectingProgressBar;
    /**
     * Backing list of the adapter. refreshList swaps its contents rather than the list object, so
     * the adapter keeps showing this same list.
     */
    private final List<String> mAccessPoints = new ArrayList<>();
    private ArrayAdapter<String> mListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.hui_connect_to_headless_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setupControls();

        // When the fragment was restored, activation runs here once the views exist. The flag is
        // cleared so this happens only once.
        if (mIsRestoreInstance) {
            mIsRestoreInstance = false;
            onFragmentActivated();
        }
    }

    private void setupControls()
    {
        mStatusTextView = (TextView) getView().findViewById(R.id.textViewConnectToHeadlessStatus);
        mConnectingProgressBar = (ProgressBar) getView().findViewById(R.id.progressBarConnectToHeadless);
        mAccessPointsListView = (ListView) getView().findViewById(R.id.listViewHeadlessAPs);
        mListAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mAccessPoints);
        mAccessPointsListView.setAdapter(mListAdapter);
        mAccessPointsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row text is the network name handed to the helper, with this fragment as the
                // callback for a failed join.
                String ssid = mListAdapter.getItem(position);
                showConnecting(true);
                mStatusTextView.setText(getString(R.string.setup_connecting_to_headless, ssid));
                ConnectToHeadlessAPHelper.getInstance().connectToHeadlessAP(getActivity(), ssid, ConnectToHeadless_Fragment.this);
            }
        });
    }

    private void showConnecting(boolean isConnecting)
    {
        // Locking the list during a join keeps a second tap from starting another join until a
        // failure unlocks it.
        mAccessPointsListView.setEnabled(!isConnecting);
        mConnectingProgressBar.setVisibility(isConnecting ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshList()
    {
        // mListAdapter is null until setupControls has run, so a callback that comes earlier is
        // ignored.
        if (mListAdapter != null) {
            GuiUtils.replaceContentsOfList(mAccessPoints, AccessPointUtil.getOpenAPs());
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConnectToApFailed()
    {
        // The failure callback can arrive when the fragment has no view; the check skips the
        // update then.
        if (getView() != null) {
            showConnecting(false);
            mStatusTextView.setText(R.string.setup_connect_to_headless_failed);
        }
    }

    @Override
    public ESetupPage getSetupPageValue()
    {
        return ESetupPage.ConnectToHeadlessRadio;
    }

    @Override
    public void onFragmentActivated()
    {
        // Listeners are registered before the scan starts, and refreshList fills the list at once
        // from the results already known.
        if (super.onFragmentActivatedBase()) {
            ConnectToHeadlessAPHelper.getInstance().registerNetworkListeners(getActivity(), this);
            AccessPointUtil.startAccesPointsScan();
            refreshList();
            ((IUpdateNavigationState) getActivity()).updateStateOfNavigationButtons();

            // Already connected (e.g. back from the name page): only the buttons are refreshed.
            if (SetupManager.getInstance().isConnectedToRadio()) {
                ((IConnectedToHeadlessAPListener) getActivity()).onConnectedToHeadlessAP(false);
            }
        }
    }

    @Override
    public void onFragmentDeactivated()
    {
        // Undoes the registration made in onFragmentActivated.
        if (super.onFragmentDeactivatedBase()) {
            ConnectToHeadlessAPHelper.getInstance().unregisterNetworkListeners();
        }
    }

    @Override
    public ESetupPage getPreviousPage()
    {
        return ESetupPage.WelcomePage;
    }

    @Override
    public ESetupPage getNextPage()
    {
        // Worked out on every call, so the answer follows the current connection; while not
        // connected it is NonePage.
        return SetupManager.getInstance().isConnectedToRadio() ? ESetupPage.SelectName : ESetupPage.NonePage;
    }
}
