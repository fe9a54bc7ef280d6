/*
 * Stand-in for a networked radio (a device), not a rebuild of one: its SSDP part. It joins the SSDP
 * group on one interface (loopback by default), answers an M-SEARCH for a media renderer that comes
 * from this machine, and announces the radio with ssdp:alive on start and ssdp:byebye on stop. It also
 * finds another radio by its UDN (locate), for a group server telling its clients.
 */
package radio;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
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
    private final NetworkInterface mInterface;
    private final String mUdn;
    private final String mLocation;

    Ssdp(String interfaceName, String udn, int httpPort) throws IOException {
        NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
        if (networkInterface == null) throw new IOException("no network interface " + interfaceName);
        mUdn = udn;
        mInterface = networkInterface;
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

    /** The LOCATION of the radio with that UDN, from an M-SEARCH on this radio's interface; null when it does not answer. */
    String locate(String udn) throws IOException {
        try (MulticastSocket socket = new MulticastSocket(0)) {
            socket.setNetworkInterface(mInterface);
            socket.setSoTimeout(1000);
            byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: "
                    + MEDIA_RENDERER + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(search, search.length, GROUP));
            byte[] buffer = new byte[2048];
            while (true) {
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                socket.receive(answer);
                String message = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
                String usn = header(message, "USN");
                if (usn != null && usn.startsWith("uuid:" + udn + "::")) return header(message, "LOCATION");
            }
        } catch (SocketTimeoutException e) {
            return null;
        }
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
