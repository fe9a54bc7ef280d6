/*
 * Stand-in radio (not the real device): its UPnP MediaRenderer side. A jupnp LocalDevice with the radio's UDN,
 * name, icon and presentation URL (the radio's FSAPI HTTP base), advertised over SSDP by jupnp, with an
 * AVTransport service that fetches the URI it is given and "plays" it by reading it at a steady pace, and
 * reports TRANSITIONING, PLAYING, PAUSED_PLAYBACK and STOPPED (at the end of the stream) through GENA
 * (LastChange) and GetTransportInfo.
 */
package radio;

import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.function.Supplier;

import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.binding.annotations.UpnpAction;
import org.jupnp.binding.annotations.UpnpInputArgument;
import org.jupnp.binding.annotations.UpnpOutputArgument;
import org.jupnp.binding.annotations.UpnpService;
import org.jupnp.binding.annotations.UpnpServiceId;
import org.jupnp.binding.annotations.UpnpServiceType;
import org.jupnp.binding.annotations.UpnpStateVariable;
import org.jupnp.binding.annotations.UpnpStateVariables;
import org.jupnp.internal.compat.java.beans.PropertyChangeSupport;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.ValidationException;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.Icon;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.message.header.UDNHeader;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.model.PlayMode;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.model.TransportStatus;

public class Renderer {

