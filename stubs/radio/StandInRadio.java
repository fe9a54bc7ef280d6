/*
 * Stand-in for a networked radio (a device), not a rebuild of one: one stand-in radio a process, for runs
 * and tests on this machine. It answers the radio's HTTP API (FSAPI: sessions with a PIN, GET, SET,
 * LIST_GET_NEXT, GET_MULTIPLE, GET_NOTIFIES, DELETE_SESSION) from a node store seeded from its data
 * file, and is a UPnP MediaRenderer (Renderer) whose device carries its description, icon and SSDP
 * discovery, all on loopback. A group server tells its client radios their group role over /multiroom
 * (the stand-ins' own channel, not part of the FSAPI), finding them by UDN through its UPnP registry.
 * The README's stand-in section and radio.data's header describe it; start-radios.sh starts radios
 * from the command line.
 *
 * Usage: java radio.StandInRadio --name NAME --udn UUID --pin PIN --port PORT(0 = any free) --data FILE
 *        [--interface lo]
 * Prints "READY <http port>" when it answers; on SIGTERM it sends ssdp:byebye and exits.
 */
package radio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInRadio {

    private static final long NOTIFIES_TIMEOUT_MILLIS = 5000;

    private final NodeStore mStore;
    private final String mUdn;
    private final String mPin;
    private final byte[] mIcon;
    private HttpServer mServer;
    private Renderer mRenderer;

    private StandInRadio(NodeStore store, String udn, String pin) throws IOException {
        mStore = store;
        mUdn = udn;
        mPin = pin;
        mIcon = icon();
        store.setGroupMessenger(this::tellRadio);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Map<String, String> options = new HashMap<>();
        options.put("--port", "0");
        options.put("--interface", "lo");
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        for (String required : new String[]{"--name", "--udn", "--pin", "--data"}) {
            if (!options.containsKey(required)) {
                System.err.println("usage: java radio.StandInRadio --name NAME --udn UUID --pin PIN --port PORT --data FILE [--interface lo]");
                System.exit(2);
            }
        }
        StandInRadio radio = new StandInRadio(new NodeStore(options.get("--data"), options.get("--name")),
                options.get("--udn"), options.get("--pin"));
        radio.start(Integer.parseInt(options.get("--port")), options.get("--interface"));
        System.out.println("READY " + radio.mServer.getAddress().getPort());
        System.out.flush();
    }

    private void start(int port, String interfaceName) throws Exception {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", this::handle);
        mServer.start();
        // The renderer's UPnP device carries the radio's description and SSDP (alive, answers, byebye).
        mRenderer = new Renderer(() -> mStore.get(NodeStore.FRIENDLY_NAME).text, mUdn, mIcon,
                URI.create("http://127.0.0.1:" + mServer.getAddress().getPort() + "/"), interfaceName);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            mRenderer.stop();
            mServer.stop(0);
        }));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/multiroom")) {
                Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
                mStore.setGroup(first(query, "state"), first(query, "id"), first(query, "name"));
                reply(exchange, 200, null, null);
            } else if (path.startsWith("/fsapi/")) {
                fsapi(exchange, path.substring("/fsapi/".length()).split("/"), query(exchange.getRequestURI().getRawQuery()));
            } else {
                reply(exchange, 404, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, null, null);
        } finally {
            exchange.close();
        }
    }

    /** One FSAPI request: operation, then node and list start where the operation takes them. */
    private void fsapi(HttpExchange exchange, String[] parts, Map<String, List<String>> query) throws Exception {
        String operation = parts[0];
        if (!mPin.equals(first(query, "pin"))) {
            reply(exchange, 403, null, null);
            return;
        }
        String session = first(query, "sid");
        boolean needsSession = operation.equals("GET_NOTIFIES") || operation.equals("DELETE_SESSION");
        if (!operation.equals("CREATE_SESSION") && (session != null || needsSession) && !mStore.isSession(session)) {
            reply(exchange, 404, null, null);
            return;
        }
        String body;
        switch (operation) {
            case "CREATE_SESSION":
                body = "<fsapiResponse><status>FS_OK</status><sessionId>" + mStore.createSession() + "</sessionId></fsapiResponse>";
                break;
            case "DELETE_SESSION":
                mStore.deleteSession();
                body = "<fsapiResponse><status>FS_OK</status></fsapiResponse>";
                break;
            case "GET":
                body = "<fsapiResponse>" + getAnswer(parts[1]) + "</fsapiResponse>";
                break;
            case "SET":
                body = "<fsapiResponse><status>" + mStore.set(parts[1], first(query, "value"), session) + "</status></fsapiResponse>";
                break;
            case "LIST_GET_NEXT":
                String maxItems = first(query, "maxItems");
                body = "<fsapiResponse>" + listAnswer(parts[1], Long.parseLong(parts[2]),
                        maxItems == null ? Integer.MAX_VALUE : Integer.parseInt(maxItems)) + "</fsapiResponse>";
                break;
            case "GET_MULTIPLE":
                StringBuilder answers = new StringBuilder("<fsapiGetMultipleResponse>");
                for (String node : query.getOrDefault("node", new ArrayList<>())) {
                    answers.append("<fsapiResponse><node>").append(escape(node)).append("</node>").append(getAnswer(node)).append("</fsapiResponse>");
                }
                body = answers.append("</fsapiGetMultipleResponse>").toString();
                break;
            case "GET_NOTIFIES":
                Map<String, NodeStore.Value> changed = mStore.takeNotifies(session, NOTIFIES_TIMEOUT_MILLIS);
                if (changed == null) {
                    reply(exchange, 404, null, null);
                    return;
                }
                StringBuilder notifies = new StringBuilder("<fsapiResponse><status>").append(changed.isEmpty() ? "FS_TIMEOUT" : "FS_OK").append("</status>");
                for (Map.Entry<String, NodeStore.Value> node : changed.entrySet()) {
                    notifies.append("<notify node=\"").append(escape(node.getKey())).append("\"><value>").append(value(node.getValue())).append("</value></notify>");
                }
                body = notifies.append("</fsapiResponse>").toString();
                break;
            default:
                reply(exchange, 404, null, null);
                return;
        }
        reply(exchange, 200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Tells the radio with that UDN its group role, id and name over its /multiroom; logs when it is not found. */
    private void tellRadio(String udn, String state, String groupId, String groupName) {
        try {
            URI location = mRenderer.locate(udn);
            if (location == null) {
                System.err.println("multiroom: no radio " + udn);
                return;
            }
            URL url = new URL(location.toURL(), "/multiroom?state=" + state + "&id=" + URLEncoder.encode(groupId, "UTF-8")
                    + "&name=" + URLEncoder.encode(groupName, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException | InterruptedException e) {
            System.err.println("multiroom: cannot reach " + udn + ": " + e);
        }
    }

    private String getAnswer(String node) {
        NodeStore.Value value = mStore.get(node);
        return value == null ? "<status>FS_NODE_DOES_NOT_EXIST</status>" : "<status>FS_OK</status><value>" + value(value) + "</value>";
    }

    /** The items whose key is above start, at most maxItems; listend when the list ends within them. */
    private String listAnswer(String node, long start, int maxItems) {
        List<NodeStore.Item> items = mStore.list(node);
        if (items == null) return "<status>FS_NODE_DOES_NOT_EXIST</status>";
        StringBuilder answer = new StringBuilder("<status>FS_OK</status>");
        int count = 0;
        boolean end = true;
        for (NodeStore.Item item : items) {
            if (item.key <= start) continue;
            if (count == maxItems) {
                end = false;
                break;
            }
            count++;
            answer.append("<item key=\"").append(item.key).append("\">");
            for (Map.Entry<String, NodeStore.Value> field : item.fields.entrySet()) {
                answer.append("<field name=\"").append(escape(field.getKey())).append("\">").append(value(field.getValue())).append("</field>");
            }
            answer.append("</item>");
        }
        if (count == 0) return "<status>FS_LIST_END</status>";
        return end ? answer.append("<listend/>").toString() : answer.toString();
    }

    /** A plain 48 x 48 icon: one solid square. */
    private static byte[] icon() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x2E7D32));
        graphics.fillRect(0, 0, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String value(NodeStore.Value value) {
        return "<" + value.type + ">" + escape(value.text) + "</" + value.type + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static Map<String, List<String>> query(String rawQuery) throws IOException {
        Map<String, List<String>> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String parameter : rawQuery.split("&")) {
            int equals = parameter.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? parameter : parameter.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(parameter.substring(equals + 1), "UTF-8");
            query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    private static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
