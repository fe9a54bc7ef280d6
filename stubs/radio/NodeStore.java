/*
 * Stand-in for a networked radio (a device), not a rebuild of one: the node store of one stand-in radio.
 * It is seeded from the radio's data file (format: see the top of radio.data). GET answers what is
 * stored; SET stores, queues a notification for the current session and runs the node's effect, if the
 * node has one (the few things the radio does by itself, in addEffects, one rule a line or two).
 */
package radio;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Consumer;

final class NodeStore {

    static final String FRIENDLY_NAME = "netRemote.sys.info.friendlyName";
    private static final String PLAY_NAME = "netRemote.play.info.name";
    private static final String PLAY_STATUS = "netRemote.play.status";
    private static final String PLAY_POSITION = "netRemote.play.position";
    private static final String PRESETS = "netRemote.nav.presets";
    private static final String NAV_STATUS = "netRemote.nav.status";
    private static final String NAV_LIST = "netremote.nav.list";
    private static final String NAV_SEARCH_TERM = "netRemote.nav.searchTerm";
    private static final String NAV_UP = "4294967295";
    private static final String STATUS_PLAYING = "2";
    private static final String VERSION = "netRemote.sys.info.version";
    private static final String ISU_VERSION = "netRemote.sys.isu.version";
    private static final String ISU_STATE = "netRemote.sys.isu.state";
    private static final String GROUP_CLIENTS = "netRemote.multiroom.group.attachedClients";
    private static final String NO_GROUP = "0";
    private static final String CLIENT = "1";
    private static final String SERVER = "2";
    private static final String CONNECTED_SSID = "netRemote.sys.net.wlan.connectedSSID";

    /** Tells the radio with a UDN to take a group role, id and name (StandInRadio.tellRadio). */
    interface GroupMessenger {
        void tell(String udn, String state, String groupId, String groupName);
    }

    /** A node's wire type and its value as it goes on the wire (a number, text, or hex bytes). */
    static final class Value {
        final String type;
        final String text;

