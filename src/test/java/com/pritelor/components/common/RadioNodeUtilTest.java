/*
 * Checks how RadioNodeUtil's asynchronous helpers report that nothing came back. A node the radio
 * lacks gives a null node. With a stopped radio, or with no radio at all, the get, set and list
 * calls give null, false and a null list. Each result is captured from its callback in an
 * AtomicReference and waited for with Wait.until.
 */
package com.pritelor.components.common;

import com.pritelor.NetRemoteLib.Node.NodeBluetoothConnectedDevices;
import com.pritelor.NetRemoteLib.Node.NodePlayInfoDescription;
import com.pritelor.NetRemoteLib.Node.NodeSysAudioVolume;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import radio.StandInRadios;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RadioNodeUtilTest {

    /**
     * Start value that a real null result can be told apart from; the wait compares it by
     * identity.
     */
    private static final String NO_RESULT = "no result";

    @After
    public void stopRadios() {
        StandInRadios.stopAll();
    }

    @Test
    public void aNodeTheRadioLacksGivesNoNode() throws Exception {
        StandInRadios.StandIn standIn = StandInRadios.start("Kitchen");
        Radio radio = new Radio(standIn.udn, standIn.name, "127.0.0.1", null, standIn.fsapiUrl());
        final AtomicReference<Object> result = new AtomicReference<>();
        // String.valueOf turns a null node into "null", so the reference is set even when the
        // callback gets null and the wait can end.
        RadioNodeUtil.getNodeFromRadioAsync(radio, NodePlayInfoDescription.class, node -> result.set(String.valueOf(node)));
        Wait.until(() -> result.get() != null);
        assertEquals("null", result.get());
    }

    @Test
    public void aRadioThatIsGoneOrMissingGivesFailures() throws Exception {
        StandInRadios.StandIn standIn = StandInRadios.start("Kitchen");
        Radio radio = new Radio(standIn.udn, standIn.name, "127.0.0.1", null, standIn.fsapiUrl());
        standIn.stop();

        final AtomicReference<Object> node = new AtomicReference<>(NO_RESULT);
        final AtomicReference<Boolean> set = new AtomicReference<>();
        final AtomicReference<Boolean> setWithoutRadio = new AtomicReference<>();
        final AtomicReference<Object> list = new AtomicReference<>(NO_RESULT);
        RadioNodeUtil.getNodeFromRadioAsync(radio, NodeSysAudioVolume.class, node::set);
        RadioNodeUtil.setNodeToRadioAsync(radio, new NodeSysAudioVolume(5), set::set);
        // With a null radio the set still calls back, with false.
        RadioNodeUtil.setNodeToRadioAsync(null, new NodeSysAudioVolume(5), setWithoutRadio::set);
        // Only the call that marks the list complete is stored; partial batches are ignored.
        RadioNodeUtil.getListNodeItems(radio, NodeBluetoothConnectedDevices.class, false, (List items, boolean isListComplete) -> {
            if (isListComplete) {
                list.set(items);
            }
        });
        // Each reference must leave its start value: NO_RESULT for the node and the list, null for
        // the two set flags.
        Wait.until(() -> node.get() != NO_RESULT && set.get() != null && setWithoutRadio.get() != null && list.get() != NO_RESULT);

        assertEquals(null, node.get());
        assertEquals(false, set.get());
        assertEquals(false, setWithoutRadio.get());
        assertEquals(null, list.get());
    }
}
