package com.belrorel.localmediaplayback.utils;

import java.util.Locale;

public class WifiHelper {

    /**
     * Formats an address as WifiInfo.getIpAddress gives it (first octet in the low byte) as "a.b.c.d".
     * For example, 0x0100007f gives "127.0.0.1". Returns null for 0, which means no address.
     */
    public static String formatIpAddress(int ipAddress) {
        if (ipAddress == 0) {
            return null;
        }
        return String.format(Locale.US, "%d.%d.%d.%d", ipAddress & 0xff, (ipAddress >> 8) & 0xff,
                (ipAddress >> 16) & 0xff, (ipAddress >> 24) & 0xff);
    }
}
