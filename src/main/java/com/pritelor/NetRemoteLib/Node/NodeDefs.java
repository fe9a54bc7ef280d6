/*
 * Maps each node class to its FSAPI path and back, and builds node objects from reply XML by
 * reflection. The static block fills two maps through add(): PATHS is keyed by the exact class and
 * CLASSES by the lower-cased path. getPath() looks a class up, climbing its superclasses if
 * needed. getNodeClass() turns a path back into a class, isList() tells list nodes apart, and
 * createNode() calls the Node constructor of the chosen class. add() is private and only the
 * static block calls it, so the maps are filled once at class initialization and only read after
 * that.
 */
package com.pritelor.NetRemoteLib.Node;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The table of node classes and their FSAPI paths. A new node is a small class (see NumberNodeInfo,
 * TextNodeInfo, EnumNodeInfo, ListNodeInfo) plus one line here.
 */
public class NodeDefs {

    /** The XML of a reply does not hold what the node needs. */
    public static class NodeParseErrorException extends Exception {
        /**
         * Extends Exception, so it is checked: each parsing constructor must declare it, as the
         * node classes here do, and createNode() passes it on unchanged.
         */
        public NodeParseErrorException(String message) {
            super(message);
        }
    }

    /**
     * Keyed by the exact class, so getPath() has to climb superclasses to reach an entry for a
     * subclass.
     */
    private static final Map<Class<?>, String> PATHS = new HashMap<Class<?>, String>();
    /**
     * Keyed by the lower-cased path so lookups ignore case, e.g. netremote.sys.power maps to
     * NodeSysPower.
     */
    private static final Map<String, Class<?>> CLASSES = new HashMap<String, Class<?>>();

