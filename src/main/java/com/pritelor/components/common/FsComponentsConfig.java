package com.pritelor.components.common;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Settings of the components. */
public class FsComponentsConfig {

    /** The finish page of the setup wizard shows an exit button. */
    public static final boolean SHOW_EXIT_HUI_SETUP_BUTTON = true;

    /** Time-outs of the setup steps, in seconds: the setup's waits and its progress bar's maximum. */
    public static final int MAX_SECONDS_TO_CONFIGURE_THE_DEVICE = 30;
    public static final int MAX_SECONDS_TO_WAIT_FOR_CONNECTING_TO_AP = 60;
    public static final int MAX_SECONDS_TO_LOOK_FOR_CONFIGURED_RADIO = 30;
    public static final int MAX_SECOND_TO_CONFIG_WITH_WPS = 120;
    public static final int MAX_SECONDS_TO_CONNECT_WITH_WPS = 60;

    /**
     * The Java system property naming the one network interface to find radios on (e.g. "lo" for runs
     * and tests on this machine). Unset: every usable interface, as on a phone.
     */
    public static final String NETWORK_INTERFACE_PROPERTY = "netremote.interface";

    /**
     * The interfaces that discovery (and the UPnP stack) send, join and listen on: the one the
     * property names, or else every interface that is up, not loopback and supports multicast.
     */
    public static List<NetworkInterface> getNetworkInterfaces() {
        List<NetworkInterface> interfaces = new ArrayList<NetworkInterface>();
        try {
            String name = System.getProperty(NETWORK_INTERFACE_PROPERTY);
            if (name != null && !name.isEmpty()) {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                if (networkInterface != null) {
                    interfaces.add(networkInterface);
                }
                return interfaces;
            }
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback() && networkInterface.supportsMulticast()) {
                    interfaces.add(networkInterface);
                }
            }
        } catch (SocketException e) {
            // no interface can be read: none is usable
        }
        return interfaces;
    }
}
