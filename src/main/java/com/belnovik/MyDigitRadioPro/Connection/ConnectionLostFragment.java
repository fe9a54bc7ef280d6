/*
 * Shows the lost-connection screen in one of two modes, picked on each resume from the shared
 * connection state: an invalid-session mode with a square layout and reconnect message, or a
 * disconnected mode that watches discovery for the radio vanishing. A ConnectionLostViewModel is
 * bound into the inflated layout, and a property callback is attached in onResume and removed in
 * onPause, so its events only arrive while the fragment is resumed. A view-model notification with
 * id 10 switches the activity's overlay to the multiroom group list. A CONNECTED_TO_RADIO state
 * update closes the fragment through the parent activity.
 */
package com.belnovik.MyDigitRadioPro.Connection;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.pritelor.components.common.GuiUtils;
import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;
import com.pritelor.components.connection.IConnectionStateListener;
import com.belnovik.MyDigitRadioPro.Browse.nav.contextModel.ContextBrowseManager;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IParentActivity;
import com.belnovik.MyDigitRadioPro.MainActivityTabs;
import com.belnovik.MyDigitRadioPro.Multiroom.MultiroomGroupListFragmentUNDOK;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.databinding.NoConnectionFragmentBinding;

public class ConnectionLostFragment extends Fragment implements IChildFragment, IConnectionStateListener {

    public static final String FRAGMENT_TAG = "TAG_CONNECTION_LOST_FRAGMENT";

    /**
     * Created only when null, so a recreated view is bound to the same instance and keeps its
     * controller name.
     */
    ConnectionLostViewModel mViewModel;

    NoConnectionFragmentBinding mBinding;

