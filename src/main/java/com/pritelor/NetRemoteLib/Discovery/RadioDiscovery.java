/*
 * Finds radios over SSDP and keeps one Radio per UDN, reporting changes to listeners. start opens
 * one single-thread worker and one receiver thread per socket. Receivers hand each datagram to the
 * worker through execute, so handle, alive, lost and searchRound all run on that one thread, which
 * is why mMissedSearches and mAnswered are plain collections. mRadios and mListeners are
 * concurrent because getRadios, getRadio and the listener methods can be called from any thread.
 * mAnswered links the two sides: alive fills it as answers arrive, and the next searchRound reads
 * it and then clears it.
 */
package com.pritelor.NetRemoteLib.Discovery;

import com.pritelor.NetRemoteLib.NetRemote;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.FsComponentsConfig;
import com.pritelor.loggerlib.LogLevel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Finds the radios on the network over SSDP, on the interfaces that FsComponentsConfig names: it
 * searches for media renderers (M-SEARCH) at start and then every search interval, and listens for
 * their ssdp:alive and ssdp:byebye. From each answer it reads the device description (name, UDN, icon,
 * API address) and keeps one Radio per UDN for as long as this object lives (lost radios included,
 * with isAvailable() false).
 * <p>
 * A radio is reported found when it first answers, and again when it answers after it was lost; lost
 * on ssdp:byebye, or when it has missed MISSED_SEARCHES_BEFORE_PROBE searches and then fails a probe
 * (Radio.checkAvailability); updated when its description changes. Listeners are called on
 * discovery's worker thread.
 */
public class RadioDiscovery {

    private static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final long DEFAULT_SEARCH_INTERVAL_MILLIS = 10000;
    /**
     * Example with the default interval: a radio last answered in round N is skipped there,
     * reaches 1 missed in round N+1 and 2 in round N+2, where it is probed; so about 20 s of
     * silence pass before a probe.
     */
    private static final int MISSED_SEARCHES_BEFORE_PROBE = 2;
    private static final String SSDP_ADDRESS = "239.255.255.250";
    private static final int SSDP_PORT = 1900;
    /**
     * Applied to connect and to read separately, so one description fetch can hold the worker for
     * up to about twice this.
     */
    private static final int TIMEOUT_MILLIS = 3000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final long mSearchIntervalMillis;
    /**
     * Keyed by the UDN without "uuid:" and without any "::" suffix; entries are never removed,
     * lost radios stay with isAvailable() false.
     */
    private final Map<String, Radio> mRadios = new ConcurrentHashMap<String, Radio>();
    private final List<IRadioDiscoveryListener> mListeners = new CopyOnWriteArrayList<IRadioDiscoveryListener>();
    // Used on the worker thread only.
    private final Map<String, Integer> mMissedSearches = new HashMap<String, Integer>();
    /**
     * UDNs whose description was read since the last searchRound; alive adds to it only after a
     * successful read.
     */
    private final Set<String> mAnswered = new HashSet<String>();

    /**
     * Non-null exactly while running; read and written only under this object's lock.
     */
    private ScheduledExecutorService mWorker;
    private MulticastSocket mSearchSocket;
    private MulticastSocket mNotifySocket;
    private List<NetworkInterface> mInterfaces;

    public RadioDiscovery() {
        this(DEFAULT_SEARCH_INTERVAL_MILLIS);
    }

    public RadioDiscovery(long searchIntervalMillis) {
        mSearchIntervalMillis = searchIntervalMillis;
    }

