package com.pritelor.components.multiroom;

import android.os.Looper;
import android.text.TextUtils;

import com.pritelor.NetRemoteLib.Discovery.IRadioDiscoveryListener;
import com.pritelor.NetRemoteLib.Node.BaseMultiroomGroupState;
import com.pritelor.NetRemoteLib.Node.BaseSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomCapsProtocolVersion;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientVolume0;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientVolume1;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientVolume2;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientVolume3;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupAddClient;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupAttachedClients;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupCreate;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupDestroy;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupId;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupMasterVolume;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupName;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupRemoveClient;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupState;
import com.pritelor.NetRemoteLib.Node.NodeSysAudioVolume;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsVolumeSteps;
import com.pritelor.NetRemoteLib.Node.NodeSysMode;
import com.pritelor.NetRemoteLib.Node.NumberNodeInfo;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.RadioNodeUtil;
import com.pritelor.components.multiroom.MultiroomOperationResult.OperationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The multiroom groups of the radios that discovery found: each group has one server and up to
 * MAX_CLIENTS clients, and each radio reports its own role, group id and name. The groups are read by
 * MultiroomRescanUtil (also when discovery finds, loses or updates a radio) and after each grouping
 * operation; the listeners then get onGroupingUpdate. Grouping operations run one queue at a time.
 * Volumes are in percent of the current radio's volume scale (0 .. its volume steps less one), the
 * same scale for the device (CLIENT_ID_DEVICE), the group master (CLIENT_ID_MASTER) and the clients.
 */
public class MultiroomGroupManager {

    public static final long CLIENT_ID_MASTER = -1;
    public static final long CLIENT_ID_DEVICE = 255;
    public static final int MAX_CLIENTS = 4;
    private static final long DEFAULT_MAX_VOLUME_STEPS = 32;
    private static final Class[] CLIENT_VOLUME_NODES = {NodeMultiroomClientVolume0.class, NodeMultiroomClientVolume1.class,
            NodeMultiroomClientVolume2.class, NodeMultiroomClientVolume3.class};

    private static MultiroomGroupManager mInstance;

    private final List<IMultiroomGroupingListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile List<MultiroomDeviceModel> mDevices = new ArrayList<>();
    private volatile boolean mIsOperationInProgress;
    private volatile long mMaxVolumeSteps = DEFAULT_MAX_VOLUME_STEPS;

    private MultiroomGroupManager() {
        NetRemoteManager.getInstance().addRadioDiscoveryListener(new IRadioDiscoveryListener() {
            @Override
            public void onRadioFound(Radio radio) {
                MultiroomRescanUtil.getInstance().rescanMultiroomDevicesAndGroups(false);
            }

            @Override
            public void onRadioLost(Radio radio) {
                MultiroomRescanUtil.getInstance().rescanMultiroomDevicesAndGroups(false);
            }

            @Override
            public void onRadioUpdated(Radio radio) {
                MultiroomRescanUtil.getInstance().rescanMultiroomDevicesAndGroups(false);
            }
        });
    }

    public static synchronized MultiroomGroupManager getInstance() {
        if (mInstance == null) {
            mInstance = new MultiroomGroupManager();
        }
        return mInstance;
    }

