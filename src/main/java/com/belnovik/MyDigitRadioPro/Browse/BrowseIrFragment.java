/*
 * Hosts a BrowseNavViewModel in a data-binding layout; the view model owns the list's adapter and
 * the visibility flags, and this page forwards user actions to it. The search button and the
 * keyboard's editor action both go through search(), which copies the typed text into
 * searchTextValue before the view model reads it. Each onResume restarts navigation from the top.
 * Back is claimed only while the view model reports a level to go up to.
 */
package com.belnovik.MyDigitRadioPro.Browse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.Browse.nav.BrowseNavViewModel;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IPageSwitchListener;
import com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.databinding.BrowseIrFragmentBinding;
import com.pritelor.components.common.BaseFragment;

/**
 * The browse tab in the modes whose radio has a menu (internet radio, music player, ...): the radio's
 * menu, opened at the top when the page resumes. Back goes up a level while there is one.
 */
public class BrowseIrFragment extends BaseFragment implements IChildFragment, IPageSwitchListener {

    /**
     * Created with the fragment rather than with its view, so it outlives another run of
     * onCreateView; each new binding is attached to the same view model and adapter.
     */
    private final BrowseNavViewModel mViewModel = new BrowseNavViewModel();
    private BrowseIrFragmentBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = BrowseIrFragmentBinding.inflate(inflater, container, false);
        mBinding.setViewModel(mViewModel);
        mBinding.browseItemsList.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.browseItemsList.setAdapter(mViewModel.mAdapter);
        mBinding.buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        // Runs the search for any editor action and returns true, so the keyboard's action is
        // always consumed here.
        mBinding.editTextSearchRadio.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        return mBinding.getRoot();
    }

    private void search() {
        // Copied here because the view model's search() reads searchTextValue, not the text field.
        mViewModel.searchTextValue.set(mBinding.editTextSearchRadio.getText().toString());
        mViewModel.search();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the fragment is restored, activation is replayed once; clearing the flag first
        // keeps a later onActivityCreated from repeating it.
        if (mIsRestoreInstance) {
            mIsRestoreInstance = false;
            onFragmentActivated();
        }
    }

    /**
     * Opens the menu at the top; the browse tab's page is made anew when the mode changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        mViewModel.start();
    }

    @Override
    public String getTitle() {
        return getString(R.string.browse_mode, PlaybackInfoViewModel.getInstance().getNowPlayingTitle());
    }

    @Override
    public void onBackButton() {
        mViewModel.goUp();
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean isUpButton) {
        // False at the top of the menu, so back there is left to the host and never reaches goUp.
        return mViewModel.canGoUp();
    }

    @Override
    public String getStaticTag() {
        return BrowseFragment.FRAGMENT_TAG;
    }

    @Override
    public void setUseRadioUDN(String radioUDN) {
    }

    @Override
    public synchronized void onFragmentActivated() {
        super.onFragmentActivatedBase();
    }

    @Override
    public synchronized void onFragmentDeactivated() {
        super.onFragmentDeactivatedBase();
    }
}
