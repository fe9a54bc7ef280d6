/*
 * Plays a list of media Uris on one UPnP renderer through its AVTransport service. playMedia
 * stores the list, stops the renderer first if it reports an active state, then plays the current
 * item by chaining SetAVTransportURI, SetPlayMode NORMAL and Play. Each step starts the next from
 * its success callback, and any step failure replays the whole chain once. Transport states arrive
 * from an EventProvider into reportedTransportStateDidUpdate, which drops repeats and other
 * devices' events and forwards the rest to a ControlPointListener. A STOPPED state that follows
 * PLAYING of an item this object started moves on to the next item through playNext.
 */
package com.belrorel.localmediaplayback;

import android.net.Uri;

import com.belrorel.localmediaplayback.eventProvider.EventProvider;
import com.belrorel.localmediaplayback.eventProvider.EventProviderListener;
import com.belrorel.localmediaplayback.eventProvider.PollingEventProvider;
import com.belrorel.localmediaplayback.utils.ActionCallbackFactory;
import com.belrorel.localmediaplayback.utils.UriConverter;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.ServiceId;
import org.jupnp.model.types.UDAServiceId;
import org.jupnp.support.avtransport.callback.Pause;
import org.jupnp.support.avtransport.callback.Play;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;
import org.jupnp.support.avtransport.callback.SetPlayMode;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.model.PlayMode;

/**
 * Registered with the EventProvider as its listener, so transport state reports come back through
 * reportedTransportStateDidUpdate.
 */
public class ControlPoint implements EventProviderListener {

    /**
     * Set to true only when a Play action succeeds. It is cleared by playMedia, playNext,
     * playPrevious and stopMedia, so a STOPPED caused by manual navigation or a stop does not
     * auto-advance.
     */
    private boolean autoPlayNext = false;
    /**
     * Set by any PLAYING report and cleared only when a STOPPED report triggers auto-advance.
     */
    private boolean playingStateReceived = false;
    private final UriConverter mUriConverter;
    private ControlPointListener mListener;

    /**
     * Replaced, not copied, by playMedia, and replaced with an empty list by clearMedia.
     */
    private List<Uri> mMediaList;
    /**
     * Index of the current item. It can equal or exceed the list size, which
     * playCurrentTrackInMediaList treats as the end of the list.
     */
    private int mMediaListPosition;

    private final ActionCallbackFactory mActionCallbackFactory;

    private EventProvider mEventProvider;
    private final RemoteDevice mDevice;
    private final Exporter mExporter;
    private final ServiceId mServiceId;
    /**
     * Set by playMedia and nulled by clearMedia, so after stopMedia every action needs a new
     * playMedia call first.
     */
    private AndroidUpnpService mUpnpService;
    /**
     * Starts empty, so the first playMedia skips the initial Stop. Any non-null state from this
     * device is stored here, including ones the switch ignores.
     */
    private String mLastTransportState = "";
    /**
     * Set to SERVICE_ERROR when the transport service or the upnp service is missing; nothing in
     * this class sets it back to NO_ERROR.
     */
    private LastError lastError = LastError.NO_ERROR;
    // 0 before a retry of the current item, 1 once it has been retried
    private int retryOnError = 0;
    /**
     * Passed with each item to the UriConverter and the Exporter to build the transport URL and
     * its metadata.
     */
    private final String basePath;


    private final String LOG_TAG;

    // =============================================================================
    // Constructor

    public ControlPoint(final RemoteDevice device, final ActionCallbackFactory actionCallbackFactory,
                        final UriConverter uriConverter, final EventProvider eventProvider,
                        final Exporter exporter, String basePath) {
        // Includes the renderer's friendly name so that log lines from several control points can
        // be told apart.
        LOG_TAG = "LocalMedia: (" + getClass().getSimpleName() + ") " + device.getDetails().getFriendlyName() + ": ";
        mMediaListPosition = 0;
        mMediaList = new ArrayList<>();

        mDevice = device;
        mServiceId = new UDAServiceId("AVTransport");
        mActionCallbackFactory = actionCallbackFactory;
        mUriConverter = uriConverter;
        mEventProvider = eventProvider;
        mExporter = exporter;
        this.basePath = basePath;

        // Called last so that every field is assigned before this object is handed to the provider
        // as its listener.
        requestEvents();
    }