    public void addListener(IMultiroomGroupingListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(IMultiroomGroupingListener listener) {
        mListeners.remove(listener);
    }

    void notifyGroupingUpdate() {
        for (IMultiroomGroupingListener listener : mListeners) {
            listener.onGroupingUpdate();
        }
    }

    /**
     * Reads the role, group id, name and protocol version of every available multiroom radio, blocking; with
     * checkAvailability each radio is first asked whether it answers and can do multiroom.
     */
    synchronized void readDevices(boolean checkAvailability) {
        List<MultiroomDeviceModel> devices = new ArrayList<>();
        for (Radio radio : NetRemoteManager.getInstance().getRadios()) {
            if (checkAvailability) {
                radio.checkAvailability();
            }
            if (!radio.isAvailable() || !radio.isMultiroomCapable()) {
                continue;
            }
            Map<Class, NodeInfo> nodes = radio.getNodesSyncGetter(new Class[]{NodeMultiroomGroupState.class,
                    NodeMultiroomGroupId.class, NodeMultiroomGroupName.class, NodeMultiroomCapsProtocolVersion.class}).get();
            NodeMultiroomGroupState state = (NodeMultiroomGroupState) nodes.get(NodeMultiroomGroupState.class);
            if (state == null || state.getValueEnum() == null) {
                continue;
            }
            NodeMultiroomGroupId groupId = (NodeMultiroomGroupId) nodes.get(NodeMultiroomGroupId.class);
            NodeMultiroomGroupName groupName = (NodeMultiroomGroupName) nodes.get(NodeMultiroomGroupName.class);
            NodeMultiroomCapsProtocolVersion version = (NodeMultiroomCapsProtocolVersion) nodes.get(NodeMultiroomCapsProtocolVersion.class);
            boolean isGrouped = state.getValueEnum() != BaseMultiroomGroupState.Ord.NO_GROUP && groupId != null;
            devices.add(new MultiroomDeviceModel(radio, isGrouped ? state.getValueEnum() : BaseMultiroomGroupState.Ord.NO_GROUP,
                    isGrouped ? groupId.getValue() : "", isGrouped && groupName != null ? groupName.getValue() : "",
                    version == null ? 0 : version.getValue()));
        }
        mDevices = devices;
    }

    /** True when there is nothing to show: no group and no radio. */
    public boolean listIsEmpty() {
        return getFlatGroupDeviceList().isEmpty();
    }

    /**
     * One header a group, by group name, then one row an available radio in no group (those that cannot
     * do multiroom too), by name. The current connection's row is active.
     */
    public List<MultiroomItemModel> getFlatGroupDeviceList() {
        List<MultiroomItemModel> groups = new ArrayList<>();
        List<MultiroomItemModel> speakers = new ArrayList<>();
        List<String> groupIds = new ArrayList<>();
        String currentGroupId = getCurrentGroupId();
        for (MultiroomDeviceModel device : mDevices) {
            if (device.mGroupRole != BaseMultiroomGroupState.Ord.NO_GROUP && !groupIds.contains(device.mGroupId)) {
                groupIds.add(device.mGroupId);
                MultiroomDeviceModel server = getServerDeviceFromGroupId(device.mGroupId);
                groups.add(new MultiroomItemModel(server == null ? null : server.mRadio, device.mGroupId,
                        device.mGroupName, true, device.mGroupId.equals(currentGroupId)));
            }
        }
        Radio currentRadio = NetRemoteManager.getInstance().getCurrentRadio();
        for (Radio radio : NetRemoteManager.getInstance().getRadios()) {
            MultiroomDeviceModel device = getDeviceByUdn(radio.getUDN());
            if (radio.isAvailable() && (device == null || device.mGroupRole == BaseMultiroomGroupState.Ord.NO_GROUP)) {
                speakers.add(new MultiroomItemModel(radio, "", "", false, radio.equals(currentRadio)));
            }
        }
        Comparator<MultiroomItemModel> byName = new Comparator<MultiroomItemModel>() {
            @Override
            public int compare(MultiroomItemModel lhs, MultiroomItemModel rhs) {
                return String.valueOf(lhs).compareToIgnoreCase(String.valueOf(rhs));
            }
        };
        Collections.sort(groups, byName);
        Collections.sort(speakers, byName);
        groups.addAll(speakers);
        return groups;
    }

    /** The group's server, or null. */
    public MultiroomDeviceModel getServerDeviceFromGroupId(String groupId) {
        for (MultiroomDeviceModel device : mDevices) {
            if (device.mGroupRole == BaseMultiroomGroupState.Ord.SERVER && device.mGroupId.equals(groupId)) {
                return device;
            }
        }
        return null;
    }

    /** The group's server and clients, in a new list. */
    public List<MultiroomDeviceModel> getAllDevicesForGroupId(String groupId) {
        List<MultiroomDeviceModel> devices = new ArrayList<>();
        for (MultiroomDeviceModel device : mDevices) {
            if (device.mGroupRole != BaseMultiroomGroupState.Ord.NO_GROUP && device.mGroupId.equals(groupId)) {
                devices.add(device);
            }
        }
        return devices;
    }

    /** The multiroom device of the radio with that UDN (Radio.getUDN()), or null. */
    public MultiroomDeviceModel getDeviceByUdn(String radioUdn) {
        for (MultiroomDeviceModel device : mDevices) {
            if (device.mRadio.getUDN().equals(radioUdn)) {
                return device;
            }
        }
        return null;
    }

    private MultiroomDeviceModel getDeviceByMultiroomUdn(String multiroomUdn) {
        for (MultiroomDeviceModel device : mDevices) {
            if (device.mMultiroomUDN.equals(multiroomUdn)) {
                return device;
            }
        }
        return null;
    }

    private MultiroomDeviceModel getCurrentDevice() {
        Radio currentRadio = NetRemoteManager.getInstance().getCurrentRadio();
        return currentRadio == null ? null : getDeviceByUdn(currentRadio.getUDN());
    }

    /** The current radio's group id, or null when it is in no group. */
    public String getCurrentGroupId() {
        MultiroomDeviceModel device = getCurrentDevice();
        return device != null && device.mGroupRole != BaseMultiroomGroupState.Ord.NO_GROUP ? device.mGroupId : null;
    }

    /** The current radio's group name, or null when it is in no group. */
    public String getCurrentGroupName() {
        MultiroomDeviceModel device = getCurrentDevice();
        return device != null && device.mGroupRole != BaseMultiroomGroupState.Ord.NO_GROUP ? device.mGroupName : null;
    }

    /** From the groups last read; does not block. */
    public boolean isCurrentDeviceInAnyMultiroomGroup() {
        return getCurrentGroupId() != null;
    }

    /** One row a device of the current radio's group; empty when it is in no group. */
    public ArrayList<MultiroomItemModel> getItemsFromCurrentGroupOfDevice() {
        ArrayList<MultiroomItemModel> items = new ArrayList<>();
        String groupId = getCurrentGroupId();
        if (groupId != null) {
            for (MultiroomDeviceModel device : getAllDevicesForGroupId(groupId)) {
                items.add(new MultiroomItemModel(device.mRadio, groupId, device.mGroupName, false, true));
            }
        }
        return items;
    }

    public boolean isOperationInProgress() {
        return mIsOperationInProgress;
    }

    /**
     * Runs the operations in order, blocking (never on the UI thread; one queue at a time), and stops
     * at the first that fails. The groups are read again after each one, and the listeners get
     * onGroupingUpdate at the end.
     *
     * @return SUCCESS, or the error of the operation that failed; never null
     */
    public synchronized MultiroomOperationResult executeOperations(List<MultiroomOperation> operations) {
        mIsOperationInProgress = true;
        try {
            MultiroomOperationResult result = new MultiroomOperationResult(OperationResult.SUCCESS, null);
            for (MultiroomOperation operation : operations) {
                result = execute(operation);
                readDevices(false);
                if (result.mOperationResult != OperationResult.SUCCESS) {
                    break;
                }
            }
            return result;
        } finally {
            mIsOperationInProgress = false;
            notifyGroupingUpdate();
        }
    }

    private MultiroomOperationResult execute(MultiroomOperation operation) {
        MultiroomDeviceModel device = getDeviceByMultiroomUdn(operation.mMultiroomDeviceUDN);
        switch (operation.mOperationType) {
            case CREATE_GROUP:
                if (device != null && !isModeStreamable(device.mRadio)) {
                    return new MultiroomOperationResult(OperationResult.STREAMABLE_MODE_NEEDED_ERR, device);
                }
                return result(device != null && leaveGroup(device) == OperationResult.SUCCESS
                        && device.mRadio.setNodeSync(new NodeMultiroomGroupCreate(operation.mGroupName)), OperationResult.CREATE_GROUP_ERR, device);
            case DESTROY_GROUP:
                MultiroomDeviceModel server = getServerDeviceFromGroupId(operation.mGroupId);
                return result(server != null && server.mRadio.setNodeSync(new NodeMultiroomGroupDestroy(1)), OperationResult.DESTROY_GROUP_ERR, device);
            case RENAME_GROUP:
                MultiroomDeviceModel renamedServer = getServerDeviceFromGroupId(operation.mGroupId);
                return result(renamedServer != null && renamedServer.mRadio.setNodeSync(new NodeMultiroomGroupName(operation.mGroupName)),
                        OperationResult.CREATE_GROUP_ERR, device);
            default:
                if (device == null) {
                    return new MultiroomOperationResult(TextUtils.isEmpty(operation.mGroupId) && TextUtils.isEmpty(operation.mGroupName)
                            ? OperationResult.UNGROUP_DEVICE_ERR : OperationResult.ADD_CLIENT_ERR, null);
                }
                if (TextUtils.isEmpty(operation.mGroupId) && TextUtils.isEmpty(operation.mGroupName)) {
                    return new MultiroomOperationResult(leaveGroup(device), device);
                }
                return joinGroup(device, operation.mGroupId, operation.mGroupName);
        }
    }

    /** Takes the device out of its group: a client is removed by its server, a server ends the group. */
    private OperationResult leaveGroup(MultiroomDeviceModel device) {
        if (device.mGroupRole == BaseMultiroomGroupState.Ord.SERVER) {
            return device.mRadio.setNodeSync(new NodeMultiroomGroupDestroy(1)) ? OperationResult.SUCCESS : OperationResult.DESTROY_GROUP_ERR;
        }
        if (device.mGroupRole == BaseMultiroomGroupState.Ord.CLIENT) {
            MultiroomDeviceModel server = getServerDeviceFromGroupId(device.mGroupId);
            return server != null && server.mRadio.setNodeSync(new NodeMultiroomGroupRemoveClient(device.mMultiroomUDN))
                    ? OperationResult.SUCCESS : OperationResult.UNGROUP_DEVICE_ERR;
        }
        return OperationResult.SUCCESS;
    }

    /**
     * Makes the device a client of the group with that id, or with that name when the id is empty. A
     * server in a mode that a group cannot share is the error's device.
     */
    private MultiroomOperationResult joinGroup(MultiroomDeviceModel device, String groupId, String groupName) {
        MultiroomDeviceModel server = null;
        for (MultiroomDeviceModel candidate : mDevices) {
            if (candidate.mGroupRole == BaseMultiroomGroupState.Ord.SERVER && (TextUtils.isEmpty(groupId)
                    ? candidate.mGroupName.equals(groupName) : candidate.mGroupId.equals(groupId))) {
                server = candidate;
            }
        }
        if (server == null) {
            return new MultiroomOperationResult(OperationResult.ADD_CLIENT_ERR, device);
        }
        if (device.mGroupRole != BaseMultiroomGroupState.Ord.NO_GROUP && device.mGroupId.equals(server.mGroupId)) {
            return new MultiroomOperationResult(OperationResult.SUCCESS, device);
        }
        if (device.mProtocolVersion != server.mProtocolVersion) {
            return new MultiroomOperationResult(OperationResult.DIFFERENT_MR_VERSION_ERR, device);
        }
        if (!isModeStreamable(server.mRadio)) {
            return new MultiroomOperationResult(OperationResult.STREAMABLE_MODE_NEEDED_ERR, server);
        }
        OperationResult left = leaveGroup(device);
        if (left != OperationResult.SUCCESS) {
            return new MultiroomOperationResult(left, device);
        }
        NodeMultiroomGroupAttachedClients clients = server.mRadio.getNodeSyncGetter(NodeMultiroomGroupAttachedClients.class).get();
        if (clients == null) {
            return new MultiroomOperationResult(OperationResult.ADD_CLIENT_ERR, device);
        }
        if (clients.getEntries().size() >= MAX_CLIENTS) {
            return new MultiroomOperationResult(OperationResult.ADD_CLIENT_MAX_CLIENT_ERR, device);
        }
        return result(server.mRadio.setNodeSync(new NodeMultiroomGroupAddClient(device.mMultiroomUDN)), OperationResult.ADD_CLIENT_ERR, device);
    }

    /** Whether a group can share the radio's current mode; a mode that cannot be read counts as one it can. */
    private static boolean isModeStreamable(Radio radio) {
        Map<Class, NodeInfo> nodes = radio.getNodesSyncGetter(new Class[]{NodeSysMode.class, NodeSysCapsValidModes.class}).get();
        NodeSysMode mode = (NodeSysMode) nodes.get(NodeSysMode.class);
        NodeSysCapsValidModes modes = (NodeSysCapsValidModes) nodes.get(NodeSysCapsValidModes.class);
        BaseSysCapsValidModes.ListItem item = mode == null || modes == null ? null : (BaseSysCapsValidModes.ListItem) modes.GetModeAsListItem(mode);
        return item == null || item.getStreamable();
    }

    private static MultiroomOperationResult result(boolean success, OperationResult error, MultiroomDeviceModel device) {
        return new MultiroomOperationResult(success ? OperationResult.SUCCESS : error, device);
    }

    /** Reads the current radio's volume steps, blocking. */
    public void initVolumeSteps() {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        NodeSysCapsVolumeSteps steps = radio == null ? null : radio.getNodeSyncGetter(NodeSysCapsVolumeSteps.class).get();
        if (steps != null && steps.getValue() > 1) {
            mMaxVolumeSteps = steps.getValue() - 1;
        }
    }

    /** The highest volume value: the current radio's volume steps less one (as last read). */
    public long getMaxVolumeSteps() {
        return mMaxVolumeSteps;
    }

    /** The current radio's volume in percent, read blocking; 0 when it cannot be read. */
    public int getVolume(long clientId) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        Class nodeClass = volumeNodeClass(clientId);
        if (radio == null || nodeClass == null) {
            return 0;
        }
        NodeInfo node = radio.getNodeSyncGetter(nodeClass).get();
        return node == null ? 0 : RadioNodeUtil.convertValueToPercent(((NumberNodeInfo) node).getValue(), mMaxVolumeSteps);
    }

