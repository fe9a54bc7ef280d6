/*
 * Fragment with a volume seek bar, a mute button and a button that opens the multiroom volume
 * screen, kept in step with device notifications. On resume it registers with PlayControlViewModel
 * and MultiroomGroupManager, asks UndokVolumeManager for the current volume and observes the
 * shared VolumeDataModel; on pause it undoes this. Notification callbacks post their view updates
 * through runOnUiThread. User seek changes go to MultiroomGroupManager.setMainVolume and mute
 * toggles to PlayControlViewModel.mute.
 */
package com.belnovik.MyDigitRadioPro.Volume;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.pritelor.NetRemoteLib.Node.BaseSysAudioMute;
import com.pritelor.components.common.RadioNodeUtil;
import com.pritelor.components.multiroom.IMultiroomGroupingListener;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.belnovik.MyDigitRadioPro.IPageSwitchListener;
import com.belnovik.MyDigitRadioPro.IParentActivity;
import com.belnovik.MyDigitRadioPro.NowPlaying.IVolumeListener;
import com.belnovik.MyDigitRadioPro.NowPlaying.PlayControlViewModel;
import com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.databinding.VolumeCtrlFragmentBinding;
import com.belnovik.MyDigitRadioPro.util.DokUiUtils;

public class VolumeCtrlFragment extends Fragment implements IVolumeListener,
        IMultiroomGroupingListener, IPageSwitchListener,IVolumeUpdatesListener {

    public final static String FRAGMENT_TAG = "TAG_VOLUME_CTRL_FRAGMENT";
    protected SeekBar mVolumeSeek;
    protected ImageButton mMuteButton;
    protected ImageButton mMultiroomVolumeBtn;
    private View mVolumeCtrlLayout;

    protected PlayControlViewModel mPlaybackControlUtil;
    private PlaybackInfoViewModel mPlaybackInfoViewModel;

    /**
     * Local mute state: flipped by the mute button, overwritten by onMuteUpdate and
     * onVolumeRetrieved, and read by updateButtons to draw the button.
     */
    private boolean mMuted = false;
    VolumeCtrlFragmentBinding mBinding;
    UpdateVolumeTask volUpdateTask = null;

    /**
     * Taken from the UndokVolumeManager singleton, so every instance of this fragment watches the
     * same ObservableInt.
     */
    VolumeDataModel volumeModel;
    /**
     * Kept in a field so unregisterObserver can remove the exact callback instance that
     * registerObserver added.
     */
    Observable.OnPropertyChangedCallback callback;


    /**
     * Runs before any view exists; only the shared model is fetched here.
     */
    public VolumeCtrlFragment(){
        volumeModel = UndokVolumeManager.getInstance().getVolumeDataModel();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initPlaybackInfoUtil();
        initPlayControlUtil();

        mBinding = DataBindingUtil.inflate(inflater, R.layout.volume_ctrl_fragment, container, false);
        mBinding.setPlaybackInfoVM(mPlaybackInfoViewModel);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupControls();
    }

    private void initPlayControlUtil() {
        if (mPlaybackControlUtil == null) {
            mPlaybackControlUtil = PlayControlViewModel.getInstance();
        }

    }

    private void initPlaybackInfoUtil() {
        if (mPlaybackInfoViewModel == null) {
            mPlaybackInfoViewModel = PlaybackInfoViewModel.getInstance();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        onFragmentActivated();
        registerObserver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterObserver();
        onFragmentDeactivated();
    }

    /**
     * Clears any earlier registration before adding again, so calling this repeatedly does not
     * leave stacked listeners behind.
     */
    private void registerNotifCallbacks() {
        unregisterNotifCallbacks();
        mPlaybackControlUtil.registerVolumeNotifCallback();
        mPlaybackControlUtil.addListener(this);
        MultiroomGroupManager.getInstance().addListener(this);
    }

    protected void unregisterNotifCallbacks() {
        mPlaybackControlUtil.unregisterVolumeNotifCallback();
        mPlaybackControlUtil.removeListener(this);
        MultiroomGroupManager.getInstance().removeListener(this);
    }

    private void setupControls() {
        // the multiroom volume listen entry button
        mMultiroomVolumeBtn = (ImageButton) getView().findViewById(R.id.buttonMasterVolume);
        mMultiroomVolumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToMultiroomVolumeFragment();
            }
        });

        mVolumeSeek = (SeekBar) getView().findViewById(R.id.seekBarVolume);
        mVolumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // setProgress calls made from notifications also land here with fromUser false;
            // filtering on it keeps those updates from being sent back to the device.
            public void onProgressChanged(SeekBar seekBarView, int progress, boolean fromUser) {
                if (fromUser) {
                    changeVolume(progress);
                }
            }
        });

        mMuteButton = (ImageButton) getView().findViewById(R.id.buttonMute);
        // The fragment's whole root view, so hiding it in updateButtons hides every volume control
        // at once.
        mVolumeCtrlLayout = this.getView();

        updateButtons();
    }

    protected void changeVolume(int progress) {
        MultiroomGroupManager.getInstance().setMainVolume(progress, true);
    }

    /**
     * If the host activity is not an IParentActivity the cast throws and the exception is
     * swallowed, so the click simply does nothing.
     */
    protected void switchToMultiroomVolumeFragment() {
        try {
            IParentActivity baseActivity = (IParentActivity) getActivity();
            baseActivity.switchFragment(MultiroomVolumeFragment.FRAGMENT_TAG);
        }catch (Exception e)
        {

        }
    }

    /**
     * Visibility of each control comes from PlaybackInfoViewModel, and the mute icon is drawn from
     * the cached mMuted rather than a fresh query.
     */
    private void updateButtons() {
        if (mPlaybackInfoViewModel.isMuteControlVisible()) {
            mMuteButton.setVisibility(View.VISIBLE);
            decideStateOfMuteButton(mMuted);
        } else {
            mMuteButton.setVisibility(View.GONE);
        }

        if (mPlaybackInfoViewModel.isMultiroomVolumeControlVisible()) {
            mMultiroomVolumeBtn.setVisibility(View.VISIBLE);
        } else {
            mMultiroomVolumeBtn.setVisibility(View.GONE);
        }

        if (mPlaybackInfoViewModel.isVolumeControlVisible()) {
            mVolumeCtrlLayout.setVisibility(View.VISIBLE);
        } else {
            mVolumeCtrlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * If a previous update task is still running, the manager only redirects that task's listener
     * to this fragment instead of starting another.
     */
    protected void updateVolumeState() {
        UndokVolumeManager undokVolumeManager = UndokVolumeManager.getInstance();
        undokVolumeManager.updateVolumeTask(this);
    }

    /**
     * The raw volume is turned into a percent against the group manager's maximum volume steps.
     * Only one client's reports move the seek bar: the master when this device is in a multiroom
     * group, otherwise the device itself.
     */
    public void onVolumeUpdate(int clientId, long volume) {
        Activity activity = getActivity();
        if (activity != null) {
            final int volumeInPercent = RadioNodeUtil.convertValueToPercent(volume, MultiroomGroupManager.getInstance().getMaxVolumeSteps());

            boolean updateVolume;

            if (MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup()) {
                updateVolume = (clientId == MultiroomGroupManager.CLIENT_ID_MASTER);
            } else {
                updateVolume = (clientId == MultiroomGroupManager.CLIENT_ID_DEVICE);
            }
            if (updateVolume) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        mVolumeSeek.setProgress(volumeInPercent);
                    }
                });
            }
        }
    }

    /**
     * Mute is detected by comparing the raw value with the ordinal of BaseSysAudioMute.Ord.MUTE.
     * mMuted is always updated, but inside a multiroom group the full volume state is requested
     * again instead of redrawing the button directly.
     */
    public void onMuteUpdate(int clientId, long isMute) {
        Activity activity = getActivity();
        if (activity != null) {
            final boolean mute = (isMute == BaseSysAudioMute.Ord.MUTE.ordinal());
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    mMuted = mute;
                    if (MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup()) {
                        updateVolumeState();
                    } else {
                        decideStateOfMuteButton(mute);
                    }
                }
            });
        }
    }

    private void decideStateOfMuteButton(boolean mute) {
        DokUiUtils.decideStateOfMuteButton(mute,
                mMuteButton,
                R.attr.icon_color,
                R.attr.grouping_delete_button_color);
    }

    /**
     * The percent is copied into a final local so the Runnable can capture it and apply it on the
     * UI thread.
     */
    public void onMainVolumeUpdate(int percent) {
        Activity activity = getActivity();
        if (activity != null) {
            final int innerPercent = percent;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    mVolumeSeek.setProgress(innerPercent);
                }
            });
        }
    }

    /**
     * A grouping change can change which controls are visible, so the buttons are reevaluated on
     * the UI thread.
     */
    public void onGroupingUpdate() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    updateButtons();
                }
            });
        }
    }

    /**
     * Called from onResume and usable as the page-switch hook; registers callbacks, requests the
     * current volume and refreshes visibility.
     */
    public void onFragmentActivated() {
        registerNotifCallbacks();
        updateVolumeState();
        updateButtons();
    }

    public void onFragmentDeactivated() {
        unregisterNotifCallbacks();
    }

    @Override
    public void onVolumeRetrieved(int volume, boolean isMuted) {
        mVolumeSeek.setProgress(volume);
        mMuted = isMuted;
        setMuteToggleListener(false);
        decideStateOfMuteButton(isMuted);
        setMuteToggleListener(true);
    }

    private void setMuteToggleListener(boolean enableListener) {
        if(enableListener){
            mMuteButton.setOnClickListener(new View.OnClickListener() {
                // The icon flips immediately from the local state, before the mute request is sent
                // through the play control view model.
                public void onClick(View v) {
                    mMuted = !mMuted;
                    decideStateOfMuteButton(mMuted);
                    setMute(mMuted);
                }
            });

        }
        else
        {
            mMuteButton.setOnClickListener(null);
        }
    }

    protected void setMute(boolean isChecked) {
        mPlaybackControlUtil.mute(isChecked);
    }

    /**
     * A new callback is created on each resume; it moves the seek bar only when the changed
     * observable is the shared volume field.
     */
    private void registerObserver() {
        callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if(observable == volumeModel.volume)
                    mVolumeSeek.setProgress(volumeModel.volume.get());
            }
        };
        volumeModel.volume.addOnPropertyChangedCallback(callback);
    }

    /**
     * Removes the callback added by the latest registerObserver call.
     */
    private void unregisterObserver() {
        volumeModel.volume.removeOnPropertyChangedCallback(callback);
    }
}