    // =============================================================================
    // Public Methods
    public boolean hasNext() {
        // True for any non-empty list, because playNext wraps from the last item back to the
        // first.
        return mMediaList.size() >= 1;
    }
    public boolean hasPrev() {
        // False at the first item, where playPrevious ends the list instead of wrapping.
        return mMediaList.size() >= 1 && mMediaListPosition > 0;
    }
    /**
     * Detaches this object from the old provider before attaching to the new one, so state reports
     * stop coming from the replaced provider.
     */
    public void updateEventProvider(EventProvider eventProvider) {
        if (mEventProvider != null) {
            mEventProvider.setListener(null);
        }

        mEventProvider = eventProvider;

        requestEvents();
    }

    private void requestEvents() {
        if (mEventProvider != null) {
            mEventProvider.setListener(this);
        } else {
            FsLogger.log(LOG_TAG + "EventProvider is null");
        }
    }

    /**
     * Does not send anything to the device; stopMedia sends the Stop before calling this.
     */
    private void clearMedia() {
        FsLogger.log(LOG_TAG + " clear media");
        mUpnpService = null;
        mMediaList = new ArrayList<>();
        mMediaListPosition = 0;
    }

    // Play / Pause

    public void playMedia(AndroidUpnpService upnpService, List<Uri> media, int playFromPosition) {
        // The list is kept by reference, and playFromPosition is not range-checked here; an
        // out-of-range index leads playCurrentTrackInMediaList to its end-of-list branch.
        mUpnpService = upnpService;
        mMediaList = media;
        mMediaListPosition = playFromPosition;
        // Cleared before any Stop is sent, so the STOPPED report that the Stop causes is not taken
        // as the end of a track.
        autoPlayNext = false;
        retryOnError = 0;

        // Compared with the last reported state rather than queried from the device, so a missed
        // event can skip this Stop.
        if (mLastTransportState.equals("PLAYING")
                || mLastTransportState.equals("PAUSED_PLAYBACK")
                || mLastTransportState.equals("TRANSITIONING")) {
            // Speaker is currently active, stop it first
            Service avTransportService = mDevice.findService(mServiceId);
            if (avTransportService != null && mUpnpService != null) {
                ActionCallback stopAction = new Stop(avTransportService) {

                    @Override
                    public void success(ActionInvocation invocation) {
                        FsLogger.log( LOG_TAG + "stopped before starting play playlist");
                        // The new track is set up only after the device confirms the stop.
                        playCurrentTrackInMediaList();
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        FsLogger.log(LOG_TAG + String.format(" Stop error %s %s", operation, defaultMsg), LogLevel.Error);
                        mListener.eventStateMonitor(ControlPoint.this, EventState.EXTRA_UNRECOVERABLE_ERROR);
                    }
                };
                mUpnpService.getControlPoint().execute(stopAction);
            } else {
                FsLogger.log(LOG_TAG + "avTransportService: " + (avTransportService != null)
                        + ", mUpnpService: " + mUpnpService, LogLevel.Error);
                // This failure does not start playback.
                lastError = LastError.SERVICE_ERROR;
                mListener.eventStateMonitor(ControlPoint.this, EventState.EXTRA_UNRECOVERABLE_ERROR);
            }
        } else {
            FsLogger.log(LOG_TAG + "play current track");
            playCurrentTrackInMediaList();
        }
    }