    static {
        // Each line makes one entry in both maps; if a class or a path were added twice, the later
        // add() would overwrite the earlier one in that map and leave the two maps disagreeing.
        add(NodeSysInfoFriendlyName.class, "netRemote.sys.info.friendlyName");
        add(NodeSysInfoControllerName.class, "netRemote.sys.info.controllerName");
        add(NodeSysInfoVersion.class, "netRemote.sys.info.version");
        add(NodeSysFactoryReset.class, "netRemote.sys.factoryReset");
        add(NodeSysPower.class, "netRemote.sys.power");
        add(NodeSysMode.class, "netRemote.sys.mode");
        add(NodeSysCapsValidModes.class, "netRemote.sys.caps.validModes");
        add(NodeSysCapsClockSourceList.class, "netRemote.sys.caps.clockSourceList");
        add(NodeSysCapsUtcSettingsList.class, "netRemote.sys.caps.utcSettingsList");
        add(NodeSysAudioVolume.class, "netRemote.sys.audio.volume");
        add(NodeSysAudioMute.class, "netRemote.sys.audio.mute");
        add(NodeSysIpodDockStatus.class, "netRemote.sys.ipod.dockStatus");
        add(NodeSysIsuControl.class, "netRemote.sys.isu.control");
        add(NodeSysIsuState.class, "netRemote.sys.isu.state");
        add(NodeSysIsuMandatory.class, "netRemote.sys.isu.mandatory");
        add(NodeSysIsuVersion.class, "netRemote.sys.isu.version");
        add(NodeSysIsuSummary.class, "netRemote.sys.isu.summary");
        add(NodeSysNetWlanConnectedSSID.class, "netRemote.sys.net.wlan.connectedSSID");
        add(NodeSysNetWlanRssi.class, "netRemote.sys.net.wlan.rssi");
        add(NodeSysNetWlanMacAddress.class, "netRemote.sys.net.wlan.macAddress");
        add(NodeSysNetWlanScanList.class, "netRemote.sys.net.wlan.scanList");
        add(NodeSysNetWiredInterfaceEnable.class, "netRemote.sys.net.wired.interfaceEnable");
        add(NodeSysNetWiredMacAddress.class, "netRemote.sys.net.wired.macAddress");
        add(NodeSysNetWlanScan.class, "netRemote.sys.net.wlan.scan");
        add(NodeSysNetWlanSetSSID.class, "netRemote.sys.net.wlan.setSSID");
        add(NodeSysNetWlanSetPassphrase.class, "netRemote.sys.net.wlan.setPassphrase");
        add(NodeSysNetWlanSetAuthType.class, "netRemote.sys.net.wlan.setAuthType");
        add(NodeSysNetWlanSetEncType.class, "netRemote.sys.net.wlan.setEncType");
        add(NodeSysNetIpConfigDhcp.class, "netRemote.sys.net.ipConfig.dhcp");
        add(NodeSysNetIpConfigAddress.class, "netRemote.sys.net.ipConfig.address");
        add(NodeSysNetIpConfigSubnetMask.class, "netRemote.sys.net.ipConfig.subnetMask");
        add(NodeSysNetIpConfigGateway.class, "netRemote.sys.net.ipConfig.gateway");
        add(NodeSysNetIpConfigDnsPrimary.class, "netRemote.sys.net.ipConfig.dnsPrimary");
        add(NodeSysNetIpConfigDnsSecondary.class, "netRemote.sys.net.ipConfig.dnsSecondary");
        add(NodeSysNetCommitChanges.class, "netRemote.sys.net.commitChanges");
        add(NodeSysNetWlanWpsPushButton.class, "netRemote.sys.net.wlan.wpsPushButton");
        add(NodePlayInfoName.class, "netRemote.play.info.name");
        add(NodePlayInfoText.class, "netRemote.play.info.text");
        add(NodePlayInfoArtist.class, "netRemote.play.info.artist");
        add(NodePlayInfoAlbum.class, "netRemote.play.info.album");
        add(NodePlayInfoDuration.class, "netRemote.play.info.duration");
        add(NodePlayInfoDescription.class, "netRemote.play.info.description");
        add(NodePlayInfoAlbumDescription.class, "netRemote.play.info.albumDescription");
        add(NodePlayInfoArtistDescription.class, "netRemote.play.info.artistDescription");
        add(NodePlayStatus.class, "netRemote.play.status");
        add(NodePlayErrorStr.class, "netRemote.play.errorStr");
        add(NodePlayCaps.class, "netRemote.play.caps");
        add(NodePlayControl.class, "netRemote.play.control");
        add(NodePlayPosition.class, "netRemote.play.position");
        add(NodePlayRate.class, "netRemote.play.rate");
        add(NodePlayRepeat.class, "netRemote.play.repeat");
        add(NodePlayShuffle.class, "netRemote.play.shuffle");
        add(NodePlayShuffleStatus.class, "netRemote.play.shuffleStatus");
        add(NodePlayAddPresetStatus.class, "netRemote.play.addPresetStatus");
        add(NodeNavCaps.class, "netRemote.nav.caps");
        add(NodeNavState.class, "netRemote.nav.state");
        add(NodeNavStatus.class, "netRemote.nav.status");
        add(NodeNavList.class, "netRemote.nav.list");
        add(NodeNavActionNavigate.class, "netRemote.nav.action.navigate");
        add(NodeNavActionSelectItem.class, "netRemote.nav.action.selectItem");
        add(NodeNavSearchTerm.class, "netRemote.nav.searchTerm");
        add(NodeNavFormItem.class, "netRemote.nav.form.item");
        add(NodeNavFormData.class, "netRemote.nav.form.data");
        add(NodeNavFormButton.class, "netRemote.nav.form.button");
        add(NodeNavActionContext.class, "netRemote.nav.action.context");
        add(NodeNavContextList.class, "netRemote.nav.context.list");
        add(NodeNavContextNavigate.class, "netRemote.nav.context.navigate");
        add(NodePlayInfoGraphicUri.class, "netRemote.play.info.graphicUri");
        add(NodePlayAddPreset.class, "netRemote.play.addPreset");
        add(NodeNavPresets.class, "netRemote.nav.presets");
        add(NodeNavActionSelectPreset.class, "netRemote.nav.action.selectPreset");
        add(NodeNavPresetDelete.class, "netRemote.nav.preset.delete");
        add(NodeMultiroomGroupState.class, "netRemote.multiroom.group.state");
        add(NodeMultiroomGroupMasterVolume.class, "netRemote.multiroom.group.masterVolume");
        add(NodeMultiroomClientMute0.class, "netRemote.multiroom.client.mute0");
        add(NodeMultiroomClientMute1.class, "netRemote.multiroom.client.mute1");
        add(NodeMultiroomClientMute2.class, "netRemote.multiroom.client.mute2");
        add(NodeMultiroomClientMute3.class, "netRemote.multiroom.client.mute3");
        add(NodeSysCapsVolumeSteps.class, "netRemote.sys.caps.volumeSteps");
        add(NodeMultiroomGroupId.class, "netRemote.multiroom.group.id");
        add(NodeMultiroomGroupName.class, "netRemote.multiroom.group.name");
        add(NodeMultiroomGroupAttachedClients.class, "netRemote.multiroom.group.attachedClients");
        add(NodeMultiroomGroupCreate.class, "netRemote.multiroom.group.create");
        add(NodeMultiroomGroupAddClient.class, "netRemote.multiroom.group.addClient");
        add(NodeMultiroomGroupRemoveClient.class, "netRemote.multiroom.group.removeClient");
        add(NodeMultiroomGroupDestroy.class, "netRemote.multiroom.group.destroy");
        add(NodeMultiroomCapsProtocolVersion.class, "netRemote.multiroom.caps.protocolVersion");
        add(NodeMultiroomClientVolume0.class, "netRemote.multiroom.client.volume0");
        add(NodeMultiroomClientVolume1.class, "netRemote.multiroom.client.volume1");
        add(NodeMultiroomClientVolume2.class, "netRemote.multiroom.client.volume2");
        add(NodeMultiroomClientVolume3.class, "netRemote.multiroom.client.volume3");
        // NodeBluetoothConnectedDevices is a ListNodeInfo through BaseBluetoothConnectedDevices,
        // so isList() is true for it, while the list version on the next line is a plain number.
        add(NodeBluetoothDiscoverableState.class, "netRemote.bluetooth.discoverableState");
        add(NodeBluetoothConnectedDevices.class, "netRemote.bluetooth.connectedDevices");
        add(NodeBluetoothConnectedDevicesListVersion.class, "netRemote.bluetooth.connectedDevicesListVersion");
        add(NodeCastTos.class, "netRemote.cast.tos");
        add(NodeCastVersion.class, "netRemote.cast.version");
        add(NodeCastUsageReport.class, "netRemote.cast.usageReport");
        add(NodeCastAppName.class, "netRemote.cast.appName");
        add(NodeSysLang.class, "netRemote.sys.lang");
        add(NodeSysCapsValidLang.class, "netRemote.sys.caps.validLang");
        add(NodeSysAudioEqPreset.class, "netRemote.sys.audio.eqPreset");
        add(NodeSysCapsEqPresets.class, "netRemote.sys.caps.eqPresets");
        add(NodeSysClockSource.class, "netRemote.sys.clock.source");
        add(NodeSysClockUtcOffset.class, "netRemote.sys.clock.utcOffset");
        add(NodeSysClockDst.class, "netRemote.sys.clock.dst");
        add(NodeSysClockMode.class, "netRemote.sys.clock.mode");
        add(NodeSysAudioExtStaticDelay.class, "netRemote.sys.audio.extStaticDelay");
        add(NodeSysCapsExtStaticDelayMax.class, "netRemote.sys.caps.extStaticDelayMax");
        // NodeAirableSoundQuality is a NumberNodeInfo, so its value is a plain number with no Ord
        // to map.
        add(NodeAirableSoundQuality.class, "netRemote.airable.soundQuality");
        add(NodeSysIsuSoftwareUpdateProgress.class, "netRemote.sys.isu.softwareUpdateProgress");
    }

