/*
 * Stand-in for a networked radio (a device), not a rebuild of one: its SSDP part. It joins the SSDP
 * group on one interface (loopback by default), answers an M-SEARCH for a media renderer that comes
 * from this machine, and announces the radio with ssdp:alive on start and ssdp:byebye on stop.
 */
package radio;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class Ssdp implements Runnable {

    static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final List<String> SEARCH_TARGETS = Arrays.asList("ssdp:all", "upnp:rootdevice", MEDIA_RENDERER);
    private static final InetSocketAddress GROUP = new InetSocketAddress("239.255.255.250", 1900);

    private final DatagramChannel mChannel;
    private final String mUdn;
    private final String mLocation;

    Ssdp(String interfaceName, String udn, int httpPort) throws IOException {
        NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
        if (networkInterface == null) throw new IOException("no network interface " + interfaceName);
        mUdn = udn;
        mLocation = "http://127.0.0.1:" + httpPort + "/dd.xml";
        mChannel = DatagramChannel.open(StandardProtocolFamily.INET)
                .setOption(StandardSocketOptions.SO_REUSEADDR, true)
                .bind(new InetSocketAddress(GROUP.getPort()))
                .setOption(StandardSocketOptions.IP_MULTICAST_IF, networkInterface)
                .setOption(StandardSocketOptions.IP_MULTICAST_LOOP, true);
        mChannel.join(GROUP.getAddress(), networkInterface);
    }

    /** Sends NOTIFY with NTS ssdp:alive or ssdp:byebye to the group. */
    void announce(String nts) throws IOException {
        send("NOTIFY * HTTP/1.1\r\n"
                + "HOST: 239.255.255.250:1900\r\n"
                + "CACHE-CONTROL: max-age=1800\r\n"
                + "LOCATION: " + mLocation + "\r\n"
                + "NT: " + MEDIA_RENDERER + "\r\n"
                + "NTS: " + nts + "\r\n"
                + "SERVER: Linux UPnP/1.0 Stand-in radio/1.0\r\n"
                + "USN: uuid:" + mUdn + "::" + MEDIA_RENDERER + "\r\n\r\n", GROUP);
    }

    void close() throws IOException {
        mChannel.close();
    }

    /** Answers M-SEARCHes until the channel is closed. */
    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(2048);
        try {
            while (true) {
                buffer.clear();
                SocketAddress sender = mChannel.receive(buffer);
                String message = new String(buffer.array(), 0, buffer.position(), StandardCharsets.UTF_8);
                String searchTarget = header(message, "ST");
                if (message.startsWith("M-SEARCH") && message.contains("\"ssdp:discover\"")
                        && SEARCH_TARGETS.contains(searchTarget) && isThisMachine(sender)) {
                    send("HTTP/1.1 200 OK\r\n"
                            + "CACHE-CONTROL: max-age=1800\r\n"
                            + "EXT:\r\n"
                            + "LOCATION: " + mLocation + "\r\n"
                            + "SERVER: Linux UPnP/1.0 Stand-in radio/1.0\r\n"
                            + "ST: " + searchTarget + "\r\n"
                            + "USN: uuid:" + mUdn + "::" + searchTarget + "\r\n\r\n", sender);
                }
            }
        } catch (ClosedChannelException e) {
            // stopped
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void send(String message, SocketAddress to) throws IOException {
        mChannel.send(ByteBuffer.wrap(message.getBytes(StandardCharsets.UTF_8)), to);
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toUpperCase(Locale.ROOT).equals(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    /** Answers go only to this machine: every run stays on it. */
    private static boolean isThisMachine(SocketAddress sender) throws IOException {
        InetAddress address = ((InetSocketAddress) sender).getAddress();
        return address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
    }
}
