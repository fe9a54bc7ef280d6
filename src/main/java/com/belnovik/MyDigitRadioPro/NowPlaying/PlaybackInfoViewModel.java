/*
 * Keeps the now-playing state of the current radio and serves it to data-bound views and to
 * IPlaybackInfoListener objects. registerTrackInfoNotifCallback subscribes to node pushes from the
 * radio and to mode and standby changes in the speaker model. Each trigger leads to
 * updateTrackInformation or updatePlaybackState, which fetch a batch of nodes through
 * RadioNodeUtil. Their result callbacks copy the values into fields, then call the listeners and
 * refresh the bindings. The visibility getters work out their answer from the stored caps, status,
 * mode and connection, and checkIsAnyControlVisible also writes the isAnyControlVisible
 * observable. init must supply a Context before the album-cover methods run.
 */
package com.belnovik.MyDigitRadioPro.NowPlaying;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.pritelor.NetRemoteLib.Node.BasePlayRepeat;
import com.pritelor.NetRemoteLib.Node.BasePlayShuffle;
import com.pritelor.NetRemoteLib.Node.BasePlayShuffleStatus;
import com.pritelor.NetRemoteLib.Node.BasePlayStatus;
import com.pritelor.NetRemoteLib.Node.BaseSysIpodDockStatus;
import com.pritelor.NetRemoteLib.Node.NodeCastAppName;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeNavCaps;
import com.pritelor.NetRemoteLib.Node.NodePlayCaps;
import com.pritelor.NetRemoteLib.Node.NodePlayErrorStr;
import com.pritelor.NetRemoteLib.Node.NodePlayInfoAlbum;
import com.pritelor.NetRemoteLib.Node.NodePlayInfoAlbumDescription;
import com.pritelor.NetRemoteLib.Node.NodePlayInfoArtist;
import com.pritelor.NetRemoteLib.Node.NodePlayInfoArtistDescription;
import com.pritelor.NetRemoteLib.Node.NodePlayInfoDescription;
import com.pritelor.NetRemoteLib.Node.NodePlayInfoDuration;
import com.pritelor.NetRemoteLib.Node.NodePlayInfoName;
import com.pritelor.NetRemoteLib.Node.NodePlayInfoText;
import com.pritelor.NetRemoteLib.Node.NodePlayPosition;
import com.pritelor.NetRemoteLib.Node.NodePlayRepeat;
import com.pritelor.NetRemoteLib.Node.NodePlayShuffle;
import com.pritelor.NetRemoteLib.Node.NodePlayShuffleStatus;
import com.pritelor.NetRemoteLib.Node.NodePlayStatus;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeSysIpodDockStatus;
import com.pritelor.NetRemoteLib.Radio.INodeNotificationCallback;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.GuiUtils;
import com.pritelor.components.common.RadioNodeUtil;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.loggerlib.FsLogger;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaybackInfoViewModel extends BaseObservable implements INodeNotificationCallback {

    /**
     * The one shared instance, created lazily by getInstance. The constructor is private, so
     * getInstance is the only way to get one.
     */
    private static PlaybackInfoViewModel mInstance;
    /**
     * Stored in mPlayPosition or mPlayDuration when a state result lacks the node. Being negative,
     * it fails the duration > 0 test in getIsElapsedTimeVisible, so the timer hides just as it
     * does for a duration of 0.
     */
    private static final long INVALID_VALUE = -1;

    /**
     * Keeps the last non-empty cast app name; when the radio reports none, only
     * castingAppIsVisible is cleared and this text stays.
     */
    public ObservableField<String> castingApp = new ObservableField<>();
    public ObservableBoolean castingAppIsVisible = new ObservableBoolean(false);

    /**
     * The first text line; the constructor sets it to "" so getSearchQuery never concatenates a
     * null into the query.
     */
    public ObservableField<String> playInfoName = new ObservableField<>();
    /**
     * Mirror of the last checkIsAnyControlVisible result; that method writes it only when the
     * value changes.
     */
    public ObservableBoolean isAnyControlVisible = new ObservableBoolean(false);
    public ObservableBoolean isNowPlayingInfoVisible = new ObservableBoolean(false);
    /**
     * Set by updateSourceHelpVisibility; it stays false while isTabletAndLandscape is true.
     */
    public ObservableBoolean isSourceHelpVisible = new ObservableBoolean(false);
    public ObservableBoolean isTabletAndLandscape = new ObservableBoolean(false);

    /**
     * The radio's free-text line. getSecondLineInfoText shows it only when no artist is known, and
     * getAlbumSearchQuery uses it first.
     */
    public String mPlayInfoText = "";
    public String mPlayArtist = "";
    public String mPlayAlbum = "";
    /**
     * Error text for the ERROR status; it is cleared at the start of every state fetch and while
     * disconnected.
     */
    public String mPlayErrorMsg = "";
    /**
     * Text for the ERROR_POPUP status; when it is non-empty, isPopupMessageVisible returns true.
     */
    public String mPlayErrPopupMessage = "";
    /**
     * Starts at 0 and is written by both fetches. A missing node gives INVALID_VALUE in the state
     * fetch, while the track fetch keeps the old value.
     */
    private long mPlayDuration = 0;
    private long mPlayPosition;
    /**
     * A CopyOnWriteArrayList, so a listener may add or remove listeners while a notify loop runs
     * over a snapshot, without a ConcurrentModificationException.
     */
    private List<IPlaybackInfoListener> mListeners = new CopyOnWriteArrayList<IPlaybackInfoListener>();
    private BaseSysIpodDockStatus.Ord mIPodDockStatus = BaseSysIpodDockStatus.Ord.NOT_DOCKED;

    private boolean mIsRepeat;
    private boolean mIsShuffle;
    private boolean mIsPresetSupported;
    /**
     * True only when the shuffle status node reports TOO_MANY_ITEMS; it switches
     * getPlaybackErrorMessage to the shuffle text.
     */
    private boolean mIsShuffleError;
    private Context mContext;
    /**
     * Null before the first state result and after a disconnect; every status predicate returns
     * false while it is null.
     */
    private NodePlayStatus mPlayStatus;
    /**
     * Null before the first state result, after a disconnect, or when the batch lacks the node;
     * every caps-based button getter returns false then.
     */
    private NodePlayCaps mPlayCaps;
    /**
     * Created once and then reused, so unregisterTrackInfoNotifCallback removes the same object
     * that was added.
     */
    private Observable.OnPropertyChangedCallback mPropertyChangedCallback;


    private PlaybackInfoViewModel() {
        playInfoName.set("");
    }

    public static PlaybackInfoViewModel getInstance() {
        if (mInstance == null) {
            mInstance = new PlaybackInfoViewModel();
        }
        return mInstance;
    }

    /**
     * Stores the Context that both album-cover methods pass to AlbumCoverDownloader; call it
     * before requesting a cover.
     */
    public void init(Context context) {
        mContext = context;
    }

    public boolean addListener(IPlaybackInfoListener listener) {
        return mListeners.add(listener);
    }

    public boolean removeListener(IPlaybackInfoListener listener) {
        return mListeners.remove(listener);
    }

    /**
     * Runs each listener's onUpdatePlaybackInfo in turn on the calling thread, then refreshes
     * every binding.
     */
    public void notifyUpdatePlaybackInfo() {

        for (IPlaybackInfoListener listener : mListeners) {

            listener.onUpdatePlaybackInfo();
        }

        // 0 refreshes all bound properties
        notifyPropertyChanged(0);

    }

    /**
     * Same order as notifyUpdatePlaybackInfo, for the state fetch: first the listeners'
     * onUpdatePlaybackState, then a refresh of all bindings.
     */
    public void notifyUpdatePlaybackState() {

        for (IPlaybackInfoListener listener : mListeners) {
            listener.onUpdatePlaybackState();
        }

        // 0 refreshes all bound properties
        notifyPropertyChanged(0);
    }

    /**
     * Starts by unregistering, so a second call does not leave the radio listener or the property
     * callback attached twice. The radio listener is added only if checkConnection passes for the
     * current radio.
     */
    public void registerTrackInfoNotifCallback() {

        unregisterTrackInfoNotifCallback();

        // register as callback with speaker corresponding observables
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (NetRemoteManager.getInstance().checkConnection(radio)) {
            radio.addNotificationListener(this);
        }


        if (mPropertyChangedCallback == null) {
            mPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    // Both observables share this callback. Either of them changing starts a
                    // non-forced refresh of both track info and play state.
                    if (observable == SpeakerDataManager.getInstance().getSpeakerDataModel().currentMode
                            || observable == SpeakerDataManager.getInstance().getSpeakerDataModel().isInStandby) {
                        updateAllPlaybackInfo(false);
                    }
                }
            };
        }

        SpeakerDataManager.getInstance().getSpeakerDataModel().currentMode.addOnPropertyChangedCallback(mPropertyChangedCallback);
        SpeakerDataManager.getInstance().getSpeakerDataModel().isInStandby.addOnPropertyChangedCallback(mPropertyChangedCallback);

    }

    /**
     * Detaches from whichever radio is current now, and only if it passes the connection check.
     * The speaker-model callbacks are removed in every case.
     */
    public void unregisterTrackInfoNotifCallback() {

        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (NetRemoteManager.getInstance().checkConnection(radio)) {
            radio.removeNotificationListener(this);
        }

        SpeakerDataManager.getInstance().getSpeakerDataModel().currentMode.removeOnPropertyChangedCallback(mPropertyChangedCallback);
        SpeakerDataManager.getInstance().getSpeakerDataModel().isInStandby.removeOnPropertyChangedCallback(mPropertyChangedCallback);

    }

    @Override
    public void onNodeUpdated(NodeInfo node) {

        if (node instanceof NodePlayInfoName || node instanceof NodePlayInfoText)
            updateTrackInformation(false);
        else if (node instanceof NodePlayStatus || node instanceof NodePlayRepeat || node instanceof NodePlayShuffle || node instanceof NodePlayShuffleStatus) {
            updatePlaybackState();
        }
    }

    /**
     * forceUpdate is passed only to the track fetch; the state fetch always uses force = false.
     */
    public void updateAllPlaybackInfo(boolean forceUpdate) {
        updateTrackInformation(forceUpdate);
        updatePlaybackState();
    }

    /**
     * Picks the first non-empty source. With info text "Live set" it returns "Live set". With no
     * text, artist "A", name "T" and album "" it returns getSearchQuery(), which is "A T ". With
     * all of them empty it returns "".
     */
    public String getAlbumSearchQuery() {

        if (!TextUtils.isEmpty(mPlayInfoText)) {
            return mPlayInfoText;
        } else if (!TextUtils.isEmpty(mPlayAlbum)) {
            return getSearchQuery();
        } else if (!TextUtils.isEmpty(mPlayArtist)) {
            return getSearchQuery();
        } else {
            return "";
        }
    }

    public String getSearchQuery() {
        // Joins the parts with single spaces and no trimming, so empty parts leave extra spaces in
        // the query.
        return mPlayArtist + " " + playInfoName.get() + " " + mPlayAlbum;
    }

    public boolean isMuteControlVisible() {
        return true;
    }

    public boolean isMultiroomVolumeControlVisible() {
        return MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup();
    }

    private void updatePlaybackState() {
        updatePlayStateAsync();
    }

    /**
     * Visible only when the stored caps include Pause and the controls are shown, meaning not in
     * standby and connected.
     */
    public boolean isPlayPauseButtonSupported() {
        boolean isVisible = false;
        if (mPlayCaps != null) {
            isVisible = mPlayCaps.DoesSupport(NodePlayCaps.Operation.Pause) && checkIsAnyControlVisible();
        }

        return isVisible;
    }

    public boolean isNextButtonVisible() {
        boolean isVisible = false;
        if (mPlayCaps != null) {
            // && binds tighter than ||. In DMR mode the button shows whenever play/pause is
            // supported, even when the caps lack SkipNext.
            isVisible = mPlayCaps.DoesSupport(NodePlayCaps.Operation.SkipNext) && checkIsAnyControlVisible() ||
                    getCurrentMode() == NodeSysCapsValidModes.Mode.DMR && isPlayPauseButtonSupported();
        }

        return isVisible;
    }

    public boolean isPrevButtonVisible() {
        boolean isVisible = false;
        if (mPlayCaps != null) {
            // Same rule as the next button. In DMR mode a Pause capability alone is enough to show
            // it.
            isVisible = mPlayCaps.DoesSupport(NodePlayCaps.Operation.SkipPrevious) && checkIsAnyControlVisible() ||
                    getCurrentMode() == NodeSysCapsValidModes.Mode.DMR && isPlayPauseButtonSupported();
        }

        return isVisible;
    }

    public boolean isStopButtonSupported() {
        boolean isVisible = false;
        if (mPlayCaps != null) {

            isVisible = mPlayCaps.DoesSupport(NodePlayCaps.Operation.Stop) && checkIsAnyControlVisible();
        }

        return isVisible;
    }

    public boolean isRewindButtonVisible() {

        return false;
    }

    public boolean isFastForwardButtonVisible() {

        return false;
    }

    public boolean isShuffleButtonVisible() {

        boolean isVisible = false;
        if (mPlayCaps != null) {

            isVisible = mPlayCaps.DoesSupport(NodePlayCaps.Operation.Shuffle) && checkIsAnyControlVisible();
        }

        return isVisible;
    }

    public boolean isRepeatButtonVisible() {

        boolean isVisible = false;
        if (mPlayCaps != null) {

            isVisible = mPlayCaps.DoesSupport(NodePlayCaps.Operation.Repeat) && checkIsAnyControlVisible();
        }

        return isVisible;
    }

    public boolean isSeekBarVisible() {

        boolean isVisible = false;
        if (mPlayCaps != null) {
            // The seek bar needs the Seek capability; when it is missing, isProgressBarVisible
            // shows a read-only bar in its place.
            isVisible = mPlayCaps.DoesSupport(NodePlayCaps.Operation.Seek) && checkIsAnyControlVisible();
        }

        return isVisible;
    }

    public boolean isProgressBarVisible() {

        // True only when a positive duration is known and seeking is not supported, so the
        // progress bar and the seek bar never show together.
        return getIsElapsedTimeVisible() && !isSeekBarVisible() && checkIsAnyControlVisible();
    }

    @Bindable
    public boolean getIsElapsedTimeVisible() {
        return mPlayDuration > 0 && checkIsAnyControlVisible();
    }

    public boolean isProgressTimerVisible() {
        return getIsElapsedTimeVisible();
    }

    public boolean isAddToPresetsButtonVisible() {
        // mIsPresetSupported comes from the presets flag of NodeNavCaps in the last state fetch.
        return mIsPresetSupported && checkIsAnyControlVisible();
    }

    public boolean isSpotifyMode() {
        return getCurrentMode() == NodeSysCapsValidModes.Mode.Spotify;
    }

    public boolean isBluetoothMode() {
        return getCurrentMode() == NodeSysCapsValidModes.Mode.Bluetooth;
    }

    public boolean isFMControlVisible() {
        return getCurrentMode() == NodeSysCapsValidModes.Mode.FM && checkIsAnyControlVisible();
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mPlayStatus != null) {
            // Each status predicate compares one enum value and returns false while mPlayStatus is
            // null, so before the first result they are all false together.
            isPlaying = (mPlayStatus.getValueEnum() == BasePlayStatus.Ord.PLAYING);
        }

        return isPlaying;
    }

    public boolean isPaused() {
        boolean isPaused = false;
        if (mPlayStatus != null) {
            isPaused = (mPlayStatus.getValueEnum() == BasePlayStatus.Ord.PAUSED);
        }

        return isPaused;
    }

    public boolean isBuffering() {
        boolean isBuffering = false;
        if (mPlayStatus != null) {
            // Both BUFFERING and REBUFFERING count as buffering.
            isBuffering = mPlayStatus.getValueEnum() == BasePlayStatus.Ord.BUFFERING || mPlayStatus.getValueEnum() == BasePlayStatus.Ord.REBUFFERING;
        }

        return isBuffering;
    }

    public boolean isError() {
        boolean isError = false;
        if (mPlayStatus != null) {
            isError = mPlayStatus.getValueEnum() == BasePlayStatus.Ord.ERROR;
        }

        return isError;
    }

    public boolean isPopupError() {
        boolean isErrorPopup = false;
        if (mPlayStatus != null) {
            // ERROR_POPUP is separate from ERROR: it fills mPlayErrPopupMessage, not
            // mPlayErrorMsg, and isStatusMessageVisible ignores it.
            isErrorPopup = mPlayStatus.getValueEnum() == BasePlayStatus.Ord.ERROR_POPUP;
        }

        return isErrorPopup;
    }

    public boolean isIdle() {
        boolean isIdle = false;
        if (mPlayStatus != null) {
            isIdle = mPlayStatus.getValueEnum() == BasePlayStatus.Ord.IDLE;
        }

        return isIdle;
    }

    public boolean isStopped() {
        boolean isStopped = false;
        if (mPlayStatus != null) {
            isStopped = mPlayStatus.getValueEnum() == BasePlayStatus.Ord.STOPPED;
        }

        return isStopped;
    }

    public long getDuration() {
        return mPlayDuration;
    }

    @Bindable
    public String getFriendlyDuration() {
        return GuiUtils.getMilisecAsTimeString(mPlayDuration);
    }

    public long getPosition() {
        return mPlayPosition;
    }

    /**
     * Reads the position through the radio's sync getter instead of the batch fetch. A null node
     * stores INVALID_VALUE. If checkConnection fails, mPlayPosition is left unchanged.
     */
    public long updatePosition() {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (NetRemoteManager.getInstance().checkConnection()) {
            NodePlayPosition playPosNode = radio.getNodeSyncGetter(NodePlayPosition.class).get();

            if (playPosNode != null) {
                mPlayPosition = playPosNode.getValue();
                FsLogger.log("updatePosition " + mPlayPosition);

            } else {
                mPlayPosition = INVALID_VALUE;
            }
        }
        return mPlayDuration;
    }

    public void updatePositionFake(long position) {
        // Moves the stored position forward without asking the radio. From 5000 with an argument
        // of 1000 it becomes 6000. A later updatePosition, or a state fetch while playing or
        // paused, replaces it.
        mPlayPosition += position;
    }

    public void setPosition(long position) {
        mPlayPosition = position;
    }

    public boolean playPositionIsSmallerThanDuration() {
        // With INVALID_VALUE as the duration, any position of 0 or more gives false.
        return mPlayPosition < mPlayDuration;
    }

    public void setFirstLineInfoText(String stringInfoName) {

        // stringInfoName must not be null, since contentEquals throws on null. The field is set
        // only when the comparison reports a difference.
        boolean updateUi = !playInfoName.toString().contentEquals(stringInfoName);

        if (updateUi) {
            playInfoName.set(stringInfoName);
        }
    }

    @Bindable
    public String getSecondLineInfoText() {

        String infoText = mPlayInfoText;

        if (!TextUtils.isEmpty(mPlayArtist)) {

            infoText = mPlayArtist;

            if (!TextUtils.isEmpty(mPlayAlbum)) {
                infoText += " (" + mPlayAlbum + ")";
            }
        }

        return infoText.trim();
    }

    public void setPlayInfoText(String playInfoText) {
        // playInfoText must not be null. Only a real change triggers the second-line binding
        // refresh.
        boolean isEqual = mPlayInfoText.contentEquals(playInfoText);
        boolean updateUi = !isEqual;

        if (updateUi) {
            mPlayInfoText = playInfoText;
            // binding id of secondLineInfoText
            notifyPropertyChanged(11);
        }
    }

    public boolean isRepeatChecked() {
        return mIsRepeat;
    }

    public boolean isShuffleChecked() {
        return mIsShuffle;
    }

    public void enableRepeat(boolean repeat) {

        // Does nothing when the value is already set or the radio fails the connection check.
        // Otherwise the local flag changes before the node is written, so isRepeatChecked shows
        // the new value at once. A later state fetch replaces it with the radio's value.
        if (repeat != isRepeatChecked()) {

            Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
            if (NetRemoteManager.getInstance().checkConnection(radio)) {
                mIsRepeat = repeat;

                NodePlayRepeat repeatNode;
                if (repeat) {
                    repeatNode = new NodePlayRepeat(BasePlayRepeat.Ord.ON);
                } else {
                    repeatNode = new NodePlayRepeat(BasePlayRepeat.Ord.OFF);
                }

                radio.setNode(repeatNode, false);

            }
        }
    }

    public void enableShuffle(boolean shuffle) {

        // Same flow as enableRepeat: the local flag is set first, then the node is written. A
        // later state fetch replaces it with the radio's value.
        if (shuffle != isShuffleChecked()) {

            Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
            if (NetRemoteManager.getInstance().checkConnection(radio)) {
                mIsShuffle = shuffle;

                NodePlayShuffle shuffleNode;
                if (shuffle) {
                    shuffleNode = new NodePlayShuffle(BasePlayShuffle.Ord.ON);
                } else {
                    shuffleNode = new NodePlayShuffle(BasePlayShuffle.Ord.OFF);
                }

                radio.setNode(shuffleNode, false);

            }
        }

    }

    public String getNowPlayingTitle() {
        return "";
    }

    public void updateAlbumCover(IAlbumCoverListener listener) {

        boolean bResult = false;

        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();

        // A download starts only when connected, the mode allows covers, and the status is
        // playing, paused, buffering or stopped. Idle and error never start one.
        if (NetRemoteManager.getInstance().checkConnection() && canGetAlbumCover()) {

            if (isPlaying() || isPaused() || isBuffering() || isStopped()) {
                AlbumCoverDownloader acd = new AlbumCoverDownloader();
                acd.getAlbumArtwork(radio, getAlbumSearchQuery(), listener, isSpotifyMode(), mContext);

                bResult = true;
            }
        }

        if (!bResult) {

            // If no download started, the listener gets null only when canReturnEmptyAlbumCover
            // allows it. In FM with status PLAYING that check is false, so the listener is not
            // called at all. In DAB while IDLE it gets null.
            if (listener != null && canReturnEmptyAlbumCover()) {
                listener.onAlbumCoverUpdate(null);
            }
        }
    }

    private boolean canReturnEmptyAlbumCover() {

        NodeSysCapsValidModes.Mode currentMode = getCurrentMode();
        // && binds tighter than ||. Error or idle always allow an empty cover; otherwise it is
        // allowed in every mode except DAB and FM.
        return isError() || isIdle() || currentMode != NodeSysCapsValidModes.Mode.DAB && currentMode != NodeSysCapsValidModes.Mode.FM;
    }

    public void updateAlbumCoverFromUrl(String url, IAlbumCoverListener listener) {

        AlbumCoverDownloader acd = new AlbumCoverDownloader();
        // No radio is passed here and the mode flag is false, so the image comes only from the
        // given url.
        acd.getArtworkBitmapFromUrl(url, null/*no radio available*/, listener, false, mContext);
    }

    private boolean canGetAlbumCover() {

        NodeSysCapsValidModes.Mode currentMode = getCurrentMode();
        // Covers are never fetched in AuxIn, FM or DAB, or while the status is ERROR.
        return !isError() && currentMode != NodeSysCapsValidModes.Mode.AuxIn &&
                currentMode != NodeSysCapsValidModes.Mode.FM &&
                currentMode != NodeSysCapsValidModes.Mode.DAB;
    }

    private void updateTrackInformation(boolean force) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();

        // When disconnected, all track text is cleared at once. Artist and album are set directly
        // without their own notification, because notifyUpdatePlaybackInfo then refreshes every
        // binding.
        if (NetRemoteManager.getInstance().checkConnection(radio)) {

            updatePlayInfoAsync(force, radio);

        } else {

            setFirstLineInfoText("");
            setPlayInfoText("");
            mPlayArtist = "";
            mPlayAlbum = "";

            notifyUpdatePlaybackInfo();
        }

    }

    private void updatePlayInfoAsync(boolean force, Radio radio) {
        // Fetches the ten track-info nodes in one batch, passing force through. A missing name,
        // text, artist, album, error or duration node leaves its field unchanged. Missing cast or
        // description nodes reset their values.
        RadioNodeUtil.getNodesFromRadioAsync(radio, new Class[]{NodePlayInfoName.class, NodePlayInfoText.class, NodePlayInfoArtist.class, NodePlayInfoAlbum.class, NodePlayErrorStr.class, NodePlayInfoDuration.class, NodeCastAppName.class, NodePlayInfoDescription.class, NodePlayInfoAlbumDescription.class, NodePlayInfoArtistDescription.class}, force,
                new RadioNodeUtil.INodesResultListener() {
                    @Override
                    public void onNodesResult(Map<Class, NodeInfo> nodes) {

                        NodePlayInfoName infoNameNode = (NodePlayInfoName) nodes.get(NodePlayInfoName.class);
                        if (infoNameNode != null) {
                            String txtLine = infoNameNode.getValue().trim();

                            NodeSysCapsValidModes.Mode mode = getCurrentMode();
                            // Outside FM mode, a name ending in "MHz" is dropped. For example,
                            // "98.5 MHz" while in DAB mode becomes "", so frequency text shows
                            // only in FM.
                            if (mode != NodeSysCapsValidModes.Mode.FM && txtLine.endsWith("MHz")) {
                                txtLine = "";
                            }

                            setFirstLineInfoText(txtLine);
                        }

                        NodePlayInfoText infoTextNode = (NodePlayInfoText) nodes.get(NodePlayInfoText.class);
                        if (infoTextNode != null) {
                            // Assigned directly, not through setPlayInfoText. The second-line
                            // refresh just below covers text, artist and album together.
                            mPlayInfoText = infoTextNode.getValue();
                        }

                        NodePlayInfoArtist infoArtistNode = (NodePlayInfoArtist) nodes.get(NodePlayInfoArtist.class);
                        if (infoArtistNode != null) {
                            mPlayArtist = infoArtistNode.getValue();
                        }

                        NodePlayInfoAlbum infoAlbumNode = (NodePlayInfoAlbum) nodes.get(NodePlayInfoAlbum.class);
                        if (infoAlbumNode != null) {
                            mPlayAlbum = infoAlbumNode.getValue();
                        }
                        // binding id of secondLineInfoText
                        notifyPropertyChanged(11);

                        NodePlayErrorStr errorStrNode = (NodePlayErrorStr) nodes.get(NodePlayErrorStr.class);
                        if (errorStrNode != null) {
                            mPlayErrorMsg = errorStrNode.getValue();
                        }

                        NodePlayInfoDuration durationNode = (NodePlayInfoDuration) nodes.get(NodePlayInfoDuration.class);
                        if (durationNode != null) {
                            // Updating the duration here too means a new track's length appears
                            // before the next state fetch.
                            mPlayDuration = durationNode.getValue();
                        }

                        NodeCastAppName nodeCastAppName = (NodeCastAppName) (nodes.get(NodeCastAppName.class));
                        if (nodeCastAppName != null) {


                            String castAppName = nodeCastAppName.getValue();
                            if (!TextUtils.isEmpty(castAppName)) {
                                castingApp.set(castAppName);
                                castingAppIsVisible.set(true);
                            } else {
                                castingAppIsVisible.set(false);
                            }
                        } else {
                            castingAppIsVisible.set(false);
                        }

                        // Every description is written, as "" when its node is missing, so
                        // trackInfoUpdate never sees text left over from an earlier track.
                        QobuzDetailedInfo qTI = QobuzDetailedInfo.getInstance();

                        NodePlayInfoDescription nodePlayInfoDescription = (NodePlayInfoDescription) (nodes.get(NodePlayInfoDescription.class));
                        if (nodePlayInfoDescription != null) {
                            String trackDescription = nodePlayInfoDescription.getValue();
                            qTI.setTrackDescription(trackDescription);
                        } else {
                            qTI.setTrackDescription("");

                        }

                        NodePlayInfoAlbumDescription nodePlayInfoAlbumDescription = (NodePlayInfoAlbumDescription) (nodes.get(NodePlayInfoAlbumDescription.class));

                        if (nodePlayInfoAlbumDescription != null) {
                            String infoAlbumDescription = nodePlayInfoAlbumDescription.getValue();
                            qTI.setAlbumDescription(infoAlbumDescription);
                        } else {
                            qTI.setAlbumDescription("");
                        }

                        NodePlayInfoArtistDescription nodePlayInfoArtistDescription = (NodePlayInfoArtistDescription) (nodes.get(NodePlayInfoArtistDescription.class));

                        if (nodePlayInfoArtistDescription != null) {
                            String infoArtistDescription = nodePlayInfoArtistDescription.getValue();
                            qTI.setArtistDescription(infoArtistDescription);
                        } else {
                            qTI.setArtistDescription("");
                        }

                        // Updates the description panel and the source help before notifying
                        // listeners, so the listeners read the new flags.
                        trackInfoUpdate(qTI);

                        updateSourceHelpVisibility();

                        notifyUpdatePlaybackInfo();
                    }
                });
    }

    private void trackInfoUpdate(QobuzDetailedInfo qTI) {
        // The info panel shows when at least one of the three descriptions is non-empty.
        if (qTI.getAlbumDescription().isEmpty() && qTI.getArtistDescription().isEmpty() && qTI.getTrackDescription().isEmpty()) {
            isNowPlayingInfoVisible.set(false);
        } else {
            isNowPlayingInfoVisible.set(true);
        }
    }

    private void updatePlayStateAsync() {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();

        if (NetRemoteManager.getInstance().checkConnection(radio)) {

            boolean force = false;

            // Both messages are cleared before the request. Until the result arrives,
            // getPlaybackErrorMessage returns "" unless a shuffle error is still set.
            mPlayErrorMsg = ""; //reset error message
            mPlayErrPopupMessage = "";

            RadioNodeUtil.getNodesFromRadioAsync(radio, new Class[]{NodePlayCaps.class, NodePlayStatus.class, NodePlayErrorStr.class, NodePlayPosition.class, NodePlayRepeat.class, NodePlayShuffle.class, NodeNavCaps.class, NodePlayShuffleStatus.class, NodeSysIpodDockStatus.class, NodePlayInfoDuration.class}, force,
                    new RadioNodeUtil.INodesResultListener() {
                        @Override
                        public void onNodesResult(Map<Class, NodeInfo> nodes) {

                            // Replaced even when the node is missing, so a batch without caps
                            // hides every caps-based button.
                            mPlayCaps = (NodePlayCaps) nodes.get(NodePlayCaps.class);
                            if (mPlayCaps != null) {
                                FsLogger.log("getNodeResult: " + nodes.get(NodePlayCaps.class).getName() + " value= " + nodes.get(NodePlayCaps.class).toString());
                            }
                            mPlayStatus = (NodePlayStatus) nodes.get(NodePlayStatus.class);

                            if (mPlayStatus != null) {
                                // The same NodePlayErrorStr from this batch supplies the text for
                                // both ERROR and ERROR_POPUP; which field it fills depends on the
                                // status.
                                if (isError()
                                        ) {
                                    NodePlayErrorStr nodePlayErrorStr = (NodePlayErrorStr) nodes.get(NodePlayErrorStr.class);
                                    if (nodePlayErrorStr != null) {
                                        mPlayErrorMsg = nodePlayErrorStr.getValue();
                                    } else {
                                        mPlayErrorMsg = "";
                                    }
                                }
                                if (isPopupError()) {
                                    NodePlayErrorStr nodePlayErrorStr = (NodePlayErrorStr) nodes.get(NodePlayErrorStr.class);
                                    if (nodePlayErrorStr != null) {
                                        mPlayErrPopupMessage = nodePlayErrorStr.getValue();
                                    } else {
                                        mPlayErrPopupMessage = "";
                                    }
                                    FsLogger.log("getNodeResult: " + nodes.get(NodePlayStatus.class).getName() + " value= " + nodes.get(NodePlayStatus.class).toString());
                                }
                            }

                            NodePlayPosition playPosNode = (NodePlayPosition) nodes.get(NodePlayPosition.class);
                            if (playPosNode != null) {

                                // The position is taken only while playing or paused; in any other
                                // status the old position is kept. If the node is missing, the
                                // position becomes INVALID_VALUE.
                                if (isPlaying() || isPaused()) {
                                    mPlayPosition = playPosNode.getValue();
                                }
                                FsLogger.log("getNodeResult: " + nodes.get(NodePlayPosition.class).getName() + " value= " + nodes.get(NodePlayPosition.class).toString());
                            } else {
                                mPlayPosition = INVALID_VALUE;
                            }


                            NodePlayRepeat repeat = (NodePlayRepeat) nodes.get(NodePlayRepeat.class);

                            if (repeat != null) {
                                // When the node is missing, repeat reads as off, and the same
                                // holds for shuffle and presets below.
                                mIsRepeat = repeat.getValueEnum() == BasePlayRepeat.Ord.ON;
                                FsLogger.log("getNodeResult: " + nodes.get(NodePlayRepeat.class).getName() + " value= " + nodes.get(NodePlayRepeat.class).toString());
                            } else {
                                mIsRepeat = false;
                            }

                            NodePlayShuffle nodePlaySuffle = (NodePlayShuffle) nodes.get(NodePlayShuffle.class);

                            if (nodePlaySuffle != null) {
                                mIsShuffle = nodePlaySuffle.getValueEnum() == BasePlayShuffle.Ord.ON;
                                FsLogger.log("getNodeResult: " + nodes.get(NodePlayShuffle.class).getName() + " value= " + nodes.get(NodePlayShuffle.class).toString());
                            } else {
                                mIsShuffle = false;
                            }

                            NodeNavCaps navCapsNode = (NodeNavCaps) nodes.get(NodeNavCaps.class);

                            if (navCapsNode != null) {
                                mIsPresetSupported = navCapsNode.DoesSupport(NodeNavCaps.NodeNavCapability.NodeNavCapabilityPresets);
                                FsLogger.log("getNodeResult: " + nodes.get(NodeNavCaps.class).getName() + " value= " + nodes.get(NodeNavCaps.class).toString());
                            } else {
                                mIsPresetSupported = false;
                            }


                            NodePlayShuffleStatus shuffleStatus = (NodePlayShuffleStatus) nodes.get(NodePlayShuffleStatus.class);

                            if (shuffleStatus != null) {
                                mIsShuffleError = BasePlayShuffleStatus.Ord.TOO_MANY_ITEMS == shuffleStatus.getValueEnum();
                                FsLogger.log("getNodeResult: " + shuffleStatus.getName() + " value= " + shuffleStatus.toString());
                            } else {
                                mIsShuffleError = false;
                            }

                            NodeSysIpodDockStatus iPodDockStatus = (NodeSysIpodDockStatus) nodes.get(NodeSysIpodDockStatus.class);

                            if (iPodDockStatus != null) {
                                mIPodDockStatus = iPodDockStatus.getValueEnum();
                                FsLogger.log("getNodeResult: " + iPodDockStatus.getName() + " value= " + iPodDockStatus.toString());
                            } else {
                                mIPodDockStatus = BaseSysIpodDockStatus.Ord.NOT_DOCKED;
                            }

                            NodePlayInfoDuration durationNode = (NodePlayInfoDuration) nodes.get(NodePlayInfoDuration.class);

                            if (durationNode != null) {
                                mPlayDuration = durationNode.getValue();
                                FsLogger.log("getNodeResult: " + durationNode.getName() + " value= " + durationNode.toString());
                            } else {
                                // Missing here means INVALID_VALUE, while the disconnected branch
                                // uses 0. Both hide the elapsed time.
                                mPlayDuration = INVALID_VALUE;
                            }

                            notifyUpdatePlaybackState();
                        }
                    });

        } else {
            // When disconnected, the fetched state returns to its starting values and listeners
            // are still notified. mIsRepeat and mIsShuffle keep their last values.
            mPlayDuration = 0;
            mPlayPosition = 0;
            mPlayStatus = null;
            mPlayCaps = null;
            mIsPresetSupported = false;
            mIsShuffleError = false;
            mIPodDockStatus = BaseSysIpodDockStatus.Ord.NOT_DOCKED;
            mPlayErrorMsg = "";
            mPlayErrPopupMessage = "";
            notifyUpdatePlaybackState();
        }

    }

    public boolean isIpodMode() {
        boolean isIPodMode;

        NodeSysCapsValidModes.Mode currentMode = getCurrentMode();

        if (currentMode == NodeSysCapsValidModes.Mode.iPod) {
            isIPodMode = true;
        } else {
            isIPodMode = false;
        }
        return isIPodMode;
    }

    public boolean isAuxInMode() {
        boolean isAuxMode;

        NodeSysCapsValidModes.Mode currentMode = getCurrentMode();

        if (currentMode == NodeSysCapsValidModes.Mode.AuxIn) {
            isAuxMode = true;
        } else {
            isAuxMode = false;
        }
        return isAuxMode;
    }

    public BaseSysIpodDockStatus.Ord getIPodDockStatus() {

        return mIPodDockStatus;
    }

    public boolean isIPodDocked() {
        // Docked counts only in the DOCKED_ONLINE_READY state, and never while the play status is
        // ERROR.
        return getIPodDockStatus() == BaseSysIpodDockStatus.Ord.DOCKED_ONLINE_READY && !isError();
    }

    public boolean checkIsAnyControlVisible() {

        // Besides returning the flag, this updates the isAnyControlVisible observable on a change.
        // Calling any visibility getter can therefore notify layouts bound to that field.
        boolean isVisible = !SpeakerDataManager.getInstance().isInStandby() && NetRemoteManager.getInstance().checkConnection();
        if (isAnyControlVisible.get() != isVisible) {
            isAnyControlVisible.set(isVisible);
        }
        return isAnyControlVisible.get();
    }

    public boolean isVolumeControlVisible() {
        return checkIsAnyControlVisible();
    }

    private NodeSysCapsValidModes.Mode getCurrentMode() {
        // Reads the speaker model each time, so every mode check sees the latest mode without a
        // refetch.
        return SpeakerDataManager.getInstance().getSpeakerDataModel().currentMode.get();
    }

    public boolean isSpotifyHelpVisible() {
        // Shows this mode's help when nothing is playing, meaning the status is idle or error, and
        // the controls are shown.
        return isSpotifyMode() && (isIdle() || isError()) && checkIsAnyControlVisible();
    }

    public boolean isBrowseHelpVisible() {
        // Browse help needs a valid mode that is none of the listed special modes, an idle or
        // error status, shown controls and an empty first line.
        return isCurrentModeValid() && !isSpotifyMode()
                && !isIpodMode() && !isFMControlVisible() && !isAuxInMode() && !isBluetoothMode()
                && (isIdle() || isError())
                && checkIsAnyControlVisible()
                && TextUtils.isEmpty(playInfoName.get());
    }

    public void updateSourceHelpVisibility() {

        //UPDATE HELP
        boolean currentModeIsValid = isCurrentModeValid();
        boolean isAnyControlVisible = checkIsAnyControlVisible();
        // Source help is the reverse case: it shows when no valid mode is set, the controls are
        // shown, and the view is not a tablet in landscape.
        isSourceHelpVisible.set(!currentModeIsValid && isAnyControlVisible && !isTabletAndLandscape.get());
    }

    private boolean isCurrentModeValid() {
        NodeSysCapsValidModes.Mode currentMode = getCurrentMode();
        // Only UnknownMode and None are invalid; a null mode passes both tests and counts as
        // valid.
        return currentMode != NodeSysCapsValidModes.Mode.UnknownMode && currentMode != NodeSysCapsValidModes.Mode.None;
    }

    public boolean isShareButtonVisible() {
        return !isIdle() && !isError() && checkIsAnyControlVisible() && !isAuxInMode();
    }

    public String getPlaybackErrorMessage() {
        // A shuffle error takes precedence over the stored play error text.
        return mIsShuffleError ? "Too many items to shuffle" : mPlayErrorMsg;
    }

    public boolean isShuffleError() {
        boolean isError = false;
        // Reports a shuffle error only once a play status exists, so before the first state result
        // it is false.
        if (mPlayStatus != null) {
            isError = mIsShuffleError;
        }

        return isError;
    }

    public boolean isStatusMessageVisible() {

        // Covers ERROR and shuffle errors; ERROR_POPUP goes through isPopupMessageVisible.
        return isError() || isShuffleError();
    }

    public boolean isPopupMessageVisible() {
        // Non-empty only after a state result with status ERROR_POPUP and a non-empty error
        // string.
        return !TextUtils.isEmpty(mPlayErrPopupMessage);
    }

    public String popupMessage() {
        return mPlayErrPopupMessage;
    }

    public NodePlayStatus getPlayStatus() {
        return mPlayStatus;
    }
}
