package com.pritelor.components.common;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Settings of the components. */
public class FsComponentsConfig {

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
