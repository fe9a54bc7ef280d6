/*
 * onCreateView takes the shared playback and play-control view models and binds them to the
 * layout. Lifecycle callbacks then switch between onFragmentActivated and onFragmentDeactivated:
 * activation subscribes to the view model and starts a one-second position tick, and deactivation
 * undoes both. View model notifications post mButtonsUpdater to the main thread, where
 * updateButtons redraws every control. The artwork comes back through onAlbumCoverUpdate.
 */
package com.belnovik.MyDigitRadioPro.NowPlaying;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IPageSwitchListener;
import com.belnovik.MyDigitRadioPro.IParentActivity;
import com.belnovik.MyDigitRadioPro.Presets.PresetsFragment;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Volume.VolumeCtrlFragment;
import com.belnovik.MyDigitRadioPro.databinding.NowPlayingFragmentBinding;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;
import com.pritelor.components.common.BaseFragment;
import com.pritelor.components.common.GuiUtils;
import com.pritelor.components.common.LayoutDecider;

/**
 * Now Playing: binds now_playing_fragment to the playback info, play control and speaker models.
 * While active it follows the radio's notifications, counts the position on while playing, and
 * shows each control as the view models allow; the controls act through the view models.
 */
public class NowPlayingBaseFragment extends BaseFragment implements IChildFragment, IPageSwitchListener,
        IPlaybackInfoListener, IAlbumCoverListener {

    /**
     * The tag that SectionsPagerAdapterPortrait lists as a tab and getStaticTag returns.
     */
    public static final String FRAGMENT_TAG = "TAG_NOW_PLAYING_FRAGMENT";
    /**
     * Both the tick period and the amount added to the position each tick, so the shown time
     * advances one second per tick.
     */
    private static final long POSITION_UPDATE_MS = 1000;

    protected NowPlayingFragmentBinding mBinding;
    protected PlaybackInfoViewModel mPlaybackInfoViewModel;
    protected PlayControlViewModel mPlayControlViewModel;

    /**
     * Listener callbacks post to this main-looper handler, so whatever thread they come from,
     * views are touched only on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True while the user drags the seek bar; updatePosition then leaves the seek bar alone so the
     * thumb does not jump under the finger.
     */
    private boolean mIsSeeking;

    /** Counts the position on by a second while playing, then shows it. */
    private final Runnable mPositionUpdater = new Runnable() {
        @Override
        public void run() {
            // The position is only counted on locally while the view model says it is playing and
            // still short of the duration; otherwise the tick just redraws it.
            if (mPlaybackInfoViewModel.isPlaying() && mPlaybackInfoViewModel.playPositionIsSmallerThanDuration()) {
                mPlaybackInfoViewModel.updatePositionFake(POSITION_UPDATE_MS);
            }
            updatePosition();
            // Reschedules itself, so the tick keeps running until onFragmentDeactivated removes
            // it.
            mHandler.postDelayed(this, POSITION_UPDATE_MS);
        }
    };

    /**
     * The view may have been destroyed between the post and the run, hence the null check on the
     * binding.
     */
    private final Runnable mButtonsUpdater = new Runnable() {
        @Override
        public void run() {
            if (mBinding != null) {
                updateButtons();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes the application context rather than the activity to the shared view model.
        mPlaybackInfoViewModel = PlaybackInfoViewModel.getInstance();
        mPlaybackInfoViewModel.init(getActivity().getApplicationContext());
        mPlaybackInfoViewModel.isTabletAndLandscape.set(LayoutDecider.isTabletAndLandscape(getActivity()));
        mPlayControlViewModel = PlayControlViewModel.getInstance();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mBinding = NowPlayingFragmentBinding.inflate(inflater, container, false);
        mBinding.setPlaybackInfoVM(mPlaybackInfoViewModel);
        mBinding.setPlayControlVM(mPlayControlViewModel);
        mBinding.setSpeakerSettings(SpeakerDataManager.getInstance().getSpeakerDataModel());
        // Click listeners are attached once per created view.
        setupControls();
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In tablet landscape the activity has no volume bar of its own: Now Playing holds it.
        if (savedInstanceState == null && LayoutDecider.isTabletAndLandscape(getActivity())) {
            // On a restore the child fragment manager recreates the embedded volume fragment
            // itself, so adding it again would give a second copy.
            getChildFragmentManager().beginTransaction().add(R.id.layoutEmbeddedVolumeCtrl, new VolumeCtrlFragment()).commit();
        }
        // When BaseFragment flags a restore, activation runs here; clearing the flag first keeps
        // it to one call per restore.
        if (mIsRestoreInstance) {
            mIsRestoreInstance = false;
            onFragmentActivated();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activation work below runs only when onFragmentActivatedBase returns true.
        onFragmentActivated();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentDeactivated();
    }

    @Override
    public void onDestroyView() {
        // With the binding null, mButtonsUpdater and artwork posts that run later see null and
        // skip.
        mBinding.unbind();
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onFragmentActivated() {
        if (super.onFragmentActivatedBase()) {
            mPlaybackInfoViewModel.registerTrackInfoNotifCallback();
            // Removing before adding keeps this fragment in the listener list once, even after
            // repeated activation.
            mPlaybackInfoViewModel.removeListener(this);
            mPlaybackInfoViewModel.addListener(this);
            // Asks for all playback info now instead of waiting for the next notification.
            mPlaybackInfoViewModel.updateAllPlaybackInfo(true);
            // Removing before posting keeps a single chain of position ticks running.
            mHandler.removeCallbacks(mPositionUpdater);
            mHandler.postDelayed(mPositionUpdater, POSITION_UPDATE_MS);
            // Called directly because activation already runs on the main thread.
            updateButtons();
        }
    }

    @Override
    public void onFragmentDeactivated() {
        if (super.onFragmentDeactivatedBase()) {
            // Undoes the subscription and the tick started in onFragmentActivated.
            mPlaybackInfoViewModel.unregisterTrackInfoNotifCallback();
            mPlaybackInfoViewModel.removeListener(this);
            mHandler.removeCallbacks(mPositionUpdater);
        }
    }

    private void setupControls() {
        mBinding.togglePlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: winding resets the rate; a stopped player plays; a
                // playing one pauses if pause is supported, otherwise stops.
                if (mPlayControlViewModel.isWinding()) {
                    mPlayControlViewModel.resetWindingRate();
                } else if (!mPlaybackInfoViewModel.isPlaying()) {
                    mPlayControlViewModel.play();
                } else if (mPlaybackInfoViewModel.isPlayPauseButtonSupported()) {
                    mPlayControlViewModel.pause();
                } else {
                    mPlayControlViewModel.stop();
                }
            }
        });
        // The scan buttons share the next and previous listeners.
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayControlViewModel.next();
            }
        };
        View.OnClickListener previous = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayControlViewModel.previous();
            }
        };
        mBinding.buttonNext.setOnClickListener(next);
        mBinding.buttonScanForward.setOnClickListener(next);
        mBinding.buttonPrev.setOnClickListener(previous);
        mBinding.buttonScanBack.setOnClickListener(previous);
        mBinding.buttonRewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayControlViewModel.rewind();
            }
        });
        mBinding.buttonFastForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayControlViewModel.fastFwd();
            }
        });
        mBinding.toggleShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already changed its checked state when onClick runs, so the new
                // state is sent.
                mPlaybackInfoViewModel.enableShuffle(mBinding.toggleShuffle.isChecked());
            }
        });
        mBinding.toggleRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlaybackInfoViewModel.enableRepeat(mBinding.toggleRepeat.isChecked());
            }
        });
        mBinding.seekBarPlayPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops updatePosition from moving the seek bar while it is dragged.
                mIsSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsSeeking = false;
                // The position is set locally first, so the screen shows it at once, and then sent
                // to the radio.
                long position = mPlayControlViewModel.getPositionMilisec(seekBar.getProgress(), mPlaybackInfoViewModel.getDuration());
                mPlaybackInfoViewModel.setPosition(position);
                mPlayControlViewModel.seek(position);
            }
        });
        mBinding.buttonWakeUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the speaker's power on.
                SpeakerDataManager.getInstance().enablePower(true);
            }
        });
        mBinding.buttonNowPlayingInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailedInfo();
            }
        });
        // A preset is stored from the presets screen, by choosing its place there.
        mBinding.buttonAddToPresets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IParentActivity) getActivity()).switchFragment(PresetsFragment.FRAGMENT_TAG);
            }
        });
        mBinding.buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is the string resource filled with the trimmed search query.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_listening_to, mPlaybackInfoViewModel.getSearchQuery().trim()));
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
            }
        });
    }

    private void showDetailedInfo() {
        QobuzDetailedInfo info = QobuzDetailedInfo.getInstance();
        // Empty descriptions still add separators, and trim removes only the outer ones. For
        // example, "", "A", "" gives "A", but "T", "", "R" gives "T", four newlines, then "R".
        String text = TextUtils.join("\n\n", new String[]{info.getTrackDescription(), info.getAlbumDescription(), info.getArtistDescription()});
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.now_playing_info)
                .setMessage(text.trim())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows or hides every control as the view models say and sets the toggles, the status, the
     * artwork and the position.
     */
    protected void updateButtons() {
        PlaybackInfoViewModel vm = mPlaybackInfoViewModel;
        NowPlayingFragmentBinding b = mBinding;
        // Shown when either pause or stop is supported, matching the choice made in the click
        // listener.
        setVisible(b.togglePlayPause, vm.isPlayPauseButtonSupported() || vm.isStopButtonSupported());
        b.togglePlayPause.setChecked(vm.isPlaying());
        setVisible(b.buttonNext, vm.isNextButtonVisible());
        setVisible(b.buttonPrev, vm.isPrevButtonVisible());
        setVisible(b.buttonRewind, vm.isRewindButtonVisible());
        setVisible(b.buttonFastForward, vm.isFastForwardButtonVisible());
        // Both scan buttons follow the FM visibility.
        setVisible(b.buttonScanBack, vm.isFMControlVisible());
        setVisible(b.buttonScanForward, vm.isFMControlVisible());
        setVisible(b.toggleShuffle, vm.isShuffleButtonVisible());
        b.toggleShuffle.setChecked(vm.isShuffleChecked());
        setVisible(b.toggleRepeat, vm.isRepeatButtonVisible());
        b.toggleRepeat.setChecked(vm.isRepeatChecked());
        setVisible(b.seekBarPlayPosition, vm.isSeekBarVisible());
        setVisible(b.progressBarPlayPosition, vm.isProgressBarVisible());
        setVisible(b.textTrackElapsed, vm.isProgressTimerVisible());
        setVisible(b.buttonAddToPresets, vm.isAddToPresetsButtonVisible());
        setVisible(b.buttonShare, vm.isShareButtonVisible());
        setVisible(b.progressBuffering, vm.isBuffering());
        setVisible(b.layoutPlayStatus, vm.isStatusMessageVisible());
        // The status text is set even while its layout is hidden.
        b.textPlayStatus.setText(vm.getPlaybackErrorMessage());
        // A toast shows on every update that finds the popup flag set.
        if (vm.isPopupMessageVisible()) {
            Toast.makeText(getActivity(), vm.popupMessage(), Toast.LENGTH_LONG).show();
        }
        setVisible(b.layoutSpotifyModeHelp, vm.isSpotifyHelpVisible());
        setVisible(b.layoutBrowseHintHelp, vm.isBrowseHelpVisible());
        setVisible(b.layoutSpotifyBranding, vm.isSpotifyMode());
        vm.updateSourceHelpVisibility();
        AlbumCoverUtil.updateAlbumArtworkOverlayImage(b.imageAlbumArtOverlay, vm);
        b.imageCurrentSource.setImageResource(AlbumCoverUtil.UpdateQobuzIconOverAlbum(SpeakerDataManager.getInstance().getCurrentMode()));
        // The artwork arrives later through onAlbumCoverUpdate, which posts to the main thread.
        vm.updateAlbumCover(this);
        updatePosition();
    }

    private void updatePosition() {
        long position = mPlaybackInfoViewModel.getPosition();
        // The percent drives both bars; the elapsed text shows the raw position.
        int percent = mPlayControlViewModel.getProgressPercent(position, mPlaybackInfoViewModel.getDuration());
        mBinding.textTrackElapsed.setText(GuiUtils.getMilisecAsTimeString(position));
        mBinding.progressBarPlayPosition.setProgress(percent);
        if (!mIsSeeking) {
            // While dragging, only the seek bar is left alone; the text and progress bar keep
            // updating.
            mBinding.seekBarPlayPosition.setProgress(percent);
        }
    }

    /**
     * GONE removes the view from the layout instead of leaving a blank space.
     */
    private static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdatePlaybackInfo() {
        // Both notifications post the same runnable; each post runs updateButtons once more.
        mHandler.post(mButtonsUpdater);
    }

    @Override
    public void onUpdatePlaybackState() {
        mHandler.post(mButtonsUpdater);
    }

    /** The artwork of what plays; none shows the source's picture over the empty artwork. */
    @Override
    public void onAlbumCoverUpdate(final Bitmap albumCover) {
        // Moved to the main thread; the binding check covers a view destroyed in the meantime.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBinding != null) {
                    mBinding.imageAlbumArt.setImageBitmap(albumCover);
                    // The overlay shows only when there is no cover.
                    setVisible(mBinding.imageAlbumArtOverlay, albumCover == null);
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return getString(R.string.now_playing);
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean upButton) {
        // Back presses are left to the activity.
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