    /**
     * Notifies willStartPlaybackOfItem and then starts the action chain for the item at
     * mMediaListPosition. Past the end, it stops the device and its polling and reports the list
     * as finished.
     */
    private void playCurrentTrackInMediaList() {
        int queueSize = mMediaList.size();
        // Example: with 3 items, positions 0 to 2 play; position 3 takes the else branch.
        if (queueSize > 0 && mMediaListPosition < queueSize) {
            Uri item = mMediaList.get(mMediaListPosition);
            // Notify about track start
            if (mListener != null) {
                mListener.willStartPlaybackOfItem(this, item);
            }
            if (mEventProvider instanceof PollingEventProvider) {
                ((PollingEventProvider) mEventProvider).restartPolling(1, 1);
                FsLogger.log( LOG_TAG + "restart polling");

            }

            playURI(item);
        } else {
            // mMediaList and mUpnpService are kept here; only stopMedia clears them.
            FsLogger.log(LOG_TAG + String.format("Control point %s reached end of play list",
                    mDevice.getDetails().getFriendlyName()), LogLevel.Error);

            // Stop upnp actionInvocation
            if (mUpnpService != null) {
                FsLogger.log( LOG_TAG + "Stopping playback on device");
                ActionCallback stop = mActionCallbackFactory.newStop(mDevice.findService(mServiceId), null);
                mUpnpService.getControlPoint().execute(stop);
            }
            // Stop polling immediately
            if (mEventProvider instanceof PollingEventProvider) {
                ((PollingEventProvider)mEventProvider).stopPolling();
                FsLogger.log(LOG_TAG + "stopping polling");
            }

            // The null item with noNext set to true tells the listener the whole list has ended.
            mListener.didFinishPlaybackOfItem(ControlPoint.this, null, true);
        }
    }



    /**
     * Builds the transport URL and metadata for the item, then sends three actions in sequence,
     * each from the previous one's success callback. Every failure goes to retryPlayOnError with
     * the same item, so a retry restarts at SetAVTransportURI.
     */
    private void playURI(final Uri item) {
        String transportURI = mUriConverter.getUrlFromUri(basePath, item);
        String metaData = mExporter.fetchMetaData(item, basePath, transportURI);

        Service avTransportService = mDevice.findService(mServiceId);

        if (avTransportService != null) {
            // The later actions read mUpnpService when each callback runs, not when this chain is
            // built.
            ActionCallback setAvTransportUri = new SetAVTransportURI(avTransportService, transportURI, metaData) {

                @Override
                public void success(ActionInvocation invocation) {
                    super.success(invocation);
                    FsLogger.log(LOG_TAG + "[avTransportUri] set success");

                    // NORMAL play mode is set on each item so that the renderer itself does not
                    // repeat or shuffle; this class moves through the list itself.
                    ActionCallback setPlaybackMode = new SetPlayMode(avTransportService, PlayMode.NORMAL) {
                        @Override
                        public void success(ActionInvocation invocation) {
                            super.success(invocation);
                            FsLogger.log(LOG_TAG + "[playbackMode] set success");

                            ActionCallback playAction = new Play(avTransportService) {

                                @Override
                                public void success(ActionInvocation invocation) {
                                    super.success(invocation);
                                    FsLogger.log(LOG_TAG + "[playAction] success");
                                    // Resetting the retry counter here gives each item that plays
                                    // its own single retry.
                                    retryOnError = 0;
                                    // Auto-advance is armed only once the device has accepted Play
                                    // for this item.
                                    autoPlayNext = true;
                                    mListener.didStartPlaybackOfItem(ControlPoint.this, item);
                                }

                                @Override
                                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                                    FsLogger.log(LOG_TAG + String.format(" Play error %s %s", operation, defaultMsg), LogLevel.Error);
                                    retryPlayOnError(item);
                                }
                            };
                            mUpnpService.getControlPoint().execute(playAction);
                        }

                        @Override
                        public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                            FsLogger.log(LOG_TAG + String.format("SetPlayMode error %s %s", operation, defaultMsg), LogLevel.Error);
                            retryPlayOnError(item);
                        }
                    };
                    mUpnpService.getControlPoint().execute(setPlaybackMode);
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    FsLogger.log(LOG_TAG + String.format(" SetAvTransport error %s, %s", operation, defaultMsg), LogLevel.Error);
                    FsLogger.log(LOG_TAG + String.format(" ActionInvocation invocation = %s", invocation), LogLevel.Error);
                    retryPlayOnError(item);
                }
            };

