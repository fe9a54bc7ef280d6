/*
 * Robolectric tests of BrowseDMRFragment hosted in a plain FragmentActivity. One test grants the
 * media permission, plays a tapped local track on a loopback radio through the UPnP and Manager
 * services, then stops it from the playback notification. The other checks that the permission
 * prompt appears once per visit and that a refusal shows its message. Each test calls showPage
 * first, which sets activityController. tearDown destroys whatever was created and resets the
 * static state the tests share: the media paths and the prompt flag.
 */
package com.belnovik.MyDigitRadioPro.Browse;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.AppSteps;
import com.belnovik.MyDigitRadioPro.R;
import com.belrorel.localmediaplayback.Manager;
import com.belrorel.localmediaplayback.ManagerTest;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.Wait;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.jupnp.model.types.UDN;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import radio.StandInRadios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local music page as the browse tab shows it (hosted here by a plain activity, which activates it
 * and hands it the permission answer as the app's pager activity does), against a stand-in radio on
 * loopback that is the current radio.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseDMRFragmentTest {

    /**
     * Holds the track files ManagerTest.putTracks writes; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Its after() closes the current radio and stops the loopback radios once each test ends.
     */
    @Rule
    public final AppSteps app = new AppSteps();

    /**
     * These are fields so tearDown can destroy them; they stay null in the permission test, which
     * never creates them.
     */
    private ServiceController<AndroidUpnpServiceImpl> upnpController;
    private ServiceController<Manager> managerController;
    private ActivityController<FragmentActivity> activityController;

    /**
     * The order is activity first, then the services it may be using.
     */
    @After
    public void tearDown() {
        if (activityController != null) {
            activityController.destroy();
        }
        // The playback test creates upnpController just before managerController, so one null
        // check covers both.
        if (managerController != null) {
            managerController.destroy();
            upnpController.destroy();
        }
        // Both are static and outlive the test, so without this reset the next test would start
        // with leftover tracks or a prompt it thinks was already shown.
        ManagerTest.MediaStoreProvider.paths.clear();
        BrowseDMRFragment.mPermissionRequestShown = false;
    }

    @Test
    public void tappedTrackPlaysOnTheRadioAndTheNotificationStopsIt() throws Exception {
        // The second track lasts 20 s at the radio's 16 kB a second.
        ManagerTest.putTracks(folder, 3200, 320000, 3200);
        // Discovery must find the radio before connect can be handed it, hence the wait; after
        // connecting, this radio is the current one the page plays to.
        StandInRadios.StandIn standIn = StandInRadios.start("Kitchen");
        final NetRemoteManager netRemote = NetRemoteManager.getInstance();
        netRemote.start();
        Wait.until(() -> netRemote.getRadio(standIn.udn) != null);
        netRemote.connect(netRemote.getRadio(standIn.udn), standIn.pin, null);
        Wait.until(netRemote::checkConnection);
        upnpController = ManagerTest.createForBinding(AndroidUpnpServiceImpl.class);
        managerController = ManagerTest.createForBinding(Manager.class);
        // The binder is taken straight from onBind so the test can look into the UPnP registry.
        final AndroidUpnpService upnp = (AndroidUpnpService) upnpController.get().onBind(null);

        BrowseDMRFragment fragment = showPage();
        // Activation in showPage asked for the permission. It is granted in the shadow
        // application, and then the granted answer is passed to the page, as the host activity
        // would.
        ShadowActivity.PermissionsRequest request = shadowOf(activityController.get()).getLastRequestedPermission();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        fragment.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ListView list = fragment.getView().findViewById(R.id.localMusicList);
        // Once granted, the list shows the three tracks put in the folder.
        assertEquals(3, list.getCount());
        // The tap needs both the radio in the UPnP registry and the local media service, so it
        // waits for both first.
        Wait.until(() -> upnp.getRegistry().getRemoteDevice(new UDN(standIn.udn), true) != null
                && BrowseDMRFragment.getLocalMediaService() != null);

        // Position 1 is the 320000-byte track, which lasts 20 s, so it is still playing when Stop
        // is sent.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));

        // The radio's fetch of the track is seen only through FsLogger's logcat lines, so this
        // waits for a line ending in that request path.
        Wait.until(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FsLogger")) {
                if (item.msg.endsWith("request: /external/2")) {
                    return true;
                }
            }
            return false;
        });
        final ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // The playback notification is the only one at this point; its title confirms it is the
        // tapped track.
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("track2.mp3", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stop", notification.actions[2].title.toString());

        // Sending the action's PendingIntent does what a tap on Stop does.
        notification.actions[2].actionIntent.send();

        // The radio's STOPPED, with no list left to play, takes the notification away, long before
        // the track would end.
        Wait.until(10000, () -> notifications.size() == 0);
    }

    @Test
    public void permissionIsAskedOnceAVisitAndItsRefusalShown() {
        BrowseDMRFragment fragment = showPage();
        ShadowActivity activity = shadowOf(activityController.get());
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        // Activation asks for READ_MEDIA_AUDIO straight away.
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, request.requestedPermissions[0]);
        // The page's view is made anew while the prompt shows, as the browse tab's is when the mode changes.
        activityController.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activityController.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();

        fragment.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // With both permissions denied, the empty-list text explains why instead of saying there
        // is no music.
        TextView empty = fragment.getView().findViewById(R.id.localMusicEmpty);
        assertEquals(fragment.getString(R.string.local_music_permission_needed), empty.getText().toString());
        // Leaving and coming back while the static flag is still set must not ask again.
        fragment.onFragmentDeactivated();
        fragment.onFragmentActivated();

        // The same request object means nothing new was requested.
        assertSame(request, activity.getLastRequestedPermission());
        // The next visit: the host clears the flag as the page comes into view.
        fragment.onFragmentDeactivated();
        BrowseDMRFragment.mPermissionRequestShown = false;
        fragment.onFragmentActivated();
        // A different request object shows the page asked again once the flag was cleared.
        assertNotSame(request, activity.getLastRequestedPermission());
    }

    /** The page in its host, shown and activated as the pager shows the browse tab. */
    private BrowseDMRFragment showPage() {
        // setup brings the activity to resumed, so commitNow can add and start the fragment at
        // once.
        activityController = Robolectric.buildActivity(FragmentActivity.class).setup();
        BrowseDMRFragment fragment = new BrowseDMRFragment();
        activityController.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // The pager calls this as the tab comes into view; here it is called by hand, and it is
        // what triggers the permission request.
        fragment.onFragmentActivated();
        return fragment;
    }
}