    /**
     * Writes the volume to the current radio when updateRemoteNode is true: queued on the UI thread, else
     * blocking, so that a volume read that follows gets it.
     */
    public void setVolume(int percent, long clientId, boolean updateRemoteNode) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (!updateRemoteNode || radio == null) {
            return;
        }
        long value = Math.round(Math.max(0, Math.min(100, percent)) * mMaxVolumeSteps / 100.0);
        Class nodeClass = volumeNodeClass(clientId);
        if (nodeClass != null) {
            try {
                NodeInfo node = (NodeInfo) nodeClass.getConstructor(long.class).newInstance(value);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    radio.setNode(node, false);
                } else {
                    radio.setNodeSync(node);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The group's master volume while the current radio is grouped, else the radio's own volume. */
    public void setMainVolume(int percent, boolean updateRemoteNode) {
        setVolume(percent, isCurrentDeviceInAnyMultiroomGroup() ? CLIENT_ID_MASTER : CLIENT_ID_DEVICE, updateRemoteNode);
    }

    /** The volume node of a client id: the master's, the device's or a client slot's; null for another id. */
    private static Class volumeNodeClass(long clientId) {
        if (clientId == CLIENT_ID_MASTER) {
            return NodeMultiroomGroupMasterVolume.class;
        }
        if (clientId == CLIENT_ID_DEVICE) {
            return NodeSysAudioVolume.class;
        }
        return clientId >= 0 && clientId < CLIENT_VOLUME_NODES.length ? CLIENT_VOLUME_NODES[(int) clientId] : null;
    }
}