            // Only this first action is guarded; the later actions in the chain rely on
            // mUpnpService still being set when their callbacks run.
            if (mUpnpService != null) {
                FsLogger.log( LOG_TAG + "Attempting to execute set play mode action" );
                mUpnpService.getControlPoint().execute(setAvTransportUri);
            } else {
                FsLogger.log( LOG_TAG + "Unable to playUri Android upnp service unavailable", LogLevel.Error);
                mListener.eventStateMonitor(ControlPoint.this, EventState.EXTRA_UNRECOVERABLE_ERROR);
            }
        } else {
            FsLogger.log(LOG_TAG + "Transport service is null", LogLevel.Error);
            lastError = LastError.SERVICE_ERROR;
            mListener.eventStateMonitor(ControlPoint.this, EventState.EXTRA_UNRECOVERABLE_ERROR);
        }
    }

    /**
     * Allows one replay of the whole chain. retryOnError is reset only by playMedia and a
     * successful Play, so after an item fails twice, later items get no retry until one plays.
     */
    private void retryPlayOnError(Uri uri) {
        // Example: the first failure sets the counter to 1 and calls playURI again; a second
        // failure reports an unrecoverable error and ends the list with noNext true.
        if (retryOnError < 1) {
            retryOnError = 1;
            playURI(uri);
        } else {
            mListener.eventStateMonitor(ControlPoint.this, EventState.EXTRA_UNRECOVERABLE_ERROR);
            mListener.didFinishPlaybackOfItem(this, uri, true);
        }
    }

    /**
     * Moves forward one item. From the last item it wraps to the first without sending Stop or
     * reporting the finished item; from a position already past the end it stops the device and
     * clears the list.
     */
    public void playNext() {
        // Cleared first so that the STOPPED report caused by the Stop below does not call playNext
        // a second time.
        autoPlayNext = false;

        int queueSize = mMediaList.size();

        if (queueSize == 0) {
            return;
        }

        if (mMediaListPosition < queueSize) {
            mMediaListPosition++;
            // Example: with 3 items, position 1 becomes 2 and item 2 plays after a Stop; position
            // 2 becomes 3, which wraps to 0.
            if (mMediaListPosition < queueSize) {
                FsLogger.log(LOG_TAG + " playNext: " + (mMediaListPosition+1) + " of " + queueSize);

                Service avTransportService = mDevice.findService(mServiceId);

                if (avTransportService != null && mUpnpService != null) {
                    ActionCallback stopAction = new Stop(avTransportService) {

                        @Override
                        public void success(ActionInvocation invocation) {
                            // The position was already incremented, so the item at position minus
                            // one is the one that just finished.
                            mListener.didFinishPlaybackOfItem(ControlPoint.this, mMediaList.get(mMediaListPosition-1), false);
                            playCurrentTrackInMediaList();
                        }

                        @Override
                        public void failure(ActionInvocation invocation, UpnpResponse operation,
                                            String defaultMsg) {
                            FsLogger.log(LOG_TAG + String.format(" Stop error %s %s", operation, defaultMsg), LogLevel.Error);
                            mListener.eventStateMonitor(ControlPoint.this, EventState.EXTRA_UNRECOVERABLE_ERROR);
                        }
                    };
                    mUpnpService.getControlPoint().execute(stopAction);
                } else {
                    FsLogger.log(LOG_TAG + String.format(" Error: avTransportService - %s, mUpnpService - %s",
                            avTransportService, mUpnpService), LogLevel.Error);
                    mListener.eventStateMonitor(ControlPoint.this, EventState.EXTRA_UNRECOVERABLE_ERROR);
                }
            } else {
                // Wrap-around: starts again from the first item.
                mMediaListPosition = 0;
                FsLogger.log( LOG_TAG + " playNext - from beginning: " + (mMediaListPosition+1) + " of " + queueSize);
                playCurrentTrackInMediaList();
            }
        } else {
            FsLogger.log( LOG_TAG + " playNext - stopping: " + mMediaListPosition + " / " + queueSize);
            // stopMedia clears the list, so the size check below uses the size read before the
            // call.
            stopMedia();
            if (queueSize > 0) {
                mListener.didFinishPlaybackOfItem(this, null, true);
            }
        }
    }

    /**
     * Moves back one item without sending Stop first, reporting the item that was current before
     * the move. At the first item it stops and clears the list instead of wrapping.
     */
    public void playPrevious() {
        autoPlayNext = false;

        int queueSize = mMediaList.size();
        if (queueSize == 0) {
            return;
        }

        // Taken before the decrement so the listener is told which item finished; null when the
        // position is already past the end of the list.
        Uri item = mMediaListPosition < queueSize ? mMediaList.get(mMediaListPosition) : null;

        if (mMediaListPosition > 0) {
            mMediaListPosition--;
            FsLogger.log(LOG_TAG + " playPrev: " + mMediaListPosition + " of " + mMediaList.size());
            mListener.didFinishPlaybackOfItem(this, item, false);
            playCurrentTrackInMediaList();
        } else {
            // At the first item there is nothing earlier to play, so the list ends with noNext set
            // to true.
            stopMedia();
            mListener.didFinishPlaybackOfItem(this, null, true);
        }
    }

    /**
     * Sends Stop without waiting for its result and clears the list and the upnp service right
     * away; a Stop failure is only logged.
     */
    public void stopMedia() {
        autoPlayNext = false;

        Service avTransportService = mDevice.findService(mServiceId);

        if (avTransportService != null && mUpnpService != null) {
            ActionCallback stopAction = new Stop(avTransportService) {

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation,
                                    String defaultMsg) {
                    FsLogger.log(LOG_TAG + String.format(" Stop error %s %s", operation, defaultMsg), LogLevel.Error);
                }
            };
            mUpnpService.getControlPoint().execute(stopAction);

        } else {
            FsLogger.log( LOG_TAG + "avTransportService: " + avTransportService
                    + ", mUpnpService: " + mUpnpService, LogLevel.Error);
            // clearMedia still runs, so local state is reset even when no Stop could be sent.
            lastError = ControlPoint.LastError.SERVICE_ERROR;
        }
        clearMedia();
    }

    /**
     * The list and position are left as they are; Play is not reissued here, and the
     * PAUSED_PLAYBACK report reaches the listener as PAUSED.
     */
    public void pauseMedia() {
        Service avTransportService = mDevice.findService(mServiceId);

        if (avTransportService != null && mUpnpService != null) {
            ActionCallback pauseAction = new Pause(avTransportService) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation,
                                    String defaultMsg) {
                    FsLogger.log(LOG_TAG + String.format(" Pause error %s %s", operation, defaultMsg), LogLevel.Error);
                }
            };
            mUpnpService.getControlPoint().execute(pauseAction);

        } else {
            FsLogger.log(LOG_TAG + "avTransportService: " + avTransportService
                    + ", mUpnpService: " +  mUpnpService, LogLevel.Error);
            lastError = ControlPoint.LastError.SERVICE_ERROR;
        }
    }

    // =============================================================================
    // ControlPointListener

    public void setListener(ControlPointListener listener) {
        mListener = listener;
    }

    public RemoteDevice getDevice() {
        return mDevice;
    }

    /**
     * Reports SERVICE_ERROR if any earlier action found the service missing, even if later actions
     * worked.
     */
    public LastError getLastError() {
        return lastError;
    }

    // Feeds the given state in as a transport state update unless it is already the last one
    public void setPlayState(EventState state) {
        switch (state) {
            case PLAYING:
                if (!mLastTransportState.equals("PLAYING"))
                    reportedTransportStateDidUpdate(mDevice, "PLAYING");
                break;
            case STOPPED:
                if (!mLastTransportState.equals("STOPPED"))
                    reportedTransportStateDidUpdate(mDevice, "STOPPED");
                break;

        }
    }
    @Override
    public void reportedTransportStateDidUpdate(RemoteDevice device, String transportState) {
        // A null state is dropped before it can replace mLastTransportState.
        if (transportState == null) { return; }

        // Devices are matched by UDN, so reports from other renderers sharing the provider are
        // skipped.
        if (!mDevice.getIdentity().getUdn().equals(device.getIdentity().getUdn())) {
            FsLogger.log("skipping transport state from: " + device.getDetails().getFriendlyName()
                    + " Reason: not " + mDevice.getDetails().getFriendlyName() );
            return;
        }

        // Repeated reports are dropped, which keeps a repeated STOPPED from advancing twice.
        if (transportState.equals(mLastTransportState)) {
            FsLogger.log( String.format("%s Skipping duplicate %s", LOG_TAG, transportState) );
            return;
        }
        FsLogger.log( String.format("%s Event state is now %s (%s)", LOG_TAG, transportState, device.getDetails().getFriendlyName()));

        mLastTransportState = transportState;

        switch (transportState) {
            case "PLAYING":
                playingStateReceived = true;
                mListener.eventStateMonitor(this, EventState.PLAYING);
                break;
            case "TRANSITIONING":
                mListener.eventStateMonitor(this, EventState.TRANSITIONING);
                // One TRANSITIONING report gives the listener two events, TRANSITIONING then
                // BUFFERING.
                mListener.eventStateMonitor(this, EventState.BUFFERING);
                break;
            case "STOPPED":
                // Auto-advance needs both a PLAYING report and a Play started by this object.
                // Otherwise the STOPPED goes to the listener, for example after stopMedia or a
                // stop made on the device.
                if (playingStateReceived && autoPlayNext) {
                    playingStateReceived = false;
                    playNext();
                } else {
                    mListener.eventStateMonitor(this, EventState.STOPPED);
                }
                break;
            case "PAUSED_PLAYBACK":
                mListener.eventStateMonitor(this, EventState.PAUSED);
                break;

            // NO_MEDIA_PRESENT and unknown states are stored as the last state but not forwarded.
            case "NO_MEDIA_PRESENT":
            default:
                break;
        }
    }

    /**
     * Callbacks run from the action callbacks and from event delivery, on whatever thread those
     * use.
     */
    public interface ControlPointListener {
        void willStartPlaybackOfItem(ControlPoint controlPoint, Uri item);

        void didStartPlaybackOfItem(ControlPoint controlPoint, Uri item);

        /**
         * noNext is true when playback ends with no following item (end of list, going back from
         * the first item, or a second failure) and false when another item follows.
         */
        void didFinishPlaybackOfItem(ControlPoint controlPoint, Uri item, boolean noNext);

        void eventStateMonitor(ControlPoint controlPoint, EventState state);
    }

    /**
     * Of the EXTRA_ values, only EXTRA_UNRECOVERABLE_ERROR is sent by this class.
     */
    public enum EventState {
        BUFFERING,
        PLAYING,
        STOPPED,
        TRANSITIONING,
        PAUSED,
        EXTRA_UNRECOVERABLE_ERROR,
        EXTRA_OTHER,
        EXTRA_DID_FINISHED,
        EXTRA_DID_STARTED,
        EXTRA_WILL_START
    }

    enum LastError {
        NO_ERROR, SERVICE_ERROR
    }
}
