/*
 * Robolectric tests of MainActivityTabs run through AppSteps. Each test starts loopback radios and
 * launches the activity. It then acts as a user would, by tapping My Home cards and answering the
 * PIN dialog, or changes things behind the app through fsapi SET requests over HTTP, Wi-Fi scan
 * results or a network broadcast. Outcomes are read from app singletons: ConnectionStateUtil's
 * state, NetRemoteManager's current radio, ConnectionManager, RadioPINManager and
 * IsuBackgroundManager. They are also read from the overlay fragment and the title, all polled
 * with Wait.until.
 */
package com.belnovik.MyDigitRadioPro;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.belnovik.MyDigitRadioPro.Browse.BrowseDMRFragment;
import com.belnovik.MyDigitRadioPro.Connection.ConnectionLostFragment;
import com.belnovik.MyDigitRadioPro.Connection.ConnectionManager;
import com.belnovik.MyDigitRadioPro.Connection.NoWiFiFragment;
import com.belnovik.MyDigitRadioPro.Connection.RadioPINManager;
import com.belnovik.MyDigitRadioPro.Isu.IsuBackgroundItemModel;
import com.belnovik.MyDigitRadioPro.Isu.IsuBackgroundManager;
import com.belnovik.MyDigitRadioPro.Multiroom.MultiroomGroupListFragmentUNDOK;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.Wait;
import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.util.Arrays;
import java.util.UUID;

