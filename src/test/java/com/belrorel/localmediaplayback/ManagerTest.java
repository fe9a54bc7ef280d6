/*
 * Plays local audio files on a loopback radio through Manager and a jupnp control point, and
 * records what Manager reports. setUp writes zero-filled track files and serves them through a
 * MediaStoreProvider whose rows are built from their paths. It then binds the UPnP service,
 * creates and inits a Manager whose listener turns each callback into a string in events, and
 * waits until the registry has found the radio. Tests start playback and wait on that event list,
 * whose order carries the assertions. tearDown destroys the services and clears the shared path
 * list.
 */
package com.belrorel.localmediaplayback;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;

import com.pritelor.components.Wait;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDN;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWifiInfo;
import radio.StandInRadios;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local music against a stand-in radio on loopback: the app's Manager, its stream server and the jupnp
 * control point, with three audio files in the media store.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

    /** Sizes of the three tracks: the radio reads 16 kB a second. */
    private static final int[] TRACK_BYTES = {3200, 3200, 320000};

    /**
     * Track files are created here and deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Copy-on-write because listener callbacks add events on other threads while the test thread
     * reads and searches the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Uri> tracks = new ArrayList<>();
    private StandInRadios.StandIn radio;
    private ServiceController<AndroidUpnpServiceImpl> upnpController;
    private ServiceController<Manager> managerController;
    private Manager manager;
    private RemoteDevice device;

    @Before
    public void setUp() throws Exception {
        // The radio must run before the registry can find it at the end of setUp.
        radio = StandInRadios.start("Kitchen");
        tracks.addAll(putTracks(folder, TRACK_BYTES));
        upnpController = createForBinding(AndroidUpnpServiceImpl.class);
        // onBind is called directly on the already-created service to get the AndroidUpnpService
        // whose registry is polled below.
        AndroidUpnpService upnp = (AndroidUpnpService) upnpController.get().onBind(null);
        managerController = Robolectric.buildService(Manager.class).create();
        manager = managerController.get();
        // init runs after create and before setListener, so events are recorded from the first
        // playback on.
        manager.init();
        manager.setListener(new Manager.ManagerListener() {
            public void willStartPlaybackOfItem(RemoteDevice device, Uri item) {
                // Items are recorded by media store id, so "willStart 3" means the third track.
                events.add("willStart " + ContentUris.parseId(item));
            }

            public void didStartPlaybackOfItem(RemoteDevice device, Uri item) {
                events.add("didStart " + ContentUris.parseId(item));
            }

            public void didFinishPlaybackOfItem(RemoteDevice device, Uri item, boolean didPlayAllItems) {
                // A null item is recorded as "didFinish null".
                events.add("didFinish " + (item == null ? null : ContentUris.parseId(item)));
            }

            public void eventStateMonitor(RemoteDevice device, ControlPoint.EventState event) {
                events.add(event.name());
            }
        });
        // The assignment inside the condition keeps the found device, so tests have it once the
        // wait ends.
        Wait.until(() -> (device = upnp.getRegistry().getRemoteDevice(new UDN(radio.udn), true)) != null);
    }

    @After
    public void tearDown() {
        // Manager is destroyed before the UPnP service it uses, and the radio is stopped last.
        managerController.destroy();
        upnpController.destroy();
        radio.stop();
        // paths is static and putTracks appends to it; without clearing, the next test's ids would
        // point at this test's files.
        MediaStoreProvider.paths.clear();
    }

    @Test
    public void theNextTrackPlaysAtTheEndOfTheChosenOne() throws Exception {
        // Index 1 of the zero-based list is track id 2, which is 3200 bytes, 200 ms at the
        // provider's 16 bytes per millisecond, so it ends quickly and hands over to id 3.
        manager.playMedia(device, tracks, 1, null, false);

        Wait.until(() -> events.contains("didStart 3"));
        assertTrue(events.toString(), events.contains("didStart 2"));
        // Track 2 must reach PLAYING before it finishes, and must finish before track 3 is
        // announced.
        assertTrue(events.toString(), events.indexOf("PLAYING") < events.indexOf("didFinish 2"));
        assertTrue(events.toString(), events.indexOf("didFinish 2") < events.indexOf("willStart 3"));
        assertFalse(events.toString(), events.contains("willStart 1"));
        // paths.get(1) is track 2's file; its handle must be closed once playback moved on.
        assertFalse("the stream server still holds track 2 open", isOpenHere(MediaStoreProvider.paths.get(1)));
    }

    @Test
    public void pausePausesTheRadio() throws Exception {
        // Index 2 is the 320000-byte track, 20000 ms long, so it is still playing when the pause
        // is sent.
        manager.playMedia(device, tracks, 2, null, false);
        Wait.until(() -> events.contains("PLAYING"));
        // Cleared so the wait below sees only a PAUSED that came after the pause request.
        events.clear();

        manager.pauseForDevice(device);
        Wait.until(() -> events.contains("PAUSED"));
    }

    @Test
    public void aDestroyedManagerLeavesNoWifiReceiver() {
        Intent wifiChange = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // The baseline already includes the fixture's Manager, so only the extra Manager's
        // receiver is measured.
        int receivers = app.getReceiversForIntent(wifiChange).size();
        ServiceController<Manager> other = Robolectric.buildService(Manager.class).create();
        other.get().init();

        other.destroy();
        assertEquals(receivers, app.getReceiversForIntent(wifiChange).size());
    }

    /** What a renderer gets for a track whose album has artwork, on a phone set to Arabic. */
    @Test
    public void trackMetadataIsNamespacedWithAsciiDigits() throws Exception {
        Locale locale = Locale.getDefault();
        // Set only around the export and restored in finally, so other tests keep the default
        // locale.
        Locale.setDefault(Locale.forLanguageTag("ar"));
        String metadata;
        try {
            metadata = new Exporter(RuntimeEnvironment.getApplication())
                    .fetchMetaData(tracks.get(2), "http://127.0.0.1:9000", "http://127.0.0.1:9000/external/3");
        } finally {
            Locale.setDefault(locale);
        }

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document didl = factory.newDocumentBuilder().parse(new InputSource(new StringReader(metadata)));
        // Looked up by namespace URI, so the check holds whatever prefixes the output uses.
        Element art = (Element) didl.getElementsByTagNameNS("urn:schemas-upnp-org:metadata-1-0/upnp/", "albumArtURI").item(0);
        assertEquals("PNG_TN", art.getAttributeNS("urn:schemas-dlna-org:metadata-1-0/", "profileID"));
        Element res = (Element) didl.getElementsByTagNameNS("urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/", "res").item(0);
        // Track 3 is 320000 bytes; the provider's duration is 320000 / 16 = 20000 ms, written as
        // 0:00:20.000.
        assertEquals("0:00:20.000", res.getAttribute("duration"));
    }

    /** Whether this process has the file open. */
    private static boolean isOpenHere(String path) throws IOException {
        String file = new File(path).getCanonicalPath();
        // Lists this process's descriptors under /proc/self/fd, which exists on Linux, and
        // compares each link target with the canonical path.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    if (Files.readSymbolicLink(fd).toString().equals(file)) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                    // closed since the listing
                }
            }
        }
        return false;
    }

    /**
     * Puts track files of those sizes in the media store (ids 1, 2, ...) and gives the phone the Wi-Fi
     * address 127.0.0.1.
     * @return the tracks' media store URIs
     */
    public static List<Uri> putTracks(TemporaryFolder folder, int... sizes) throws Exception {
        List<Uri> tracks = new ArrayList<>();
        for (int i = 0; i < sizes.length; i++) {
            // Files are named track1.mp3 onward and filled with zero bytes of the requested size.
            File file = folder.newFile("track" + (i + 1) + ".mp3");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[sizes[i]]);
            }
            // The position in paths defines the id: the file added at index i has id i + 1,
            // matching the URI built below.
            MediaStoreProvider.paths.add(file.getPath());
            tracks.add(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, i + 1));
        }
        // Registered under MediaStore.AUTHORITY so MediaStore URIs resolve to MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        return tracks;
    }

    /** The host's part: the service created, and its binder handed to whoever binds it, as Android would. */
    public static <T extends Service> ServiceController<T> createForBinding(Class<T> serviceClass) {
        ServiceController<T> controller = Robolectric.buildService(serviceClass).create();
        Application app = RuntimeEnvironment.getApplication();
        // Registers the service's binder for an Intent for that class, so a later bindService with
        // such an Intent gets this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, serviceClass),
                new ComponentName(app, serviceClass), controller.get().onBind(null));
        return controller;
    }

    /** The media store: one row per track file, found by its id, all of album 1, which has artwork. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static and shared by every provider instance; each entry's index + 1 is its id.
         */
        public static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // For MediaStore audio URIs, segment 2 is "albums" or "media".
            if (uri.getPathSegments().get(2).equals("albums")) {
                MatrixCursor albums = new MatrixCursor(projection);
                // Only album "1" gets a row; any other album id returns an empty cursor.
                if (selectionArgs[0].equals("1")) {
                    // The columns Exporter asks for: artwork path, album artist.
                    albums.addRow(new Object[]{"/storage/emulated/0/Music/cover.png", "Album artist"});
                }
                return albums;
            }
            // Any other kind of URI gets a null cursor.
            if (!uri.getPathSegments().get(2).equals("media")) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 1; id <= paths.size(); id++) {
                // With no selectionArgs every track is returned; otherwise only the id equal to
                // the last argument.
                if (selectionArgs != null && !selectionArgs[selectionArgs.length - 1].equals(String.valueOf(id))) {
                    continue;
                }
                File file = new File(paths.get(id - 1));
                Map<String, Object> values = new HashMap<>();
                values.put(MediaStore.Audio.Media._ID, id);
                values.put(MediaStore.Audio.Media.DATA, file.getPath());
                values.put(MediaStore.Audio.Media.TITLE, file.getName());
                values.put(MediaStore.Audio.Media.ALBUM_ID, 1);
                values.put(MediaStore.Audio.Media.SIZE, file.length());
                // Duration in milliseconds at 16 bytes per millisecond, the 16 kB a second named
                // on TRACK_BYTES: 3200 bytes give 200 ms.
                values.put(MediaStore.Audio.Media.DURATION, file.length() / 16);
                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
                List<Object> row = new ArrayList<>();
                // Columns are filled in projection order; a column not in values gets null.
                for (String column : projection) {
                    row.add(values.get(column));
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
