package com.belrorel.localmediaplayback;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.belrorel.localmediaplayback.eventProvider.EventProvider;
import com.belrorel.localmediaplayback.eventProvider.UPnPEventProvider;
import com.belrorel.localmediaplayback.utils.ActionCallbackFactory;
import com.belrorel.localmediaplayback.utils.UriConverter;
import com.belrorel.localmediaplayback.utils.WifiHelper;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.types.UDN;

/**
 * A service that handles the playing of URIs from local media on UPnP devices. Handles all local media playback
 * sessions for all external devices.
 */
public class Manager extends Service implements ControlPoint.ControlPointListener {

    private final String LOG_TAG = "LocalMedia: (" + getClass().getSimpleName() + ") ";
    private Context mContext;
    private Exporter mExporter;
    private Map<RemoteDevice, ControlPoint> mDeviceControlPoints = new HashMap<>();
    private ManagerListener mListener;
    private ActionCallbackFactory mActionCallbackFactory;
    private AudioStreamServer mServer;
    private boolean mInitialised;
    private IBinder mBinder = new ManagerBinder();
    private WifiReceiver mWifiReceiver;

    /**
     * The bound UPnP android service
     */
    private AndroidUpnpService mUpnpService;
    private boolean mBound;


    /**
     * Linear search by UDN identifier string over devices that currently have a control point. A
     * device with no control point is never found, so commands for it are ignored.
     */
    private RemoteDevice getDevice(String udn) {
        if (mDeviceControlPoints == null) {
            return null;
        }
        Iterator it = mDeviceControlPoints.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry item = (Map.Entry) it.next();
            RemoteDevice remoteDeviceKey = (RemoteDevice) item.getKey();
            RemoteDeviceIdentity remoteDeviceIdentity = remoteDeviceKey.getIdentity();
            if (remoteDeviceIdentity.getUdn().getIdentifierString().equals(udn)) {
                return remoteDeviceKey;
            }
        }
        return null;
    }

    /**
     * Initialize with external service connection
     */
    public void init() {
        init(getApplicationContext());
    }

    /**
     * Initialize the music service. Starts the audio stream server that provides data to the external devices
     * and binds to the UPnP service.
     *
     * @param context The context from which this service was initialised. Should be the Application context and not
     *                the context from an Activity.
     */

    private void init(Context context) {
        if (!mInitialised) {
            FsLogger.log(LOG_TAG + "ManagerService setup");
            mContext = context;
            UriConverter uriConverter = new UriConverter();
            mExporter = new Exporter(mContext);
            mDeviceControlPoints = new HashMap<>();
            // Start the server on a random port from 9000 upwards

            Random randomGenerator = new Random();
            // nextInt(999) yields 0..998, so the port is in 9000..9998. For example, 0 gives 9000
            // and 998 gives 9998.
            mServer = new AudioStreamServer(9000 + randomGenerator.nextInt(999), mContext, mExporter, uriConverter);
            try {
                mServer.start();
            } catch (IOException ioe) {
                FsLogger.log(LOG_TAG + " Manager unable to start server, binding to socket failed \n" + ioe
                        .getLocalizedMessage(), LogLevel.Error);
                // mInitialised is still set below even when start fails, so init() will not retry.
                // Only WifiReceiver starts the server again, on a CONNECTED event while it is not
                // alive.
                mServer.closeAllConnections();
            }
            // Setup a wifi connectivity receiver to restart the server if connectivity changes
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // Registered once, because the mInitialised guard stops later init() calls from
            // reaching this point. onDestroy unregisters it.
            mWifiReceiver = new WifiReceiver();
            mContext.registerReceiver(mWifiReceiver, filter);
            mInitialised = true;
        }

        // mBound turns true only in onServiceConnected, which runs later and asynchronously. Until
        // then mUpnpService is null, and every playback call below does nothing.
        if (!mBound) {
            boolean result = context.bindService(
                    new Intent(mContext, AndroidUpnpServiceImpl.class),
                    mUpnPServiceConnection,
                    BIND_AUTO_CREATE);
            if (!result) {
                FsLogger.log(LOG_TAG + " Local media playback library failed to initialise binding to UPnP service", LogLevel.Error);
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(LocalMediaDMR.LOCAL_MUSIC_CMD_RECEIVER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the flag is passed, and RECEIVER_NOT_EXPORTED keeps broadcasts from
            // other apps from reaching cmdReceiver.
            registerReceiver(cmdReceiver, receiverFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cmdReceiver, receiverFilter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null) {
            // mContext is set only by init(), which binds the service, so the binding is released
            // whether or not the connection callback has arrived. This uses the context the
            // binding and the Wi-Fi receiver were made with.
            mContext.unbindService(mUpnPServiceConnection);
            mContext.unregisterReceiver(mWifiReceiver);
            mContext = null;
        }
        // Pairs with the registration in onCreate, which runs whether or not init() was called.
        unregisterReceiver(cmdReceiver);
        // mServer is null if init() never ran.
        if (mServer != null) {
            mServer.stop();
        }
    }

    /**
     * Play a list of media items on the target {@link RemoteDevice}.
     *
     * @param device                   A remote device to play the media to.
     * @param mediaItems               A list of URIs to be played.
     * @param playFromPosition         List position from which to start playback.
     * @param eventProvider            Takes an optional {@link EventProvider} to collect status events.
     * @param replacementProviderFlag  Is supplied eventProvider intended to replace built-in upnp status provider?
     */
    public void playMedia(RemoteDevice device, List<Uri> mediaItems, int playFromPosition, EventProvider eventProvider, boolean replacementProviderFlag) {
        FsLogger.log(LOG_TAG + " playMedia: " + mediaItems.size() + " items, device: " + device.getIdentity().getDiscoveredOnLocalAddress().getHostAddress());
        if (mUpnpService != null) {
            // When replacementProviderFlag is false, the built-in UPnP provider is used and the
            // supplied eventProvider is ignored.
            EventProvider provider = !replacementProviderFlag ? new UPnPEventProvider(mUpnpService, device) : eventProvider;
            ControlPoint controlPoint = createDeviceControlPoint(device, provider, replacementProviderFlag);
            // createDeviceControlPoint replaces any previous control point for this device, so
            // each call restarts the playlist from playFromPosition.
            controlPoint.playMedia(mUpnpService, mediaItems, playFromPosition);
        } else {
            FsLogger.log(LOG_TAG + " mUpnpService is null", LogLevel.Error);
        }
    }

    /**
     * Check if a {@link ControlPoint} exists for the {@link RemoteDevice} and if so increment its internal playlist.
     *
     * @param device The device on which to increment the playing list.
     */
    public void playNextForDevice(RemoteDevice device) {
        FsLogger.log(LOG_TAG + " playNextForDevice: ");
        ControlPoint controlPoint = getDeviceControlPoint(device);
        if (controlPoint != null && mUpnpService != null) {
            // Advances only while items remain. At the end of the list nothing is sent.
            if (controlPoint.hasNext()) {
                controlPoint.playNext();
                if (controlPoint.getLastError() != ControlPoint.LastError.NO_ERROR) {
                    // This removes only an entry with the same UDN but a different local address.
                    // The control point for this device itself stays in the map.
                    removeOutdatedControlPoints(device);
                }
            }
        } else {
            FsLogger.log(LOG_TAG + "controlPoint: " + controlPoint + "\nmUpnpService: " + mUpnpService);
        }
    }

    /**
     * False when the device has no control point, including after its last track finished.
     */
    public boolean hasNext(RemoteDevice device) {
        ControlPoint controlPoint = getDeviceControlPoint(device);
        return controlPoint != null && controlPoint.hasNext();
    }

    public boolean hasPrev(RemoteDevice device) {
        ControlPoint controlPoint = getDeviceControlPoint(device);
        return controlPoint != null && controlPoint.hasPrev();
    }

    /**
     * Unlike playNext, this does not check hasPrev; ControlPoint decides what happens at the start
     * of the list.
     */
    public void playPreviousForDevice(RemoteDevice device) {
        FsLogger.log(LOG_TAG + " playPreviousForDevice: ");
        ControlPoint controlPoint = getDeviceControlPoint(device);
        if (controlPoint != null && mUpnpService != null) {
            controlPoint.playPrevious();
            if (controlPoint.getLastError() != ControlPoint.LastError.NO_ERROR) {
                removeOutdatedControlPoints(device);
            }
        } else {
            FsLogger.log(LOG_TAG + "controlPoint: " + controlPoint + "\nmUpnpService: " + mUpnpService);
        }
    }

    /**
     * Check if a {@link ControlPoint} exists for the {@link RemoteDevice} and if so pause the current playing list.
     *
     * @param device The device on which to pause the playing of local media.
     */
    public void pauseForDevice(RemoteDevice device) {
        FsLogger.log(LOG_TAG + " pauseForDevice: ");
        ControlPoint controlPoint = getDeviceControlPoint(device);
        if (controlPoint != null && mUpnpService != null) {
            controlPoint.pauseMedia();
            if (controlPoint.getLastError() != ControlPoint.LastError.NO_ERROR) {
                removeOutdatedControlPoints(device);
            }
        }
    }

    /**
     * Check if a {@link ControlPoint} exists for the {@link RemoteDevice} and if so stop the current playing list.
     *
     * @param device The device on which to stop the playing of local media.
     */
    public void stopForDevice(RemoteDevice device) {
        FsLogger.log(LOG_TAG + " stopForDevice: ");
        ControlPoint controlPoint = getDeviceControlPoint(device);
        if (controlPoint != null && mUpnpService != null) {
            controlPoint.stopMedia();
            if (controlPoint.getLastError() != ControlPoint.LastError.NO_ERROR) {
                removeOutdatedControlPoints(device);
            }
        }
    }

    /**
     * Callback invoked by provider of external {@link EventProvider} event message.
     *
     * @param device   The device whose play state changed.
     * @param newState The new play state.
     */
    public void setExternalPlayStatus(RemoteDevice device, ControlPoint.EventState newState) {
        ControlPoint controlPoint = getDeviceControlPoint(device);
        if (controlPoint != null && mUpnpService != null) {
            controlPoint.setPlayState(newState);
        } else {
            FsLogger.log(LOG_TAG + "controlPoint: " + controlPoint + "\nmUpnpService: " + mUpnpService);
        }
    }

    /**
     * Set a listener to receive updates from the {@link Manager}.
     *
     * @param listener The listener to register for updates
     */
    public void setListener(ManagerListener listener) {
        mListener = listener;
    }

    /**
     * Get the {@link ControlPoint} associated with the {@link RemoteDevice}
     *
     * @param device the device for which to retrieve an existing control point
     * @return an existing control point or null if no control point is found.
     */
    private ControlPoint getDeviceControlPoint(RemoteDevice device) {
        ControlPoint controlPoint = null;
        // check for out of date control points and remove them if a device address has changed
        removeOutdatedControlPoints(device);
        if (mDeviceControlPoints.containsKey(device)) {
            controlPoint = mDeviceControlPoints.get(device);
            FsLogger.log(LOG_TAG + String.format(" Existing control point found for device %s", device
                    .getDetails().getFriendlyName()), LogLevel.Warning);
        }
        return controlPoint;
    }

    /**
     * Create a new {@link ControlPoint} for the specified {@link RemoteDevice}
     *
     * @param device the device for which to create a control point
     * @return the new control point that was created
     */
    private ControlPoint createDeviceControlPoint(RemoteDevice device, EventProvider provider, boolean replaceUPnPProvider) {
        // remove any existing control point for the device

        if (mDeviceControlPoints.containsKey(device)) {
            // The old control point is dropped from the map and stops receiving the device's events.
            // No stop is sent to the device here.
            ControlPoint cp = mDeviceControlPoints.remove(device);
            if (cp != null) {
                cp.updateEventProvider(null);
                FsLogger.log("LocalMedia: control point removed");
            }
        } else {
            FsLogger.log("LocalMedia: control point not found to remove");
        }

        // Created lazily and then shared by every control point.
        if (mActionCallbackFactory == null) {
            mActionCallbackFactory = new ActionCallbackFactory();
        }
        UriConverter uriConverter = new UriConverter();
        // The server base URL is captured now. A control point keeps the URL in effect at its
        // creation, even if the server restarts later.
        ControlPoint newControlPoint = new ControlPoint(device, mActionCallbackFactory, uriConverter, provider, mExporter, mServer.getBaseUrl());
        // Routes playback callbacks through this Manager, which forwards them to mListener and as
        // broadcasts.
        newControlPoint.setListener(this);
        mDeviceControlPoints.put(device, newControlPoint);
        FsLogger.log(LOG_TAG + String.format(Locale.getDefault(), " Creating new control point for %s new list size of %d",
                device.getDetails()
                        .getFriendlyName(), mDeviceControlPoints.size()));
        return newControlPoint;
    }

    /**
     * Check if a device is the same physical device but has a changed address and if so remove that device from
     * the list of control points.
     *
     * @param device The device to test against.
     */
    private void removeOutdatedControlPoints(RemoteDevice device) {
        // A null device is ignored, so callers need not check.
        if (device == null)
            return;
        RemoteDeviceIdentity searchIdentify = device.getIdentity();
        UDN searchUDN = searchIdentify.getUdn();
        InetAddress searchAddress = searchIdentify.getDiscoveredOnLocalAddress();
        // The scan runs only when this exact device is already a key.
        if (mDeviceControlPoints.containsKey(device)) {
            // the device is in the list
            Iterator it = mDeviceControlPoints.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry item = (Map.Entry) it.next();
                RemoteDevice remoteDeviceKey = (RemoteDevice) item.getKey();
                RemoteDeviceIdentity remoteDeviceidentity = remoteDeviceKey.getIdentity();
                boolean udnMatch = remoteDeviceidentity.getUdn().getIdentifierString().equals(searchUDN
                        .getIdentifierString());
                boolean ipMatch = remoteDeviceidentity.getDiscoveredOnLocalAddress().equals(searchAddress);
                // Iterator.remove is used so the map can be changed during iteration without a
                // ConcurrentModificationException.
                if (udnMatch && !ipMatch) {
                    // remove the old control point
                    it.remove();
                    // At most one stale entry is removed per call.
                    break;
                }
            }
        }
    }

    @Override
    public void willStartPlaybackOfItem(ControlPoint controlPoint, Uri item) {
        if (mListener != null)
            mListener.willStartPlaybackOfItem(controlPoint.getDevice(), item);
        Intent i = new Intent(LocalMediaDMR.LOCAL_MUSIC_PLAY_STATE);
        i.putExtra("udn", controlPoint.getDevice().getIdentity().getUdn().getIdentifierString());
        i.putExtra("play_state", ControlPoint.EventState.EXTRA_WILL_START);
        sendBroadcast(i);
    }

    @Override
    public void didStartPlaybackOfItem(ControlPoint controlPoint, Uri item) {
        if (mListener != null)
            mListener.didStartPlaybackOfItem(controlPoint.getDevice(), item);
        Intent i = new Intent(LocalMediaDMR.LOCAL_MUSIC_PLAY_STATE);
        i.putExtra("udn", controlPoint.getDevice().getIdentity().getUdn().getIdentifierString());
        i.putExtra("play_state", ControlPoint.EventState.EXTRA_DID_STARTED);
        sendBroadcast(i);
    }

    @Override
    public void didFinishPlaybackOfItem(ControlPoint controlPoint, Uri item, boolean lastTrack) {
        RemoteDevice device = controlPoint.getDevice();
        if (mListener != null) {
            // The listener receives STOPPED before didFinishPlaybackOfItem for the same item.
            mListener.eventStateMonitor(device, ControlPoint.EventState.STOPPED);
            mListener.didFinishPlaybackOfItem(device, item, lastTrack);
        }
        // if last item remove the control point
        if (lastTrack) {
            // After the last track the device has no control point. Next, previous, pause and stop
            // then do nothing until playMedia is called again.
            mDeviceControlPoints.remove(device);
        }
        // The broadcast is sent even when no listener is set. It carries "udn", "play_state" and,
        // here only, "is_last".
        Intent i = new Intent(LocalMediaDMR.LOCAL_MUSIC_PLAY_STATE);
        i.putExtra("udn", controlPoint.getDevice().getIdentity().getUdn().getIdentifierString());
        i.putExtra("play_state", ControlPoint.EventState.EXTRA_DID_FINISHED);
        i.putExtra("is_last", lastTrack);
        sendBroadcast(i);
    }

    @Override
    public void eventStateMonitor(ControlPoint controlPoint, ControlPoint.EventState event) {
        if (mListener != null) {
            RemoteDevice device = controlPoint.getDevice();
            mListener.eventStateMonitor(device, event);
        } else {
            FsLogger.log(LOG_TAG + "listener is null");
        }
        // Listener and broadcast both receive every state event, so a listener sees it twice only
        // if it also receives this broadcast.
        Intent i = new Intent(LocalMediaDMR.LOCAL_MUSIC_PLAY_STATE);
        i.putExtra("udn", controlPoint.getDevice().getIdentity().getUdn().getIdentifierString());
        i.putExtra("play_state", event);
        sendBroadcast(i);

    }

    /**
     * Gives clients bound in the same process direct access to this Manager instance through
     * onBind.
     */
    public class ManagerBinder extends Binder {
        public Manager getService() {
            return Manager.this;
        }
    }

    private final ServiceConnection mUpnPServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            FsLogger.log(LOG_TAG + " Local media playback library bound to UPnP service");

            // Set before mBound, so any code that sees mBound true also sees the service.
            mUpnpService = (AndroidUpnpService) service;
            mBound = true;

        }
        public void onServiceDisconnected(ComponentName className) {
            FsLogger.log(LOG_TAG + " Local media playback failed to bind to UPnP service", LogLevel.Error);
            // Clearing mBound lets a later init() bind again.
            mBound = false;
        }
    };

    private final BroadcastReceiver cmdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Commands are ignored until init() has run.
            if (mInitialised) {
                String cmd = intent.getStringExtra("cmd");
                String udn = intent.getStringExtra("udn");
                // Both extras are required. A missing one drops the command silently.
                if (cmd != null && udn != null) {
                    RemoteDevice remoteDevice = getDevice(udn);
                    if (remoteDevice != null) {
                        FsLogger.log(LOG_TAG + " receiver device " + udn, LogLevel.Info);
                        // Unknown commands fall through without effect.
                        switch (cmd) {
                            case LocalMediaDMR.CMD_STOP_PLAY:
                                stopForDevice(remoteDevice);
                            break;
                            case LocalMediaDMR.CMD_NEXT_PLAY:
                                playNextForDevice(remoteDevice);
                            break;
                            case LocalMediaDMR.CMD_PREV_PLAY:
                                playPreviousForDevice(remoteDevice);
                            break;
                        }
                    }
                }
            }
        }
    };

    public interface ManagerListener {
        void willStartPlaybackOfItem(RemoteDevice device, Uri item);
        void didStartPlaybackOfItem(RemoteDevice device, Uri item);
        void didFinishPlaybackOfItem(RemoteDevice device, Uri item, boolean didPlayAllItems);
        void eventStateMonitor(RemoteDevice device, ControlPoint.EventState event);
    }

    /**
     * Starts the stream server when Wi-Fi connects and stops it when Wi-Fi disconnects. Other
     * network states are ignored.
     */
    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // This NetworkInfo comes from the intent extra, and its state decides whether to
                // start or stop.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.State state = networkInfo.getState();
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
                if (state == NetworkInfo.State.CONNECTED) {
                    try {
                        // A server that is already running is left alone, so repeated CONNECTED
                        // events do not restart it.
                        if (!mServer.isAlive()) {
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            // With no connection info the server is not started.
                            if (wifiInfo != null) {
                                int ipAddress = wifiInfo.getIpAddress();
                                String address = WifiHelper.formatIpAddress(ipAddress);
                                // Don't start the server on 172.24.0.* addresses
                                if (address != null && address.contains("172.24.0")) {
                                    // contains() matches the text anywhere in the formatted
                                    // address. The return also skips the log line below.
                                    return;
                                }
                                // start() can throw IOException if the port cannot be bound. The
                                // catch below logs it and leaves the server stopped until the next
                                // CONNECTED event.
                                mServer.start();
                                FsLogger.log(LOG_TAG + String.format(" Local Media Server isAlive: %b at: %s", mServer.isAlive(), mServer.getBaseUrl()), LogLevel.Warning);
                            }
                        }
                    } catch (IOException ioe) {
                        FsLogger.log(LOG_TAG + String.format(" Unable to start server when connecting to %s network net connectivity %b ", networkInfo.getTypeName(), networkInfo.isAvailable()), LogLevel.Error);
                        FsLogger.log(LOG_TAG + "Exception: " + ioe.getLocalizedMessage(), LogLevel.Error);
                    }
                    mServer.getBaseUrl();
                } else if (state == NetworkInfo.State.DISCONNECTED) {
                    // Stopping on disconnect means existing control points hold a base URL that is
                    // unreachable until the server is started again.
                    mServer.stop();
                }
            }
        }
    }

}