    static {
        // The stand-in runs on the app's class path, where android.os.Build exists but cannot load outside
        // Android. jupnp looks for it once, when ModelUtil loads; here it must find none.
        Thread thread = Thread.currentThread();
        ClassLoader appLoader = thread.getContextClassLoader();
        thread.setContextClassLoader(new ClassLoader(appLoader) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("android.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        });
        try {
            if (ModelUtil.ANDROID_RUNTIME) {
                throw new IllegalStateException("jupnp took the stand-in for Android");
            }
        } finally {
            thread.setContextClassLoader(appLoader);
        }
    }

    private final org.jupnp.UpnpService upnpService;

    /**
     * Starts jupnp on the interface and advertises the renderer until {@link #stop()}.
     */
    public Renderer(Supplier<String> friendlyName, String udn, byte[] iconPng, URI presentationURI, String interfaceName)
            throws IOException, ValidationException {
        LocalService<AVTransport> service = new AnnotationLocalServiceBinder().read(AVTransport.class);
        service.setManager(new DefaultServiceManager<>(service, AVTransport.class));
        // The description names the radio by its current friendly name.
        LocalDevice device = new LocalDevice(new DeviceIdentity(new UDN(udn)), new UDADeviceType("MediaRenderer", 1),
                info -> new DeviceDetails(friendlyName.get(), new ManufacturerDetails("Stand-in"),
                        new ModelDetails("Stand-in radio"), presentationURI),
                new Icon[]{new Icon("image/png", 48, 48, 24, "icon.png", iconPng)}, service, null);
        upnpService = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration(
                Collections.singletonList(NetworkInterface.getByName(interfaceName))));
        upnpService.startup();
        upnpService.getRegistry().addDevice(device);
    }

    /**
     * The presentation URL (the FSAPI HTTP base) of the stand-in radio with that UDN, searched for when it is not
     * known yet; null when it does not answer within two seconds.
     */
    public URI locate(String udn) throws InterruptedException {
        UDN wanted = new UDN(udn);
        for (int tries = 0; tries < 20; tries++) {
            RemoteDevice device = upnpService.getRegistry().getRemoteDevice(wanted, true);
            if (device != null) return device.getDetails().getPresentationURI();
            if (tries % 5 == 0) upnpService.getControlPoint().search(new UDNHeader(wanted));
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Says byebye and stops jupnp.
     */
    public void stop() {
        upnpService.shutdown();
    }

    @UpnpService(serviceId = @UpnpServiceId("AVTransport"),
            serviceType = @UpnpServiceType(value = "AVTransport", version = 1))
    @UpnpStateVariables({
            @UpnpStateVariable(name = "A_ARG_TYPE_InstanceID", datatype = "ui4", sendEvents = false),
            @UpnpStateVariable(name = "AVTransportURI", datatype = "string", sendEvents = false),
            @UpnpStateVariable(name = "AVTransportURIMetaData", datatype = "string", sendEvents = false),
            @UpnpStateVariable(name = "CurrentPlayMode", sendEvents = false, defaultValue = "NORMAL",
                    allowedValuesEnum = PlayMode.class),
            @UpnpStateVariable(name = "TransportPlaySpeed", datatype = "string", sendEvents = false, defaultValue = "1"),
            @UpnpStateVariable(name = "TransportState", sendEvents = false, allowedValuesEnum = TransportState.class),
            @UpnpStateVariable(name = "TransportStatus", sendEvents = false, allowedValuesEnum = TransportStatus.class)
    })
    public static class AVTransport {

        private static final String EVENT = "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\">"
                + "<InstanceID val=\"0\"><TransportState val=\"%s\"/></InstanceID></Event>";
        /**
         * The stream is read in pieces of this size, one every 100 ms (16 kB/s, a 128 kbit/s stream).
         */
        private static final int BYTES_PER_TICK = 1600;

        private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

        @UpnpStateVariable(name = "LastChange")
        private volatile String lastChange = String.format(EVENT, TransportState.NO_MEDIA_PRESENT.getValue());

        private TransportState state = TransportState.NO_MEDIA_PRESENT;
        private String uri;
        private PlayMode currentPlayMode = PlayMode.NORMAL;
        /**
         * Counts the streams started and stopped; a reading thread acts only while its stream is the current one.
         */
        private int stream;

        public PropertyChangeSupport getPropertyChangeSupport() {
            return propertyChangeSupport;
        }

        @UpnpAction
        public synchronized void setAVTransportURI(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes instanceId,
                                                   @UpnpInputArgument(name = "CurrentURI", stateVariable = "AVTransportURI") String currentURI,
                                                   @UpnpInputArgument(name = "CurrentURIMetaData", stateVariable = "AVTransportURIMetaData") String currentURIMetaData) {
            uri = currentURI;
            // A renderer that is playing goes on with the new media; otherwise it waits for Play.
            if (state == TransportState.PLAYING || state == TransportState.TRANSITIONING) {
                start();
            } else {
                report(++stream, TransportState.STOPPED);
            }
        }

        @UpnpAction
        public synchronized void setPlayMode(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes instanceId,
                                             @UpnpInputArgument(name = "NewPlayMode", stateVariable = "CurrentPlayMode") String newPlayMode) {
            currentPlayMode = PlayMode.valueOf(newPlayMode);
        }

        @UpnpAction
        public synchronized void play(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes instanceId,
                                      @UpnpInputArgument(name = "Speed", stateVariable = "TransportPlaySpeed") String speed) {
            if (state == TransportState.PAUSED_PLAYBACK) {
                report(stream, TransportState.PLAYING);
            } else if (state == TransportState.STOPPED) {
                start();
            }
        }

        @UpnpAction
        public synchronized void pause(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes instanceId) {
            if (state == TransportState.PLAYING) {
                report(stream, TransportState.PAUSED_PLAYBACK);
            }
        }

        @UpnpAction
        public synchronized void stop(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes instanceId) {
            if (uri != null) {
                report(++stream, TransportState.STOPPED);
            }
        }

        @UpnpAction(out = {
                @UpnpOutputArgument(name = "CurrentTransportState", stateVariable = "TransportState",
                        getterName = "getCurrentTransportState"),
                @UpnpOutputArgument(name = "CurrentTransportStatus", stateVariable = "TransportStatus",
                        getterName = "getCurrentTransportStatus"),
                @UpnpOutputArgument(name = "CurrentSpeed", stateVariable = "TransportPlaySpeed",
                        getterName = "getCurrentSpeed")
        })
        public synchronized TransportInfo getTransportInfo(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes instanceId) {
            return new TransportInfo(state);
        }

        private void start() {
            final int started = ++stream;
            final String url = uri;
            report(started, TransportState.TRANSITIONING);
            Thread reader = new Thread(() -> read(started, url), "renderer stream " + started);
            reader.setDaemon(true);
            reader.start();
        }

        private void read(int started, String url) {
            try (InputStream in = new URL(url).openStream()) {
                report(started, TransportState.PLAYING);
                byte[] buffer = new byte[BYTES_PER_TICK];
                while (in.read(buffer) != -1 && playing(started)) {
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                // A stream that cannot be fetched or breaks off ends as one read to its end.
            }
            report(started, TransportState.STOPPED);
        }

        /**
         * Waits while paused; false once the stream is no longer the current one.
         */
        private synchronized boolean playing(int started) throws InterruptedException {
            while (started == stream && state == TransportState.PAUSED_PLAYBACK) {
                wait();
            }
            return started == stream;
        }

        /**
         * Moves to the state while the stream is the current one and sends it to subscribers as LastChange.
         */
        private void report(int current, TransportState newState) {
            String previous;
            synchronized (this) {
                if (current != stream) {
                    return;
                }
                state = newState;
                previous = lastChange;
                lastChange = String.format(EVENT, newState.getValue());
                notifyAll();
            }
            propertyChangeSupport.firePropertyChange("LastChange", previous, lastChange);
        }
    }
}