    /**
     * Stores both directions. The path is lower-cased with Locale.ROOT so the key is the same
     * under every default locale; under a Turkish default, connectedSSID would become
     * connectedssıd with a dotless ı.
     */
    private static void add(Class<?> nodeClass, String path) {
        PATHS.put(nodeClass, path);
        CLASSES.put(path.toLowerCase(Locale.ROOT), nodeClass);
    }

    /** The path of a node class (or of the nearest class above it in the table), or null. */
    public static String getPath(Class nodeClass) {
        // Walks from the class up through its superclasses until one is in PATHS, e.g. a subclass
        // of NodeSysPower with no entry of its own gets netRemote.sys.power.
        for (Class<?> c = nodeClass; c != null; c = c.getSuperclass()) {
            String path = PATHS.get(c);
            if (path != null) {
                return path;
            }
        }
        // Reached when no class up to Object has an entry, e.g. getPath(BaseSysPower.class), since
        // the table lists only Node classes; a null argument also ends here without a pass through
        // the loop.
        return null;
    }

    /** The leaf class of a path, matched without regard to case, or null. */
    public static Class getNodeClass(String path) {
        // Lower-cases with the same Locale.ROOT as add(), so NETREMOTE.SYS.POWER and
        // netRemote.sys.power both give NodeSysPower; a path not in the table gives null.
        return path == null ? null : CLASSES.get(path.toLowerCase(Locale.ROOT));
    }

    public static boolean isList(Class nodeClass) {
        // True for any subclass of ListNodeInfo, e.g. NodeBluetoothConnectedDevices; a null class
        // makes isAssignableFrom throw NullPointerException.
        return ListNodeInfo.class.isAssignableFrom(nodeClass);
    }

    /** A new node of that class, built from the reply element that holds its value or items. */
    public static NodeInfo createNode(Class nodeClass, org.w3c.dom.Node element) throws NodeParseErrorException {
        try {
            // Needs a public constructor that takes an org.w3c.dom.Node, because getConstructor()
            // finds only public ones; an abstract class such as ListNodeInfo fails here with
            // InstantiationException.
            return (NodeInfo) nodeClass.getConstructor(org.w3c.dom.Node.class).newInstance(element);
        } catch (InvocationTargetException e) {
            // A parse error from the constructor is rethrown as it is, so it keeps its own message
            // with no class prefix.
            if (e.getCause() instanceof NodeParseErrorException) {
                throw (NodeParseErrorException) e.getCause();
            }
            // Any other cause, e.g. a runtime exception while reading the XML, becomes a parse
            // error whose text is the simple class name, such as NodeSysPower, followed by the
            // cause.
            throw new NodeParseErrorException(nodeClass.getSimpleName() + ": " + e.getCause());
        } catch (ReflectiveOperationException e) {
            // Reflection failed before the constructor ran: there was no public Node constructor,
            // the class was abstract, or access was refused. This catch must come after the
            // InvocationTargetException one, because that exception is a subclass and Java rejects
            // a subclass catch placed after its superclass.
            throw new NodeParseErrorException(nodeClass.getSimpleName() + ": " + e);
        }
    }
}
