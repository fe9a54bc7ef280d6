package com.pritelor.NetRemoteLib.Discovery;

import com.pritelor.NetRemoteLib.Node.NodeSysInfoFriendlyName;
import com.pritelor.NetRemoteLib.Radio.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import radio.StandInRadios;

import static com.pritelor.components.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RadioDiscoveryTest {

    @Test
    public void findsTwoRadiosReportsThemLostAndFindsOneAgain() throws Exception {
        StandInRadios.StandIn kitchen = StandInRadios.start("Kitchen");
        StandInRadios.StandIn hall = StandInRadios.start("Hall");
        // Listener callbacks may run on threads other than the test thread, so a copy-on-write
        // list lets the waits read events while they are being appended.
        final List<String> events = new CopyOnWriteArrayList<>();
        RadioDiscovery discovery = new RadioDiscovery(2000);
        discovery.addListener(new IRadioDiscoveryListener() {
            @Override
            public void onRadioFound(Radio radio) {
                events.add("found " + radio.getUDN());
            }

            @Override
            public void onRadioLost(Radio radio) {
                events.add("lost " + radio.getUDN());
            }

            @Override
            public void onRadioUpdated(Radio radio) {
            }
        });
        discovery.start();
        try {
            until(() -> events.contains("found " + kitchen.udn) && events.contains("found " + hall.udn));
            Radio radio = discovery.getRadio(kitchen.udn);
            assertEquals("Kitchen", radio.getFriendlyName());
            assertTrue(radio.getImageURL().toString().endsWith("/icon.png"));
            assertEquals("Kitchen", radio.getNodeSyncGetter(NodeSysInfoFriendlyName.class).get().getValue());
            assertTrue(radio.isMultiroomCapable());

            kitchen.stop();
            // ssdp:byebye: sooner than the two missed searches that would also report it
            until(1500, () -> events.contains("lost " + kitchen.udn));
            // The Radio fetched before the stop is still held and now reports itself unavailable.
            assertFalse(radio.isAvailable());
            assertFalse(events.contains("lost " + hall.udn));

            StandInRadios.start("Kitchen", kitchen.udn, StandInRadios.PIN);
            // lastIndexOf is compared with the first lost event, so this holds only once a found
            // event is appended after the loss; the initial found event sits before it.
            until(() -> events.lastIndexOf("found " + kitchen.udn) > events.indexOf("lost " + kitchen.udn));
            // assertSame: rediscovery reuses the existing Radio for that UDN instead of creating a
            // new one.
            assertSame(radio, discovery.getRadio(kitchen.udn));
            assertTrue(radio.isAvailable());
            assertEquals("Kitchen", radio.getNodeSyncGetter(NodeSysInfoFriendlyName.class).get().getValue());

            // killed without a byebye: lost after missed searches and a failed probe
            hall.kill();
            until(() -> events.contains("lost " + hall.udn));
        } finally {
            discovery.stop();
            StandInRadios.stopAll();
        }
    }
}