import radio.StandInRadios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the app starts it, against stand-in radios on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    /**
     * Its after() destroys the main screen, closes the current radio and stops the loopback
     * radios.
     */
    @Rule
    public final AppSteps app = new AppSteps();

    /**
     * Shorthand for the app-wide connection state that the tests poll.
     */
    private static ConnectionState state() {
        return ConnectionStateUtil.getInstance().getConnectionState();
    }

    @Test
    public void theLauncherStartsMyHomeWithTheRadios() throws Exception {
        // Two radios, so My Home must list every radio it finds, not only the first one.
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen");
        StandInRadios.StandIn hall = app.startRadio("Hall");
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Resolving the launcher intent checks that the manifest declares MainActivityTabs as the
        // launcher activity.
        ResolveInfo launcherActivity = context.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivityTabs.class.getName(), launcherActivity.activityInfo.name);

        // Starting with the resolved intent reproduces a launch from the home screen.
        MainActivityTabs activity = app.startApp(launcher.setClassName(context, launcherActivity.activityInfo.name));

        Wait.until(() -> app.myHomePosition(kitchen.name) >= 0 && app.myHomePosition(hall.name) >= 0);
        // My Home is shown as an overlay over the tabs, not as one of them.
        assertTrue(activity.isOverlayFragmentVisible());
    }

    @Test
    public void tappingARadioConnectsToItAndShowsNowPlaying() throws Exception {
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen");
        MainActivityTabs activity = app.startApp();

        app.tapCard(kitchen.name);

        // Both conditions are needed: connected, and My Home gone after connecting.
        Wait.until(() -> state() == ConnectionState.CONNECTED_TO_RADIO && !activity.isOverlayFragmentVisible());
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        assertEquals(kitchen.udn, radio.getUDN());
        // ConnectionManager records the very same Radio object the manager holds.
        assertSame(radio, ConnectionManager.getInstance().getLastConnectedDevice());
        // After connecting, the pager shows Now Playing.
        assertEquals(activity.mSectionsPagerAdapter.getPosition("TAG_NOW_PLAYING_FRAGMENT"), activity.mViewPager.getCurrentItem());
        // The title follows the radio's friendly name once it has been read, so it is polled.
        Wait.until(() -> kitchen.name.equals(app.title()));
    }

    @Test
    public void aNewNameOnTheRadioBecomesTheTitle() throws Exception {
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen");
        app.startApp();
        app.connectTo(kitchen);
        Wait.until(() -> kitchen.name.equals(app.title()));

        // A SET on the radio's HTTP API renames it behind the app's back; the app must pick up the
        // change on its own.
        new URL(kitchen.fsapiUrl() + "/SET/netRemote.sys.info.friendlyName?pin=" + kitchen.pin + "&value=Attic").openStream().close();

        Wait.until(() -> "Attic".equals(app.title()));
        // Both the title and the Radio object's friendly name follow the change.
        assertEquals("Attic", NetRemoteManager.getInstance().getCurrentRadio().getFriendlyName());
    }

    @Test
    public void theBrowseTabFollowsTheRadiosMode() throws Exception {
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen");
        MainActivityTabs activity = app.startApp();
        app.connectTo(kitchen);
        int browse = activity.mSectionsPagerAdapter.getPosition("TAG_BROWSE_FRAGMENT");

        // key 2 of the data file's valid modes: local music (DMR)
        new URL(kitchen.fsapiUrl() + "/SET/netRemote.sys.mode?pin=" + kitchen.pin + "&value=2").openStream().close();

        // The adapter swaps the Browse page to BrowseDMRFragment once the app sees the new mode.
        Wait.until(() -> activity.mSectionsPagerAdapter.getFragment(browse) instanceof BrowseDMRFragment);
        assertEquals(NodeSysCapsValidModes.Mode.DMR, SpeakerDataManager.getInstance().getCurrentMode());
    }

    @Test
    public void aRefusedPinIsAskedForAndCancellingGivesThePinError() throws Exception {
        // The radio is built directly instead of through startRadio so that its PIN is 4321 rather
        // than StandInRadios.PIN; the app's first attempt is refused and it shows the PIN dialog.
        StandInRadios.StandIn kitchen = StandInRadios.start("Kitchen " + UUID.randomUUID(), UUID.randomUUID().toString(), "4321");
        app.startApp();

        app.tapCard(kitchen.name);
        // Cancelling the dialog ends the attempt with the PIN error instead of retrying.
        AppSteps.shownDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> state() == ConnectionState.DISCONNECTED_PIN_ERROR);
        assertFalse(NetRemoteManager.getInstance().checkConnection());
        // After the PIN error the app stays on My Home.
        assertTrue(app.overlay() instanceof MultiroomGroupListFragmentUNDOK);

        // A second tap asks for the PIN again.
        app.tapCard(kitchen.name);
        AlertDialog pinDialog = AppSteps.shownDialog();
        // The dialog's field is found by searching its views, since no id is used here.
        AppSteps.findEditText(pinDialog.getWindow().getDecorView()).setText("4321");
        pinDialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> state() == ConnectionState.CONNECTED_TO_RADIO);
        assertEquals(kitchen.udn, NetRemoteManager.getInstance().getCurrentRadio().getUDN());
        // The accepted PIN is stored under the radio's UDN.
        assertEquals("4321", RadioPINManager.getInstance().getPIN(kitchen.udn));
    }

    @Test
    public void aRadioThatStopsLeavesTheConnectionLost() throws Exception {
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen");
        app.startApp();
        app.connectTo(kitchen);
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();

        // Stopping the radio drops it without any word to the app.
        kitchen.stop();

        // The state and the overlay are waited on together, since the screen changes as the state
        // does.
        Wait.until(() -> state() == ConnectionState.DISCONNECTED && app.overlay() instanceof ConnectionLostFragment);
        // The lost radio stays the last connected one.
        assertSame(radio, ConnectionManager.getInstance().getLastConnectedDevice());
        assertFalse(NetRemoteManager.getInstance().checkConnection());
    }

    @Test
    public void myHomeCountsTheOpenAccessPointsOfRadiosToSetUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Android returns Wi-Fi scan results only to apps with location permission, so the
        // permission is granted before the results are set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only the two entries with plain [ESS] capabilities are open networks; the home network
        // is secured, so the expected count is 2.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                accessPoint("Radio setup 1", "[ESS]"), accessPoint("Home", "[WPA2-PSK-CCMP][ESS]"), accessPoint("Radio setup 2", "[ESS]")));
        app.startApp();

        // The button belongs to My Home's view, so the wait is for My Home first.
        Wait.until(() -> app.myHomeCards() != null);
        Button setUpButton = app.overlay().getView().findViewById(R.id.buttonUnconfiguredDevFound);
        // The button text begins with the count, for example "2 " for two networks.
        Wait.until(() -> setUpButton.getText().toString().startsWith("2 "));
    }

    @Test
    public void myHomeShowsTheImportantUpdateOfARadio() throws Exception {
        // The three data lines give the radio an update state, a mandatory flag and the new
        // version 2.0 for the app to read.
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen",
                "netRemote.sys.isu.state e8 2", "netRemote.sys.isu.mandatory e8 1", "netRemote.sys.isu.version c8_array 2.0");
        app.startApp();

        // Three conditions: the manager has found the update, My Home is shown and its update
        // banner is visible.
        Wait.until(() -> IsuBackgroundManager.getInstance().getRadiosWithUpdates().containsKey(NetRemoteManager.getInstance().getRadio(kitchen.udn))
                && app.myHomeCards() != null
                && app.overlay().getView().findViewById(R.id.updateAvailableLayout).getVisibility() == View.VISIBLE);
        IsuBackgroundItemModel update = IsuBackgroundManager.getInstance().getRadiosWithUpdates().get(NetRemoteManager.getInstance().getRadio(kitchen.udn));
        // These come from the radio's data lines: mandatory, version 2.0.
        assertTrue(update.mIsMandatory);
        assertEquals("2.0", update.mNewVersion);
        // A mandatory update counts as important.
        assertTrue(IsuBackgroundManager.getInstance().atLeastOneRadioHasImportantUpdate());
    }

    private static ScanResult accessPoint(String ssid, String capabilities) {
        // Only SSID and capabilities are set; the other fields keep their defaults.
        ScanResult accessPoint = new ScanResult();
        accessPoint.SSID = ssid;
        accessPoint.capabilities = capabilities;
        return accessPoint;
    }

    @Test
    public void wiFiGoingOffShowsNoWiFi() throws Exception {
        MainActivityTabs activity = app.startApp();
        // My Home must be up before the broadcast, so there is a screen to replace.
        Wait.until(() -> app.overlay() instanceof MultiroomGroupListFragmentUNDOK);

        // The broadcast the system sends on a network change, carrying a disconnected Wi-Fi
        // NetworkInfo.
        Intent wifiOff = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.DISCONNECTED));
        // Sending it through the activity delivers it to the receivers the app has registered.
        activity.sendBroadcast(wifiOff);

        Wait.until(() -> app.overlay() instanceof NoWiFiFragment);
        assertEquals(ConnectionState.NO_WIFI, state());
        // The No Wi-Fi screen offers a button to switch Wi-Fi on.
        assertNotNull(activity.findViewById(R.id.buttonEnableWiFi));
    }
}