    /**
     * Created in onResume and removed and nulled in onPause, so at most one callback is registered
     * at a time.
     */
    Observable.OnPropertyChangedCallback mObservableCallback;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        if (mViewModel == null) {
            mViewModel = new ConnectionLostViewModel();
        }

        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.no_connection_fragment, container, false);
        mBinding.setViewModel(mViewModel);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        setupControls();
    }

    @Override
    public void onResume() {
        super.onResume();

        mObservableCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                // Only notifications from this fragment's own view model are acted on.
                if (ConnectionLostFragment.this.mViewModel.equals(sender)) {

                    // binding id of the view model's radioIsLost property
                    if (propertyId == 10) {
                        switchToMyHomeOverlayFragment();
                    }
                }
            }
        };

        mViewModel.addOnPropertyChangedCallback(mObservableCallback);

        // The mode is chosen once per resume; onStateUpdate reacts only to CONNECTED_TO_RADIO, so
        // moving between the two modes waits for the next resume.
        final ConnectionState connectedState = ConnectionStateUtil.getInstance().getConnectionState();
        if (connectedState == ConnectionState.INVALID_SESSION) {
            // The name arrives asynchronously and reaches the layout through the binding
            // notification for controllerName.
            mViewModel.retrieveLastControllerName();

            // The square layout only becomes visible here, so it is sized again. Each listener
            // removes itself after one layout pass, so repeated calls do not pile up.
            measureSquareLayout();
            showInvalidSessionControls();

            ContextBrowseManager.getInstance().CloseContextDialog(true);
        } else {
            // The view model detaches any earlier discovery listener first, so repeated resumes
            // keep a single registration.
            mViewModel.attachToDiscoveryServiceAndCheckForDisconnectedDevice();

            showDisconnectedControls();
        }

        addConnectionStateListener();
    }

    private void showDisconnectedControls() {
        // INVISIBLE, unlike GONE, keeps the square layout's space in the layout while hiding it.
        mBinding.connectionLostSquareLayout.setVisibility(View.INVISIBLE);
        mBinding.disconnectedTextHeader.setVisibility(View.VISIBLE);

        mBinding.disconnectedTextMessage.setText(R.string.disconnected_error_message);
    }

    private void showInvalidSessionControls() {
        mBinding.connectionLostSquareLayout.setVisibility(View.VISIBLE);
        mBinding.disconnectedTextHeader.setVisibility(View.GONE);

        mBinding.disconnectedTextMessage.setText((R.string.reconnect_dlg_msg));
    }

    @Override
    public void onPause() {
        // Unregistering before clear() stops late view-model notifications from switching
        // fragments after the pause.
        mViewModel.removeOnPropertyChangedCallback(mObservableCallback);
        mViewModel.clear();

        mObservableCallback = null;

        super.onPause();

        removeConnectionStateListener();
    }

    @Override
    public void onDestroy() {
        // mBinding is null when onCreateView never ran. Clearing the view model drops the
        // binding's reference to it.
        if (mBinding != null) {
            mBinding.setViewModel(null);
        }

        super.onDestroy();
    }

    /**
     * Relies on mBinding from onCreateView, so it must run after the view is created, as
     * onActivityCreated does.
     */
    private void setupControls() {
        mBinding.buttonReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The progress bar is not hidden in this class; the fragment closes through
                // onStateUpdate once the state becomes CONNECTED_TO_RADIO.
                ConnectionManager.getInstance().connectToLastConnectedDevice(getActivity(), null);
                mBinding.progressBarConnecting.setVisibility(View.VISIBLE);
            }
        });

        mBinding.buttonShowHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switchToMyHomeOverlayFragment();
            }
        });

        measureSquareLayout();
    }

    /**
     * After the next layout pass, stretches the layout toward a square. If it measures 300 high by
     * 200 wide, its width is set to 300. If it measures 400 wide by 250 high, with params width
     * MATCH_PARENT (-1) and height WRAP_CONTENT (-2), then -1 > -2 and the height becomes 400.
     * With width WRAP_CONTENT and height MATCH_PARENT, nothing changes.
     */
    private void measureSquareLayout() {
        final ViewTreeObserver treeObserver = mBinding.connectionLostSquareLayout.getViewTreeObserver();
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ViewGroup.LayoutParams layoutParams = mBinding.connectionLostSquareLayout.getLayoutParams();
                final int measuredHeight = mBinding.connectionLostSquareLayout.getHeight();
                final int measuredWidth = mBinding.connectionLostSquareLayout.getWidth();

                if (measuredHeight > measuredWidth) {
                    layoutParams.width = measuredHeight;
                } else {
                    if (layoutParams.width > layoutParams.height) {
                        layoutParams.height = measuredWidth;
                    }
                }

                mBinding.connectionLostSquareLayout.setLayoutParams(layoutParams);

                // The listener removes itself after one run, so the relayout triggered by
                // setLayoutParams does not resize the layout again.
                GuiUtils.removeViewTreeObserverListener(mBinding.connectionLostSquareLayout, this);
            }
        };

        treeObserver.addOnGlobalLayoutListener(listener);
    }

    /**
     * If there is no activity, or it is not an IParentActivity, the exception is swallowed and
     * nothing is closed.
     */
    protected void closeOverlayFragment() {
        try {
            final IParentActivity activity = (IParentActivity) getActivity();
            activity.closeFragment();
        }
        catch (final Exception e) {
        }
    }

    /**
     * If there is no activity, or it is not a MainActivityTabs, the exception is swallowed and the
     * overlay stays as it is.
     */
    protected void switchToMyHomeOverlayFragment() {
        try {
            final MainActivityTabs activity = (MainActivityTabs) getActivity();
            activity.showOverlayFragment(true, MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG, null);
        }
        catch (final Exception e) {
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * Reports both back and up presses as not handled here, whatever upButton is.
     */
    @Override
    public boolean isBackButtonHandledByFragment(final boolean upButton) {
        return false;
    }

    @Override
    public void onBackButton() {
    }

    @Override
    public String getStaticTag() {
        return null;
    }

    @Override
    public void setUseRadioUDN(final String radioUDN) {
    }

    private void removeConnectionStateListener() {
        ConnectionStateUtil.getInstance().removeListener(this);
    }

    private void addConnectionStateListener() {
        ConnectionStateUtil.getInstance().addListener(this, true);
    }

    /**
     * Only CONNECTED_TO_RADIO has an effect; every other state leaves the screen open.
     */
    @Override
    public void onStateUpdate(final ConnectionState newState) {
        switch (newState) {
            case CONNECTED_TO_RADIO:
                closeOverlayFragment();
                break;
            default:
                break;
        }
    }
}