        Value(String type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    /** One item of a list node: its key and its fields by name, in order. */
    static final class Item {
        final long key;
        final Map<String, Value> fields = new LinkedHashMap<>();

        Item(long key) {
            this.key = key;
        }
    }

    private final String mDataFile;
    private final String mName;
    private final Map<String, Consumer<String>> mEffects = new HashMap<>();
    private final Set<String> mQueue = new LinkedHashSet<>();
    private final Random mRandom = new Random();
    private Map<String, Value> mNodes;
    private Map<String, TreeMap<Long, Item>> mLists;
    private String mSession;
    private String mNavLevel;
    private String mTitle;
    private int mTrack;
    private GroupMessenger mGroupMessenger;

    NodeStore(String dataFile, String name) throws IOException {
        mDataFile = dataFile;
        mName = name;
        load();
        addEffects();
    }

    /** What the radio does by itself after a SET of a node; the value set is v. */
    private void addEffects() {
        // Play control STOP, PLAY, PAUSE set the play status (STOPPED, PLAYING, PAUSED); NEXT, PREVIOUS change the item.
        effect("netRemote.play.control", v -> {
            int command = Integer.parseInt(v);
            if (command <= 2) change(PLAY_STATUS, new String[]{"6", STATUS_PLAYING, "3"}[command]);
            else if (command <= 4) skip(command == 3 ? 1 : -1);
            if (command == 0 || command >= 3) change(PLAY_POSITION, "0");
        });
        // A new mode plays the mode's label and its navigation starts at the top; the radio reports the
        // mode once it has switched, also to the session that set it.
        effect("netRemote.sys.mode", v -> {
            Item mode = item("netRemote.sys.caps.validModes", v);
            if (mode != null) play(mode.fields.get("label").text);
            navigate("");
            queue(key("netRemote.sys.mode"));
        });
        effect("netRemote.nav.state", v -> navigate(""));
        // Navigate enters the folder with the key given, 0xFFFFFFFF goes up a level.
        effect("netRemote.nav.action.navigate", v -> navigate(v.equals(NAV_UP)
                ? mNavLevel.substring(0, Math.max(0, mNavLevel.lastIndexOf('/'))) : mNavLevel + "/" + v));
        effect("netRemote.nav.action.selectItem", v -> {
            Item item = item(NAV_LIST + mNavLevel, v);
            if (item != null && item.fields.get("type").text.equals("1")) play(item.fields.get("name").text);
        });
        effect("netRemote.nav.action.selectPreset", v -> {
            Item preset = item(PRESETS, v);
            if (preset != null && !preset.fields.get("name").text.isEmpty()) play(preset.fields.get("name").text);
        });
        // Setup: the commit leaves the set-up access point for the network set, Wi-Fi unless the wired interface is on;
        // WPS joins the first network of the scan list that offers it.
        effect("netRemote.sys.net.commitChanges", v -> {
            if (v.equals("1")) change(CONNECTED_SSID,
                    get("netRemote.sys.net.wired.interfaceEnable").text.equals("1") ? "" : get("netRemote.sys.net.wlan.setSSID").text);
        });
        effect("netRemote.sys.net.wlan.wpsPushButton", v -> {
            if (!v.equals("1")) return;
            for (Item network : mLists.get(key("netRemote.sys.net.wlan.scanList")).values()) {
                if (network.fields.get("wpsCapability").text.equals("1")) {
                    change(CONNECTED_SSID, network.fields.get("ssid").text);
                    return;
                }
            }
        });
        // Software update: a check finds the version on offer (isu.version, when not the radio's own); an
        // update takes it at once.
        effect("netRemote.sys.isu.control", v -> {
            String offered = get(ISU_VERSION).text;
            boolean available = !offered.isEmpty() && !offered.equals(get(VERSION).text);
            if (v.equals("2")) change(ISU_STATE, available ? "2" : "3");
            if (v.equals("1") && available) {
                change(VERSION, offered);
                change("netRemote.sys.isu.softwareUpdateProgress", "100");
                change(ISU_STATE, "0");
            }
        });
        // Add preset stores what plays under the key given and reports it; preset delete empties the key's preset.
        effect("netRemote.play.addPreset", v -> {
            Item preset = item(PRESETS, v);
            if (preset != null) preset.fields.put("name", new Value("c8_array", get(PLAY_NAME).text));
            change("netRemote.play.addPresetStatus", preset != null ? "0" : "1");
        });
        effect("netRemote.nav.preset.delete", v -> {
            Item preset = item(PRESETS, v);
            if (preset != null) preset.fields.put("name", new Value("c8_array", ""));
        });
        effect("netRemote.sys.factoryReset", v -> {
            if (v.equals("1")) reset();
        });
        // Multiroom: create makes this radio the server of a new group; a client added (by its UDN) goes
        // into the client list and is told to be a CLIENT of the group; one removed, or every client when
        // the group is destroyed, is told to be in no group; a new group name is told to the clients.
        effect("netRemote.multiroom.group.create", v -> {
            mLists.get(key(GROUP_CLIENTS)).clear();
            setGroup(SERVER, UUID.randomUUID().toString(), v);
        });
        effect("netRemote.multiroom.group.addClient", v -> {
            TreeMap<Long, Item> clients = mLists.get(key(GROUP_CLIENTS));
            long slot = 0;
            while (clients.containsKey(slot)) slot++;
            Item client = new Item(slot);
            client.fields.put("udn", new Value("c8_array", v));
            clients.put(client.key, client);
            mGroupMessenger.tell(v, CLIENT, get("netRemote.multiroom.group.id").text, get("netRemote.multiroom.group.name").text);
        });
        effect("netRemote.multiroom.group.removeClient", v -> {
            mLists.get(key(GROUP_CLIENTS)).values().removeIf(client -> client.fields.get("udn").text.equals(v));
            mGroupMessenger.tell(v, NO_GROUP, "", "");
        });
        effect("netRemote.multiroom.group.name", v -> {
            for (Item client : mLists.get(key(GROUP_CLIENTS)).values()) mGroupMessenger.tell(client.fields.get("udn").text, CLIENT, get("netRemote.multiroom.group.id").text, v);
        });
        effect("netRemote.multiroom.group.destroy", v -> {
            if (!v.equals("1")) return;
            for (Item client : mLists.get(key(GROUP_CLIENTS)).values()) mGroupMessenger.tell(client.fields.get("udn").text, NO_GROUP, "", "");
            mLists.get(key(GROUP_CLIENTS)).clear();
            setGroup(NO_GROUP, "", "");
        });
    }

    void setGroupMessenger(GroupMessenger groupMessenger) {
        mGroupMessenger = groupMessenger;
    }

    /** This radio's group role (0 no group, 1 client, 2 server), group id and name, as the radio sets them itself. */
    synchronized void setGroup(String state, String groupId, String groupName) {
        change("netRemote.multiroom.group.state", state);
        change("netRemote.multiroom.group.id", groupId);
        change("netRemote.multiroom.group.name", groupName);
    }

    private void effect(String path, Consumer<String> rule) {
        mEffects.put(key(path), rule);
    }

    private void play(String title) {
        mTitle = title;
        mTrack = 1;
        change(PLAY_NAME, title);
        change(PLAY_STATUS, STATUS_PLAYING);
    }

    private void skip(int step) {
        mTrack = Math.max(1, mTrack + step);
        change(PLAY_NAME, mTrack == 1 ? mTitle : mTitle + " - track " + mTrack);
    }

    /** Goes to a level of the navigation tree ("" = top, "/K" = folder K in it); status FAIL when it has no list. */
    private void navigate(String level) {
        if (!mLists.containsKey(NAV_LIST + level)) {
            change(NAV_STATUS, "2");
            return;
        }
        mNavLevel = level;
        change(NAV_STATUS, "1");
    }

    /** Factory reset: every node and list back to the data file's values; the changed nodes are notified. */
    private void reset() {
        Map<String, Value> before = mNodes;
        try {
            load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, Value> node : mNodes.entrySet()) {
            Value old = before.get(node.getKey());
            if (old == null || !old.text.equals(node.getValue().text)) queue(node.getKey());
        }
    }

    private void load() throws IOException {
        mNodes = new HashMap<>();
        mLists = new HashMap<>();
        int lineNumber = 0;
        for (String line : Files.readAllLines(Paths.get(mDataFile), StandardCharsets.UTF_8)) {
            lineNumber++;
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            int bracket = line.indexOf('[');
            int space = line.indexOf(' ');
            if (bracket > 0 && (space < 0 || bracket < space)) {
                int close = line.indexOf(']');
                TreeMap<Long, Item> list = mLists.computeIfAbsent(key(line.substring(0, bracket)), k -> new TreeMap<>());
                String itemKey = line.substring(bracket + 1, close);
                if (itemKey.isEmpty()) {
                    list.clear();
                    continue;
                }
                Item item = new Item(Long.parseLong(itemKey));
                for (String field : line.substring(close + 1).trim().split(" \\| ")) {
                    int colon = field.indexOf(':');
                    int equals = field.indexOf('=');
                    item.fields.put(field.substring(0, colon), value(field.substring(colon + 1, equals), field.substring(equals + 1), lineNumber));
                }
                list.put(item.key, item);
            } else {
                String[] parts = line.split(" ", 3);
                mNodes.put(key(parts[0]), value(parts[1], parts.length > 2 ? parts[2] : "", lineNumber));
            }
        }
        mNodes.put(key(FRIENDLY_NAME), new Value("c8_array", mName));
        mNavLevel = "";
        mTitle = mNodes.containsKey(key(PLAY_NAME)) ? mNodes.get(key(PLAY_NAME)).text : "";
        mTrack = 1;
    }

    private Value value(String type, String text, int lineNumber) {
        String canonical = canonical(type, text);
        if (canonical == null) {
            throw new IllegalArgumentException(mDataFile + ":" + lineNumber + ": not a " + type + ": " + text);
        }
        return new Value(type, canonical);
    }

    /** The wire form of a value of the type, or null when it does not parse for the type. */
    private static String canonical(String type, String text) {
        if (text == null) return null;
        if (type.equals("c8_array")) return text;
        if (type.equals("array")) return text.matches("([0-9a-fA-F]{2})*") ? text : null;
        long min;
        long max;
        switch (type) {
            case "u8": case "e8": min = 0; max = 0xFFL; break;
            case "u16": min = 0; max = 0xFFFFL; break;
            case "u32": min = 0; max = 0xFFFFFFFFL; break;
            case "s8": min = Byte.MIN_VALUE; max = Byte.MAX_VALUE; break;
            case "s16": min = Short.MIN_VALUE; max = Short.MAX_VALUE; break;
            case "s32": min = Integer.MIN_VALUE; max = Integer.MAX_VALUE; break;
            default: return null;
        }
        try {
            long number = Long.parseLong(text.trim());
            return number >= min && number <= max ? Long.toString(number) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String key(String path) {
        return path.toLowerCase(Locale.ROOT);
    }

    private Item item(String listPath, String itemKey) {
        TreeMap<Long, Item> list = mLists.get(key(listPath));
        return list == null ? null : list.get(Long.parseLong(itemKey));
    }

    /** A leaf node, or null when the radio has no such node. */
    synchronized Value get(String path) {
        return mNodes.get(key(path));
    }

    /** The items of a list node in key order (the navigation list: of the current level), or null when there is no such list. */
    synchronized List<Item> list(String path) {
        String listKey = key(path);
        TreeMap<Long, Item> list = mLists.get(listKey.equals(NAV_LIST) ? NAV_LIST + mNavLevel : listKey);
        if (list == null) return null;
        List<Item> items = new ArrayList<>(list.values());
        // A search folder (type 2) lists those of its items whose names hold the search term.
        int slash = mNavLevel.lastIndexOf('/');
        Item folder = slash < 0 ? null : item(NAV_LIST + mNavLevel.substring(0, slash), mNavLevel.substring(slash + 1));
        if (listKey.equals(NAV_LIST) && folder != null && folder.fields.get("type").text.equals("2")) {
            String term = get(NAV_SEARCH_TERM).text.toLowerCase(Locale.ROOT);
            items.removeIf(item -> !item.fields.get("name").text.toLowerCase(Locale.ROOT).contains(term));
        }
        return items;
    }

    /** A SET by a controller (session null: one without a session); returns the FSAPI status. */
    synchronized String set(String path, String text, String session) {
        Value old = mNodes.get(key(path));
        if (old == null) return "FS_NODE_DOES_NOT_EXIST";
        String canonical = canonical(old.type, text);
        if (canonical == null) return "FS_PACKET_BAD";
        store(key(path), canonical, session);
        Consumer<String> effect = mEffects.get(key(path));
        if (effect != null) effect.accept(canonical);
        return "FS_OK";
    }

    /** A change the radio makes by itself: stored and queued for the current session. */
    private void change(String path, String text) {
        store(key(path), text, null);
    }

    private void store(String nodeKey, String text, String bySession) {
        mNodes.put(nodeKey, new Value(mNodes.get(nodeKey).type, text));
        if (mSession == null || !mSession.equals(bySession)) queue(nodeKey);
    }

    private void queue(String nodeKey) {
        if (mSession != null) {
            mQueue.add(nodeKey);
            notifyAll();
        }
    }

    /** Opens a new session, which replaces (invalidates) the old one. */
    synchronized String createSession() {
        String session;
        do {
            session = Integer.toString(1 + mRandom.nextInt(Integer.MAX_VALUE - 1));
        } while (session.equals(mSession));
        mSession = session;
        mQueue.clear();
        notifyAll();
        return session;
    }

    synchronized boolean isSession(String session) {
        return session != null && session.equals(mSession);
    }

    synchronized void deleteSession() {
        mSession = null;
        mQueue.clear();
        notifyAll();
    }

    /**
     * Long poll: the nodes changed for the session (lower-case paths with their values), at once when
     * some are queued, else after at most timeoutMillis (then empty); null when it is no longer the session.
     */
    synchronized Map<String, Value> takeNotifies(String session, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (session.equals(mSession) && mQueue.isEmpty() && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        if (!session.equals(mSession)) return null;
        Map<String, Value> changed = new LinkedHashMap<>();
        for (String nodeKey : mQueue) changed.put(nodeKey, mNodes.get(nodeKey));
        mQueue.clear();
        return changed;
    }
}
