/*
 * Drives SetupActivity's wizard page by page against a loopback radio started through
 * StandInRadios, then reads the radio's nodes back to check what the wizard wrote. Each test
 * starts from a phone that is already on HOME_WIFI and sees two scanned networks. Navigation
 * helpers chain in a fixed order: startAndConnect or connect, then toConnectionType, then
 * chooseFirstNetwork or toFinishOverWiFi. Every wait goes through until, whose polling also joins
 * whatever network the app last enabled and broadcasts the change. Because of that, the app's
 * Wi-Fi switches complete while a test waits. tearDown restores the initial network and disposes
 * the SetupManager singleton, so no state carries into the next test.
 */
package com.belnovik.MyDigitRadioPro.Setup;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.belnovik.MyDigitRadioPro.AppSteps;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Settings.LanguageItemModel;
import com.pritelor.NetRemoteLib.AccessPointUtil;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoFriendlyName;
import com.pritelor.NetRemoteLib.Node.NodeSysLang;
import com.pritelor.NetRemoteLib.Node.NodeSysNetIpConfigAddress;
import com.pritelor.NetRemoteLib.Node.NodeSysNetIpConfigDhcp;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanConnectedSSID;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanSetPassphrase;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.Wait;
import com.pritelor.components.widgets.BlockingViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import radio.StandInRadios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The setup wizard as SetupActivity runs it, against a stand-in radio waiting to be set up on loopback.
 * The test plays Android's part of the phone's Wi-Fi: its scan results, and joining the network the app
 * enables (connection info and the network broadcast).
 */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * SSIDs of the two scan results: the home network is the target of the Wi-Fi path, and
     * RADIO_AP is the radio's own open access point that the wizard joins first.
     */
    private static final String HOME_WIFI = "Home-WiFi";
    private static final String RADIO_AP = "Radio-Setup";

    /**
     * Replaced mid-test when a second radio is set up, so tearDown always stops the latest one.
     */
    private StandInRadios.StandIn mStandIn;
    private WifiManager mWifiManager;
    private ActivityController<SetupActivity> mController;
    private BlockingViewPager mPager;

    /** A stand-in radio waiting to be set up: on no network. */
    private static StandInRadios.StandIn startRadioToSetUp() throws Exception {
        // A fresh random UDN for each start, so a second radio in the same run is a different
        // device from the first.
        return StandInRadios.start("Stand-in radio", UUID.randomUUID().toString(), StandInRadios.PIN,
                "netRemote.sys.net.wlan.connectedSSID array");
    }

    @Before
    public void setUp() throws Exception {
        // The radio is started before the activity exists, so the wizard can reach it as soon as
        // it joins RADIO_AP.
        mStandIn = startRadioToSetUp();
        Context context = RuntimeEnvironment.getApplication();
        // Granted before anything reads scan results, so the shadowed scan list is returned.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The home network is WPA2 at -50 dBm on 2412 MHz; the radio's AP is open at -40 dBm on
        // 2437 MHz.
        shadowOf(mWifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(HOME_WIFI, "02:00:00:00:00:10", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance(RADIO_AP, "02:00:00:00:00:20", "[ESS]", -40, 2437)));
        WifiConfiguration home = new WifiConfiguration();
        // Configured SSIDs carry surrounding quotes, as Android stores them; join passes the
        // stored SSID through AccessPointUtil.sanitizeSSID before reporting it.
        home.SSID = "\"" + HOME_WIFI + "\"";
        // No broadcast here because no activity is listening yet; only the connection info is set,
        // so the phone starts out on HOME_WIFI.
        join(mWifiManager.addNetwork(home), false);
    }

    @After
    public void tearDown() {
        // Reconnecting comes before dispose, while SetupManager still holds the network it started
        // from; disposing the singleton keeps one test's setup state out of the next.
        SetupManager.getInstance().reconnectToInitialWiFiNetwork();
        SetupManager.getInstance().dispose();
        // Null when a test fails before the activity was built.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mStandIn.stop();
    }

    /** Android joins the saved network: connection info, and the broadcast when asked. */
    private void join(int networkId, boolean broadcast) {
        // Fakes the connection by setting the connection info's SSID and network id, and sending
        // NETWORK_STATE_CHANGED_ACTION with a CONNECTED Wi-Fi NetworkInfo when broadcast is true.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(AccessPointUtil.sanitizeSSID(shadowOf(mWifiManager).getWifiConfiguration(networkId).SSID));
        shadowOf(info).setNetworkId(networkId);
        shadowOf(mWifiManager).setConnectionInfo(info);
        if (broadcast) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
                    .putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        }
    }

    /** Waits for the condition while Android joins each network the app enables. */
    private void until(final Callable<Boolean> condition) throws Exception {
        Wait.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ShadowWifiManager wifi = shadowOf(mWifiManager);
                // The app's enableNetwork calls only record the network in the shadow, so each
                // poll completes the switch itself. It joins only when the enabled id differs from
                // the current connection and a configuration exists for it, so a network is joined
                // once, not on every poll.
                Pair<Integer, Boolean> enabled = wifi.getLastEnabledNetwork();
                if (enabled != null && enabled.first != mWifiManager.getConnectionInfo().getNetworkId()
                        && wifi.getWifiConfiguration(enabled.first) != null) {
                    join(enabled.first, true);
                }
                // Checked after any join, so a condition that depends on the new network can
                // already hold on the same poll.
                return condition.call();
            }
        });
    }

    private void untilPage(final ESetupPage page) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Relies on the pager's items being in ESetupPage declaration order.
                return mPager.getCurrentItem() == page.ordinal();
            }
        });
    }

    private View find(int id) {
        return mController.get().findViewById(id);
    }

    private void next() {
        find(R.id.btnSetupNextStep).performClick();
    }

    /** Opens setup and goes from the welcome page over the radio's access point to the name page. */
    private EditText startAndConnect() throws Exception {
        mController = Robolectric.buildActivity(SetupActivity.class).setup();
        mPager = (BlockingViewPager) find(R.id.pager);
        return connect();
    }

    /** From the welcome page over the radio's access point to the name page. */
    private EditText connect() throws Exception {
        next();
        untilPage(ESetupPage.ConnectToHeadlessRadio);
        ListView accessPoints = (ListView) find(R.id.listViewHeadlessAPs);
        // The radio's access point must head the list shown on that page.
        assertEquals(RADIO_AP, accessPoints.getAdapter().getItem(0));
        AppSteps.tapItem(accessPoints, 0);
        untilPage(ESetupPage.SelectName);
        final EditText name = (EditText) find(R.id.editTextFriendlyName);
        // The name field is enabled only once the wizard has reached the radio, and the assertion
        // below then expects the name read from it.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.isEnabled();
            }
        });
        assertEquals("Stand-in radio", name.getText().toString());
        return name;
    }

    /** From the name page to the connection type page, choosing the language of that name (null: none). */
    private void toConnectionType(EditText name, String newName, String language) throws Exception {
        name.setText(newName);
        next();
        untilPage(ESetupPage.SetClock);
        next();
        untilPage(ESetupPage.SetLanguage);
        ListView languages = (ListView) find(R.id.languagesAvailableListView);
        // A null language skips the loop and leaves the radio's language untouched; otherwise
        // every item whose mName matches is clicked.
        for (int i = 0; language != null && i < languages.getAdapter().getCount(); i++) {
            if (language.equals(((LanguageItemModel) languages.getAdapter().getItem(i)).mName)) {
                languages.getAdapter().getView(i, null, languages).performClick();
            }
        }
        next();
        untilPage(ESetupPage.ChooseConnectionType);
    }

    private Map<Class, NodeInfo> radioNodes(Class... nodeClasses) {
        return new Radio(mStandIn.udn, mStandIn.name, "127.0.0.1", null, mStandIn.fsapiUrl()).getNodesSyncGetter(nodeClasses).get();
    }

    /** From the connection type page to the Wi-Fi page's dialog for the first network. */
    private AlertDialog chooseFirstNetwork() throws Exception {
        find(R.id.btnHuiWifiSetup).performClick();
        untilPage(ESetupPage.SetWirelessAP);
        final ListView networks = (ListView) find(R.id.listViewWiFiNetworks);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for more than one entry so the list has been filled from the scan before
                // the first item is tapped.
                return networks.getAdapter().getCount() > 1;
            }
        });
        AppSteps.tapItem(networks, 0);
        // Tapping a network opens a dialog; the latest dialog is that one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** From the connection type page over the Wi-Fi path (the first network, its password) to the finish page. */
    private void toFinishOverWiFi() throws Exception {
        AlertDialog password = chooseFirstNetwork();
        ((EditText) password.findViewById(R.id.editTextPassw)).setText("secret pass");
        // The positive button submits the typed password and starts writing the Wi-Fi settings to
        // the radio.
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        untilPage(ESetupPage.TechnologiesSupported);
        next();
        untilPage(ESetupPage.CastLegalAcceptance);
        next();
        untilPage(ESetupPage.FinishPage);
    }

    @Test
    public void theWiFiPathNamesTheRadioAndPutsItOnTheChosenNetwork() throws Exception {
        toConnectionType(startAndConnect(), "Kitchen radio", null);
        toFinishOverWiFi();

        // The written values are read back from the radio itself, not from the app's state.
        Map<Class, NodeInfo> nodes = radioNodes(NodeSysInfoFriendlyName.class, NodeSysNetWlanConnectedSSID.class, NodeSysNetWlanSetPassphrase.class);
        assertEquals("Kitchen radio", ((NodeSysInfoFriendlyName) nodes.get(NodeSysInfoFriendlyName.class)).getValue());
        assertEquals("486f6d652d57694669", ((NodeSysNetWlanConnectedSSID) nodes.get(NodeSysNetWlanConnectedSSID.class)).getValue());
        assertEquals("secret pass", ((NodeSysNetWlanSetPassphrase) nodes.get(NodeSysNetWlanSetPassphrase.class)).getValue());
        // After the wizard the phone must be back on the network it started on.
        assertEquals(HOME_WIFI, AccessPointUtil.getSSIDOfCurrentConnection());
    }

    @Test
    public void aSecondRadioSetUpInTheSameRunKeepsItsOwnLanguage() throws Exception {
        toConnectionType(startAndConnect(), "Kitchen radio", "Deutsch");
        toFinishOverWiFi();
        assertEquals(Long.valueOf(1), ((NodeSysLang) radioNodes(NodeSysLang.class).get(NodeSysLang.class)).getValue());
        // Replaces the configured radio with a new unconfigured one, as if another speaker were
        // switched on.
        mStandIn.stop();
        mStandIn = startRadioToSetUp();

        // Restarts the wizard inside the same activity, so SetupManager state from the first run
        // is still present.
        find(R.id.setupNewSpeaker).performClick();
        toConnectionType(connect(), "Hall radio", null);

        // The second run chose no language, so the first radio's choice of Deutsch must not be
        // written to this one.
        assertEquals(Long.valueOf(0), ((NodeSysLang) radioNodes(NodeSysLang.class).get(NodeSysLang.class)).getValue());
    }

    @Test
    public void aRadioSetUpOverWpsLeavesTheNextOneToItsPassword() throws Exception {
        // Without Cast the wizard offers to skip the wait for the router's WPS button.
        mStandIn.stop();
        // Same arguments as startRadioToSetUp plus "-netRemote.cast.version", which per the
        // comment above removes Cast and brings up the skip button.
        mStandIn = StandInRadios.start("Stand-in radio", UUID.randomUUID().toString(), StandInRadios.PIN,
                "netRemote.sys.net.wlan.connectedSSID array", "-netRemote.cast.version");
        toConnectionType(startAndConnect(), "Kitchen radio", null);
        // The neutral button takes the path without a password.
        chooseFirstNetwork().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        untilPage(ESetupPage.SettingUpConfigNodes);
        final View skip = find(R.id.skipCheckingForConfiguredRadioButton);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return skip.getVisibility() == View.VISIBLE;
            }
        });
        skip.performClick();
        untilPage(ESetupPage.TechnologiesSupported);
        next();
        // Without Cast, one step goes from TechnologiesSupported straight to the finish page, with
        // no CastLegalAcceptance page.
        untilPage(ESetupPage.FinishPage);
        mStandIn.stop();
        mStandIn = startRadioToSetUp();

        find(R.id.setupNewSpeaker).performClick();
        toConnectionType(connect(), "Hall radio", null);
        toFinishOverWiFi();

        // The second radio, set up with a password, must receive it even though the first run went
        // without one.
        assertEquals("secret pass", ((NodeSysNetWlanSetPassphrase) radioNodes(NodeSysNetWlanSetPassphrase.class).get(NodeSysNetWlanSetPassphrase.class)).getValue());
    }

    @Test
    public void anEmptyNameKeepsNextOff() throws Exception {
        EditText name = startAndConnect();
        name.setText("");
        // Only visibility is checked: with an empty name the next button must not be VISIBLE.
        assertNotEquals(View.VISIBLE, find(R.id.btnSetupNextStep).getVisibility());
    }

    @Test
    public void theEthernetPathWritesTheStaticAddress() throws Exception {
        toConnectionType(startAndConnect(), "Stand-in radio", null);
        find(R.id.btnHuiEthernetSetup).performClick();
        untilPage(ESetupPage.SetEthernet);
        ((CompoundButton) find(R.id.compoundButton)).setChecked(false);
        ((EditText) find(R.id.editTextIP)).setText("127.0.0.5");
        ((EditText) find(R.id.editTextGatewayIP)).setText("127.0.0.1");
        ((EditText) find(R.id.editTextSubnetMask)).setText("255.0.0.0");
        next();
        untilPage(ESetupPage.TechnologiesSupported);

        Map<Class, NodeInfo> nodes = radioNodes(NodeSysNetIpConfigDhcp.class, NodeSysNetIpConfigAddress.class);
        assertEquals(NodeSysNetIpConfigDhcp.Ord.DHCP_OFF, ((NodeSysNetIpConfigDhcp) nodes.get(NodeSysNetIpConfigDhcp.class)).getValueEnum());
        assertEquals(Long.valueOf(0x7F000005L), ((NodeSysNetIpConfigAddress) nodes.get(NodeSysNetIpConfigAddress.class)).getValue());
    }
}
