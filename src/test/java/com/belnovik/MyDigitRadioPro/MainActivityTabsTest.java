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
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

    private final List<StandInRadios.StandIn> mStandIns = new ArrayList<>();
    private ActivityController<MainActivityTabs> mController;

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (radio != null) {
            radio.close();
            NetRemoteManager.getInstance().setCurrentRadio(null);
        }
        for (StandInRadios.StandIn standIn : mStandIns) {
            standIn.stop();
        }
    }

    private StandInRadios.StandIn startRadio(String name, String pin) throws Exception {
        StandInRadios.StandIn standIn = StandInRadios.start(name, UUID.randomUUID().toString(), pin);
        mStandIns.add(standIn);
        return standIn;
    }

    private MainActivityTabs startApp(Intent intent) {
        mController = Robolectric.buildActivity(MainActivityTabs.class, intent).setup();
        return mController.get();
    }

    private MainActivityTabs startApp() {
        return startApp(new Intent(RuntimeEnvironment.getApplication(), MainActivityTabs.class));
    }

    private static Fragment overlay(MainActivityTabs activity) {
        return activity.getSupportFragmentManager().findFragmentById(MainActivityTabs.GLOBAL_FRAGMENT_CONTAINER_ID);
    }

    /**
     * My Home's position of the radio of that name, or -1.
     */
    private static int myHomePosition(MainActivityTabs activity, String name) {
        Fragment myHome = overlay(activity);
        if (!(myHome instanceof MultiroomGroupListFragmentUNDOK) || myHome.getView() == null) {
            return -1;
        }
        ListAdapter cards = ((ListView) myHome.getView().findViewById(R.id.groupList)).getAdapter();
        for (int i = 0; i < cards.getCount(); i++) {
            if (name.equals(cards.getItem(i).toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Taps the card of the radio on My Home, once it lists it.
     */
    private static void tapRadio(final MainActivityTabs activity, final String name) throws Exception {
        Wait.until(() -> myHomePosition(activity, name) >= 0);
        ListView cards = overlay(activity).getView().findViewById(R.id.groupList);
        cards.getAdapter().getView(myHomePosition(activity, name), null, cards).findViewById(R.id.card_view).performClick();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText editText = findEditText(((ViewGroup) view).getChildAt(i));
                if (editText != null) {
                    return editText;
                }
            }
        }
        return null;
    }

    private static String title(MainActivityTabs activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.actionBarTitle)).getText().toString();
    }

    private static ConnectionState state() {
        return ConnectionStateUtil.getInstance().getConnectionState();
    }

    @Test
    public void theLauncherStartsMyHomeWithTheRadios() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen " + UUID.randomUUID(), StandInRadios.PIN);
        StandInRadios.StandIn hall = startRadio("Hall " + UUID.randomUUID(), StandInRadios.PIN);
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcherActivity = context.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivityTabs.class.getName(), launcherActivity.activityInfo.name);

        MainActivityTabs activity = startApp(launcher.setClassName(context, launcherActivity.activityInfo.name));

        Wait.until(() -> myHomePosition(activity, kitchen.name) >= 0 && myHomePosition(activity, hall.name) >= 0);
        assertTrue(activity.isOverlayFragmentVisible());
    }

    @Test
    public void tappingARadioConnectsToItAndShowsNowPlaying() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen " + UUID.randomUUID(), StandInRadios.PIN);
        MainActivityTabs activity = startApp();

        tapRadio(activity, kitchen.name);

        Wait.until(() -> state() == ConnectionState.CONNECTED_TO_RADIO && !activity.isOverlayFragmentVisible());
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        assertEquals(kitchen.udn, radio.getUDN());
        assertSame(radio, ConnectionManager.getInstance().getLastConnectedDevice());
        assertEquals(activity.mSectionsPagerAdapter.getPosition("TAG_NOW_PLAYING_FRAGMENT"), activity.mViewPager.getCurrentItem());
        Wait.until(() -> kitchen.name.equals(title(activity)));
    }

    @Test
    public void aNewNameOnTheRadioBecomesTheTitle() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen " + UUID.randomUUID(), StandInRadios.PIN);
        MainActivityTabs activity = startApp();
        tapRadio(activity, kitchen.name);
        Wait.until(() -> kitchen.name.equals(title(activity)));

        new URL(kitchen.fsapiUrl() + "/SET/netRemote.sys.info.friendlyName?pin=" + kitchen.pin + "&value=Attic").openStream().close();

        Wait.until(() -> "Attic".equals(title(activity)));
        assertEquals("Attic", NetRemoteManager.getInstance().getCurrentRadio().getFriendlyName());
    }

    @Test
    public void theBrowseTabFollowsTheRadiosMode() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen " + UUID.randomUUID(), StandInRadios.PIN);
        MainActivityTabs activity = startApp();
        tapRadio(activity, kitchen.name);
        Wait.until(() -> state() == ConnectionState.CONNECTED_TO_RADIO && !activity.isOverlayFragmentVisible());
        int browse = activity.mSectionsPagerAdapter.getPosition("TAG_BROWSE_FRAGMENT");

        // key 2 of the data file's valid modes: local music (DMR)
        new URL(kitchen.fsapiUrl() + "/SET/netRemote.sys.mode?pin=" + kitchen.pin + "&value=2").openStream().close();

        Wait.until(() -> activity.mSectionsPagerAdapter.getFragment(browse) instanceof BrowseDMRFragment);
        assertEquals(NodeSysCapsValidModes.Mode.DMR, SpeakerDataManager.getInstance().getCurrentMode());
    }

    @Test
    public void aRefusedPinIsAskedForAndCancellingGivesThePinError() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen " + UUID.randomUUID(), "4321");
        MainActivityTabs activity = startApp();

        tapRadio(activity, kitchen.name);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> state() == ConnectionState.DISCONNECTED_PIN_ERROR);
        assertFalse(NetRemoteManager.getInstance().checkConnection());
        assertTrue(overlay(activity) instanceof MultiroomGroupListFragmentUNDOK);

        tapRadio(activity, kitchen.name);
        Wait.until(() -> ShadowDialog.getLatestDialog().isShowing());
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(pinDialog.getWindow().getDecorView()).setText("4321");
        pinDialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> state() == ConnectionState.CONNECTED_TO_RADIO);
        assertEquals(kitchen.udn, NetRemoteManager.getInstance().getCurrentRadio().getUDN());
        assertEquals("4321", RadioPINManager.getInstance().getPIN(kitchen.udn));
    }

    @Test
    public void aRadioThatStopsLeavesTheConnectionLost() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen " + UUID.randomUUID(), StandInRadios.PIN);
        MainActivityTabs activity = startApp();
        tapRadio(activity, kitchen.name);
        Wait.until(() -> state() == ConnectionState.CONNECTED_TO_RADIO);
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();

        kitchen.stop();

        Wait.until(() -> state() == ConnectionState.DISCONNECTED && overlay(activity) instanceof ConnectionLostFragment);
        assertSame(radio, ConnectionManager.getInstance().getLastConnectedDevice());
        assertFalse(NetRemoteManager.getInstance().checkConnection());
    }

    @Test
    public void myHomeCountsTheOpenAccessPointsOfRadiosToSetUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                accessPoint("Radio setup 1", "[ESS]"), accessPoint("Home", "[WPA2-PSK-CCMP][ESS]"), accessPoint("Radio setup 2", "[ESS]")));
        MainActivityTabs activity = startApp();

        Wait.until(() -> overlay(activity) instanceof MultiroomGroupListFragmentUNDOK && overlay(activity).getView() != null);
        Button setUpButton = overlay(activity).getView().findViewById(R.id.buttonUnconfiguredDevFound);
        Wait.until(() -> setUpButton.getText().toString().startsWith("2 "));
    }

    @Test
    public void myHomeShowsTheImportantUpdateOfARadio() throws Exception {
        StandInRadios.StandIn kitchen = StandInRadios.start("Kitchen " + UUID.randomUUID(), UUID.randomUUID().toString(), StandInRadios.PIN,
                "netRemote.sys.isu.state e8 2", "netRemote.sys.isu.mandatory e8 1", "netRemote.sys.isu.version c8_array 2.0");
        mStandIns.add(kitchen);
        MainActivityTabs activity = startApp();

        Wait.until(() -> IsuBackgroundManager.getInstance().getRadiosWithUpdates().containsKey(NetRemoteManager.getInstance().getRadio(kitchen.udn))
                && overlay(activity) instanceof MultiroomGroupListFragmentUNDOK && overlay(activity).getView() != null
                && overlay(activity).getView().findViewById(R.id.updateAvailableLayout).getVisibility() == View.VISIBLE);
        IsuBackgroundItemModel update = IsuBackgroundManager.getInstance().getRadiosWithUpdates().get(NetRemoteManager.getInstance().getRadio(kitchen.udn));
        assertTrue(update.mIsMandatory);
        assertEquals("2.0", update.mNewVersion);
        assertTrue(IsuBackgroundManager.getInstance().atLeastOneRadioHasImportantUpdate());
    }

    private static ScanResult accessPoint(String ssid, String capabilities) {
        ScanResult accessPoint = new ScanResult();
        accessPoint.SSID = ssid;
        accessPoint.capabilities = capabilities;
        return accessPoint;
    }

    @Test
    public void wiFiGoingOffShowsNoWiFi() throws Exception {
        MainActivityTabs activity = startApp();
        Wait.until(() -> overlay(activity) instanceof MultiroomGroupListFragmentUNDOK);

        Intent wifiOff = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(wifiOff);

        Wait.until(() -> overlay(activity) instanceof NoWiFiFragment);
        assertEquals(ConnectionState.NO_WIFI, state());
        assertNotNull(activity.findViewById(R.id.buttonEnableWiFi));
    }
}
