package com.pritelor.components.connection;

import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import radio.StandInRadios;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStateUtilTest {

    private final List<ConnectionState> mSeen = new CopyOnWriteArrayList<>();
    private final IConnectionStateListener mListener = new IConnectionStateListener() {
        @Override
        public void onStateUpdate(ConnectionState newState) {
            mSeen.add(newState);
        }
    };

    @Test
    public void listenersGetTheStatesTheConnectionCodeReportsOnce() throws Exception {
        final StandInRadios.StandIn standIn = StandInRadios.start("Kitchen");
        final NetRemoteManager manager = NetRemoteManager.getInstance();
        final ConnectionStateUtil states = ConnectionStateUtil.getInstance();
        // With true the listener gets the current state straight away, as the next assertion
        // checks.
        states.addListener(mListener, true);
        try {
            assertEquals(Collections.singletonList(states.getConnectionState()), mSeen);

            manager.start();
            // Waits until discovery holds the radio and the state has moved past the searching
            // states, so the states recorded after the clear come only from the connect calls.
            Wait.until(() -> manager.getRadio(standIn.udn) != null
                    && states.getConnectionState() != ConnectionState.SEARCHING_RADIOS_NO_SPEAKER_FOUND_YET
                    && states.getConnectionState() != ConnectionState.NO_RADIOS_FOUND_AFTER_10_SECONDS);
            Radio radio = manager.getRadio(standIn.udn);
            mSeen.clear();

            // Two wrong-PIN connects leave a single DISCONNECTED_PIN_ERROR in the final list, so a
            // repeated state is not reported again.
            manager.connect(radio, "0000", null);
            manager.connect(radio, "0000", null);
            manager.connect(radio, standIn.pin, null);
            Wait.until(() -> mSeen.contains(ConnectionState.CONNECTED_TO_RADIO));
            // a screen listens to the radio, so its session is polled
            radio.addNotificationListener(node -> { });

            HttpURLConnection otherController = (HttpURLConnection) new URL(standIn.fsapiUrl() + "/CREATE_SESSION?pin=" + standIn.pin).openConnection();
            assertEquals(200, otherController.getResponseCode());
            Wait.until(() -> mSeen.contains(ConnectionState.INVALID_SESSION));

            manager.connect(radio, standIn.pin, null);
            // Four states so far: pin error, connected, invalid session, connected again.
            Wait.until(() -> mSeen.size() == 4);
            standIn.stop();
            Wait.until(() -> mSeen.contains(ConnectionState.DISCONNECTED));
            // Clearing the current radio adds NOT_CONNECTED_TO_RADIO as the last state.
            manager.setCurrentRadio(null);

            assertEquals(Arrays.asList(ConnectionState.DISCONNECTED_PIN_ERROR, ConnectionState.CONNECTED_TO_RADIO,
                    ConnectionState.INVALID_SESSION, ConnectionState.CONNECTED_TO_RADIO, ConnectionState.DISCONNECTED,
                    ConnectionState.NOT_CONNECTED_TO_RADIO), mSeen);
        } finally {
            states.removeListener(mListener);
            standIn.stop();
        }
    }
}
