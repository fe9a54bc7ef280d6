package com.pritelor.NetRemoteLib.Radio;

import com.pritelor.NetRemoteLib.Node.BaseSysAudioMute;
import com.pritelor.NetRemoteLib.Node.BaseSysNetWlanScanList;
import com.pritelor.NetRemoteLib.Node.BaseSysPower;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysAudioMute;
import com.pritelor.NetRemoteLib.Node.NodeSysAudioVolume;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoFriendlyName;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoVersion;
import com.pritelor.NetRemoteLib.Node.NodeSysIpodDockStatus;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanScanList;
import com.pritelor.NetRemoteLib.Node.NodeSysPower;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import radio.StandInRadios;

import static com.pritelor.components.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * Filled from callbacks that arrive off the test thread, hence copy-on-write; the first test
     * reads entries by index, so it expects results in the order the requests were made.
     */
    private final List<Object> mResults = new CopyOnWriteArrayList<>();

    @After
    public void stopStandIns() {
        StandInRadios.stopAll();
    }

    @Test
    public void getSetAndListRoundTripsThroughTheNodeClasses() throws Exception {
        List<String> scanList = new ArrayList<>();
        for (int key = 0; key < 130; key++) {
            // Entry k gets ssid "4e" plus k as two hex digits and privacy k mod 2; for k = 129
            // that is ssid 4e81 and privacy 1.
            scanList.add("netRemote.sys.net.wlan.scanList[" + key + "] ssid:array=4e" + String.format("%02x", key) + " | privacy:e8=" + key % 2 + " | wpsCapability:e8=0 | rssi:u8=50");
        }
        Radio radio = radio(start(scanList.toArray(new String[0])));

        assertEquals(Long.valueOf(12), radio.getNodeSyncGetter(NodeSysAudioVolume.class).get().getValue());
        // The multi-node get returns a map keyed by node class; a class the radio does not have is
        // absent from the map rather than mapped to an error.
        Map<Class, NodeInfo> nodes = radio.getNodesSyncGetter(new Class[]{NodeSysInfoVersion.class, NodeSysPower.class, NodeSysIpodDockStatus.class}).get();
        assertEquals("1.0.0 stand-in", ((NodeSysInfoVersion) nodes.get(NodeSysInfoVersion.class)).getValue());
        assertEquals(BaseSysPower.Ord.ON, ((NodeSysPower) nodes.get(NodeSysPower.class)).getValueEnum());
        assertFalse("a node the radio lacks is left out", nodes.containsKey(NodeSysIpodDockStatus.class));

        // A non-ASCII name containing "&" checks that the value survives encoding on the request
        // and decoding on the reply.
        radio.setNode(new NodeSysInfoFriendlyName("Küche & Bad"), false);
        radio.setNode(new NodeSysAudioMute(BaseSysAudioMute.Ord.MUTE), false);
        radio.setMode(NodeSysCapsValidModes.Mode.DAB, false);
        // The three reads and getMode follow the three sets; the assertions index mResults 0 to 3
        // in this call order, and each read must see the value set before it.
        getNode(radio, NodeSysInfoFriendlyName.class);
        getNode(radio, NodeSysAudioMute.class);
        getNode(radio, NodeSysIpodDockStatus.class);
        radio.getMode(mode -> mResults.add(mode));
        until(() -> mResults.size() == 4);
        assertEquals("Küche & Bad", ((NodeSysInfoFriendlyName) mResults.get(0)).getValue());
        assertEquals(BaseSysAudioMute.Ord.MUTE, ((NodeSysAudioMute) mResults.get(1)).getValueEnum());
        // A missing node goes to getNodeError, and the error's string form is the error code.
        assertEquals("FS_NODE_DOES_NOT_EXIST", mResults.get(2).toString());
        assertEquals(NodeSysCapsValidModes.Mode.DAB, mResults.get(3));

        mResults.clear();
        getNode(radio, NodeSysNetWlanScanList.class);
        until(() -> mResults.size() == 1);
        // Entry 129 is the last: 129 is 0x81, giving ssid 4e81, and 129 is odd, giving privacy 1,
        // which getPrivacy reports as true.
        List<BaseSysNetWlanScanList.ListItem> networks = ((NodeSysNetWlanScanList) mResults.get(0)).getEntries();
        assertEquals("every page of the list is read", 130, networks.size());
        assertEquals(Long.valueOf(129), networks.get(129).getKey());
        assertEquals("4e81", networks.get(129).getSSID());
        assertTrue(networks.get(129).getPrivacy());

        mResults.clear();
        // factoryReset reports through a set callback; on success that callback receives the
        // factoryReset node itself.
        radio.factoryReset(new ISetNodeCallback() {
            @Override
            public void setNodeSuccess(NodeInfo node) {
                mResults.add(node);
            }

            @Override
            public void setNodeError(NodeInfo node, NodeErrorResponse error) {
                mResults.add(error);
            }
        });
        getNode(radio, NodeSysInfoFriendlyName.class);
        until(() -> mResults.size() == 2);
        assertEquals("netRemote.sys.factoryReset", ((NodeInfo) mResults.get(0)).getName());
        assertEquals("Lounge", mResults.get(1).toString());
    }

    @Test
    public void notificationArrivesAfterAnotherControllerSetsANode() throws Exception {
        StandInRadios.StandIn standIn = start();
        Radio radio = radio(standIn);
        List<NodeInfo> updates = new CopyOnWriteArrayList<>();
        // The listener is registered before connecting so updates on the new session are
        // collected.
        radio.addNotificationListener(updates::add);
        connect(radio, StandInRadios.PIN);
        until(() -> radio.isConnectionOk());

        radio(standIn).setNode(new NodeSysAudioVolume(20), false);
        until(() -> !updates.isEmpty());
        assertEquals(NodeSysAudioVolume.class, updates.get(0).getClass());
        assertEquals(Long.valueOf(20), ((NodeSysAudioVolume) updates.get(0)).getValue());
        radio.close();
    }

    @Test
    public void connectingWithAWrongPinOrToNoRadioFails() throws Exception {
        connect(radio(start()), "0000");
        int freePort;
        // Binding port 0 yields a free port, which is closed again at once, so nothing listens
        // there and the connect must report UNREACHABLE.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        connect(new Radio(UUID.randomUUID().toString(), "Gone", "127.0.0.1", null, "http://127.0.0.1:" + freePort + "/fsapi"), "1234");
        // Both connects report into mResults in either order, hence contains checks rather than
        // indices.
        until(() -> mResults.size() == 2);
        assertTrue(mResults.contains("error WRONG_PIN"));
        assertTrue(mResults.contains("error UNREACHABLE"));
    }

    @Test
    public void aSessionTakenByAnotherControllerIsReportedLost() throws Exception {
        StandInRadios.StandIn standIn = start();
        Radio radio = radio(standIn);
        // A notification listener keeps the session polled, which is how the takeover below gets
        // noticed.
        radio.addNotificationListener(node -> { });
        connect(radio, StandInRadios.PIN);
        until(() -> radio.isConnectionOk());

        connect(radio(standIn), StandInRadios.PIN);
        until(() -> mResults.contains("disconnected SESSION_LOST"));
        assertFalse(radio.isConnectionOk());
    }

    private static StandInRadios.StandIn start(String... dataLines) throws Exception {
        return StandInRadios.start("Lounge", UUID.randomUUID().toString(), StandInRadios.PIN, dataLines);
    }

    private static Radio radio(StandInRadios.StandIn standIn) {
        return new Radio(standIn.udn, standIn.name, "127.0.0.1", null, standIn.fsapiUrl());
    }

    /** Adds the node read, or the error, to mResults. */
    private void getNode(Radio radio, Class nodeType) {
        radio.getNode(nodeType, false, new IGetNodeCallback() {
            @Override
            public void getNodeResult(NodeInfo node) {
                mResults.add(node);
            }

            @Override
            public void getNodeError(Class nodeType, NodeErrorResponse error) {
                mResults.add(error);
            }
        });
    }

    /** Adds "success", "error TYPE" and "disconnected TYPE" to mResults. */
    private void connect(Radio radio, String pin) {
        radio.connect(pin, new IConnectionCallback() {
            @Override
            public void onConnectionSuccess(Radio radio) {
                mResults.add("success");
            }

            @Override
            public void onConnectionError(Radio radio, ConnectionErrorResponse error) {
                mResults.add("error " + error.getErrorType());
            }

            @Override
            public void onDisconnected(Radio radio, ConnectionErrorResponse error) {
                mResults.add("disconnected " + error.getErrorType());
            }
        });
    }
}