    public void addListener(IRadioDiscoveryListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(IRadioDiscoveryListener listener) {
        mListeners.remove(listener);
    }

    /** Every radio found so far, lost ones included. */
    public List<Radio> getRadios() {
        // A copy, so callers can iterate it while the worker adds radios.
        return new ArrayList<Radio>(mRadios.values());
    }

    /** The radio with that UDN (without "uuid:"), or null. */
    public Radio getRadio(String udn) {
        return udn == null ? null : mRadios.get(udn);
    }

    public synchronized boolean isRunning() {
        return mWorker != null;
    }

    /** Opens the sockets and starts searching; does nothing when it runs already. */
    public synchronized void start() {
        if (mWorker != null) {
            return;
        }
        // Interfaces are read once here; a change in them takes effect only after stop and start.
        mInterfaces = FsComponentsConfig.getNetworkInterfaces();
        mWorker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "RadioDiscovery");
                thread.setDaemon(true);
                return thread;
            }
        });
        try {
            // Bound to an ephemeral port: SSDP search answers come back by unicast to the sender's
            // port, so this socket also gets a receiver.
            mSearchSocket = new MulticastSocket();
            receive(mSearchSocket);
        } catch (IOException e) {
            NetRemote.log(LogLevel.Error, "discovery cannot search: " + e);
        }
        try {
            // Bound to the SSDP port and joined to the group on each interface so that multicast
            // NOTIFY announcements reach it; failure here only loses announcements, searching
            // still works.
            mNotifySocket = new MulticastSocket(SSDP_PORT);
            for (NetworkInterface networkInterface : mInterfaces) {
                mNotifySocket.joinGroup(new InetSocketAddress(SSDP_ADDRESS, SSDP_PORT), networkInterface);
            }
            receive(mNotifySocket);
        } catch (IOException e) {
            NetRemote.log(LogLevel.Warning, "discovery hears no announcements: " + e);
        }
        // Delay 0 searches at once; a fixed delay counts from the end of a round, so slow probes
        // in searchRound push the next search back.
        mWorker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                searchRound();
            }
        }, 0, mSearchIntervalMillis, TimeUnit.MILLISECONDS);
    }

    /** Closes the sockets and stops searching; the radios found are kept. */
    public synchronized void stop() {
        if (mWorker == null) {
            return;
        }
        // shutdownNow drops queued handle tasks and interrupts the running one; mWorker is nulled
        // under the lock before the sockets close, so execute drops any message the receivers
        // still deliver.
        mWorker.shutdownNow();
        mWorker = null;
        if (mSearchSocket != null) {
            // Closing makes the blocked socket.receive throw, which ends that receiver thread.
            mSearchSocket.close();
            mSearchSocket = null;
        }
        if (mNotifySocket != null) {
            mNotifySocket.close();
            mNotifySocket = null;
        }
    }

    /** Reads datagrams from the socket until it is closed and hands each to the worker. */
    private void receive(final MulticastSocket socket) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One buffer reused for every datagram; datagrams longer than 4096 bytes are cut
                // off.
                byte[] buffer = new byte[4096];
                while (!socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        return;
                    }
                    // Decoded here, before the next receive overwrites the buffer.
                    final String message = new String(packet.getData(), 0, packet.getLength(), UTF_8);
                    execute(new Runnable() {
                        @Override
                        public void run() {
                            handle(message);
                        }
                    });
                }
            }
        }, "RadioDiscovery receiver");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Synchronized with stop so nothing is submitted to an executor that has been shut down, which
     * would be rejected.
     */
    private synchronized void execute(Runnable runnable) {
        if (mWorker != null) {
            mWorker.execute(runnable);
        }
    }

    /** Looks at the last round's answers (see the class comment), then searches again. */
    private void searchRound() {
        for (Radio radio : mRadios.values()) {
            // Lost radios are not probed (they return only through alive), and a radio that
            // answered starts counting again from zero.
            if (!radio.isAvailable() || mAnswered.contains(radio.getUDN())) {
                mMissedSearches.put(radio.getUDN(), 0);
                continue;
            }
            // Example: no entry gives 1; an entry of 1 gives 2, which reaches the threshold,
            // resets to 0 and triggers a probe.
            int missed = mMissedSearches.containsKey(radio.getUDN()) ? mMissedSearches.get(radio.getUDN()) + 1 : 1;
            mMissedSearches.put(radio.getUDN(), missed);
            if (missed >= MISSED_SEARCHES_BEFORE_PROBE) {
                mMissedSearches.put(radio.getUDN(), 0);
                if (!radio.checkAvailability()) {
                    lost(radio);
                }
            }
        }
        // Cleared after the check so that answers to the search sent below count at the next
        // round.
        mAnswered.clear();
        String search = "M-SEARCH * HTTP/1.1\r\nHOST: " + SSDP_ADDRESS + ":" + SSDP_PORT + "\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: "
                + MEDIA_RENDERER + "\r\n\r\n";
        byte[] data = search.getBytes(UTF_8);
        MulticastSocket socket = mSearchSocket;
        for (NetworkInterface networkInterface : mInterfaces) {
            try {
                // Chooses the outgoing interface for multicast, so one search goes out on each
                // configured interface.
                socket.setNetworkInterface(networkInterface);
                socket.send(new DatagramPacket(data, data.length, new InetSocketAddress(SSDP_ADDRESS, SSDP_PORT)));
            } catch (Exception e) {
                NetRemote.log(LogLevel.Warning, "discovery cannot search on " + networkInterface.getName() + ": " + e);
            }
        }
    }

    /** A search answer or an announcement of a media renderer. */
    private void handle(String message) {
        Map<String, String> headers = new HashMap<String, String>();
        String[] lines = message.split("\r\n");
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                // Names are upper-cased so "Location" and "LOCATION" match; the value is
                // everything after the first colon, so a URL keeps its own colons.
                headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
            }
        }
        // Answers are not filtered by ST because the search asked for MEDIA_RENDERER only;
        // announcements of other device types fail the NT check.
        boolean isAnswer = lines[0].startsWith("HTTP/1.1 200");
        boolean isNotify = lines[0].startsWith("NOTIFY") && MEDIA_RENDERER.equals(headers.get("NT"));
        String usn = headers.get("USN");
        if ((!isAnswer && !isNotify) || usn == null || !usn.startsWith("uuid:")) {
            return;
        }
        // Example: "uuid:1234-abcd::urn:schemas-upnp-org:device:MediaRenderer:1" gives
        // "1234-abcd".
        String udn = usn.substring("uuid:".length()).split("::")[0];
        // A byebye for an unknown or already lost radio is ignored; any other announcement or
        // answer with a LOCATION counts as alive.
        if (isNotify && "ssdp:byebye".equals(headers.get("NTS"))) {
            Radio radio = mRadios.get(udn);
            if (radio != null && radio.isAvailable()) {
                lost(radio);
            }
        } else if (headers.get("LOCATION") != null) {
            alive(udn, headers.get("LOCATION"));
        }
    }

    /** Reads the radio's description and reports it found, found again or updated. */
    private void alive(String udn, String location) {
        // A blocking HTTP fetch on the worker, repeated for every answer in every round.
        Element device;
        URL locationURL;
        try {
            locationURL = new URL(location);
            device = readDevice(locationURL);
        } catch (Exception e) {
            NetRemote.log(LogLevel.Warning, "discovery cannot read " + location + ": " + e);
            return;
        }
        // Marked only after a successful read, so a failed fetch counts as a missed search.
        mAnswered.add(udn);
        String friendlyName = text(device, "friendlyName");
        String presentation = text(device, "presentationURL");
        URL imageURL = null;
        String fsapiUrl = "http://" + locationURL.getHost() + ":80/fsapi";
        try {
            // The first "url" element anywhere below the device is taken as the icon, resolved
            // against the description URL; a malformed one is an IOException and leaves imageURL
            // null.
            String icon = text(device, "url");
            imageURL = icon == null ? null : new URL(locationURL, icon);
            if (presentation != null) {
                URL presentationURL = new URL(locationURL, presentation);
                fsapiUrl = "http://" + presentationURL.getHost() + ":" + (presentationURL.getPort() == -1 ? 80 : presentationURL.getPort()) + "/fsapi";
            }
        } catch (IOException e) {
            NetRemote.log(LogLevel.Warning, "discovery: bad URL in " + location + ": " + e);
        }
        Radio radio = mRadios.get(udn);
        if (radio == null) {
            radio = new Radio(udn, friendlyName, locationURL.getHost(), imageURL, fsapiUrl);
            radio.checkAvailability();
            radio.setAvailable(true);
            mRadios.put(udn, radio);
            NetRemote.log(LogLevel.Info, "radio found: " + radio);
            for (IRadioDiscoveryListener listener : mListeners) {
                listener.onRadioFound(radio);
            }
        } else if (!radio.isAvailable()) {
            radio.update(friendlyName, locationURL.getHost(), imageURL, fsapiUrl);
            radio.setAvailable(true);
            NetRemote.log(LogLevel.Info, "radio found again: " + radio);
            for (IRadioDiscoveryListener listener : mListeners) {
                listener.onRadioFound(radio);
            }
        } else if (radio.update(friendlyName, locationURL.getHost(), imageURL, fsapiUrl)) {
            for (IRadioDiscoveryListener listener : mListeners) {
                listener.onRadioUpdated(radio);
            }
        }
    }

    private void lost(Radio radio) {
        // Flagged, not removed, so the same Radio object is reported found again when it answers.
        radio.setAvailable(false);
        NetRemote.log(LogLevel.Info, "radio lost: " + radio);
        for (IRadioDiscoveryListener listener : mListeners) {
            listener.onRadioLost(radio);
        }
    }

    /** The {@code <device>} element of a UPnP device description. */
    private static Element readDevice(URL location) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) location.openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            InputStream in = connection.getInputStream();
            try {
                // In document order the root device comes first, before any embedded device.
                NodeList devices = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("device");
                if (devices.getLength() == 0) {
                    throw new IOException("no device in the description");
                }
                return (Element) devices.item(0);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The trimmed text of the first element with that name below the device, or null. */
    private static String text(Element device, String name) {
        NodeList elements = device.getElementsByTagName(name);
        // getTextContent includes the text of all descendants of that element.
        return elements.getLength() == 0 ? null : elements.item(0).getTextContent().trim();
    }
}
