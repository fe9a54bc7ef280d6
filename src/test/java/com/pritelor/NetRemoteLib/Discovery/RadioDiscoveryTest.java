package com.pritelor.NetRemoteLib.Discovery;

import android.os.Looper;

import com.pritelor.NetRemoteLib.Node.NodeSysInfoFriendlyName;
import com.pritelor.NetRemoteLib.Radio.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import radio.StandInRadios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioDiscoveryTest {

    @Test
    public void findsTwoRadiosReportsThemLostAndFindsOneAgain() throws Exception {
        StandInRadios.StandIn kitchen = StandInRadios.start("Kitchen");
        StandInRadios.StandIn hall = StandInRadios.start("Hall");
        StandInRadios.StandIn kitchenAgain = null;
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
            await(20000, () -> events.contains("found " + kitchen.udn) && events.contains("found " + hall.udn));
            Radio radio = discovery.getRadio(kitchen.udn);
            assertEquals("Kitchen", radio.getFriendlyName());
            assertTrue(radio.getImageURL().toString().endsWith("/icon.png"));
            assertEquals("Kitchen", radio.getNodeSyncGetter(NodeSysInfoFriendlyName.class).get().getValue());
            assertTrue(radio.isMultiroomCapable());

            kitchen.stop();
            // ssdp:byebye: sooner than the two missed searches that would also report it
            await(1500, () -> events.contains("lost " + kitchen.udn));
            assertFalse(radio.isAvailable());
            assertFalse(events.contains("lost " + hall.udn));

            kitchenAgain = StandInRadios.start("Kitchen", kitchen.udn, StandInRadios.PIN);
            await(20000, () -> events.lastIndexOf("found " + kitchen.udn) > events.indexOf("lost " + kitchen.udn));
            assertSame(radio, discovery.getRadio(kitchen.udn));
            assertTrue(radio.isAvailable());
            assertEquals("Kitchen", radio.getNodeSyncGetter(NodeSysInfoFriendlyName.class).get().getValue());

            // killed without a byebye: lost after missed searches and a failed probe
            kill(hall);
            await(20000, () -> events.contains("lost " + hall.udn));
        } finally {
            discovery.stop();
            hall.stop();
            if (kitchenAgain != null) {
                kitchenAgain.stop();
            }
        }
    }

    /** SIGKILL: the stand-in ends without a byebye. */
    private static void kill(StandInRadios.StandIn standIn) {
        ProcessHandle.current().children().filter(process -> {
            try {
                return new String(Files.readAllBytes(Paths.get("/proc/" + process.pid() + "/cmdline")), StandardCharsets.UTF_8).contains(standIn.udn);
            } catch (IOException e) {
                return false;
            }
        }).forEach(ProcessHandle::destroyForcibly);
    }

    private static void await(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
