package com.pritelor.components.multiroom;

import com.belnovik.MyDigitRadioPro.AppSteps;
import com.pritelor.NetRemoteLib.Node.BaseMultiroomGroupState;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupMasterVolume;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupState;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import radio.StandInRadios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MultiroomGroupManagerTest {

    @Rule
    public final AppSteps app = new AppSteps();

    @Test
    public void twoRadiosAreGroupedChangedAndUngrouped() throws Exception {
        final StandInRadios.StandIn kitchenStandIn = StandInRadios.start("Kitchen");
        final StandInRadios.StandIn hallStandIn = StandInRadios.start("Hall");
        final NetRemoteManager netRemote = NetRemoteManager.getInstance();
        final MultiroomGroupManager manager = MultiroomGroupManager.getInstance();
        netRemote.start();
        // Both radios must be discovered and report multiroom capability before the rescan is
        // started.
        Wait.until(() -> netRemote.getRadio(kitchenStandIn.udn) != null && netRemote.getRadio(kitchenStandIn.udn).isMultiroomCapable()
                && netRemote.getRadio(hallStandIn.udn) != null && netRemote.getRadio(hallStandIn.udn).isMultiroomCapable());
        MultiroomRescanUtil.getInstance().rescanMultiroomDevicesAndGroups(false);
        // Operations are built from the manager's device entries, so both radios must be known
        // before the first one.
        Wait.until(() -> manager.getDeviceByUdn(kitchenStandIn.udn) != null && manager.getDeviceByUdn(hallStandIn.udn) != null);
        Radio kitchen = netRemote.getRadio(kitchenStandIn.udn);
        Radio hall = netRemote.getRadio(hallStandIn.udn);

        // CREATE_GROUP is given no group id, only the new name; the group's id is then read back
        // from the kitchen's device entry.
        assertEquals(MultiroomOperationResult.OperationResult.SUCCESS,
                manager.executeOperations(Collections.singletonList(operation(MultiroomOperation.MultiroomGroupEditOperation.CREATE_GROUP,
                        kitchen, "", "Downstairs"))).mOperationResult);
        String groupId = manager.getDeviceByUdn(kitchen.getUDN()).mGroupId;
        // The radio that created the group is its server.
        assertEquals(kitchen, manager.getServerDeviceFromGroupId(groupId).mRadio);

        // ADD_REMOVE with a group id adds the speaker to that group; the same type with an empty
        // id and name removes it again further down.
        assertEquals(MultiroomOperationResult.OperationResult.SUCCESS,
                manager.executeOperations(Collections.singletonList(operation(MultiroomOperation.MultiroomGroupEditOperation.ADD_REMOVE_SPEAKER_TO_FROM_GROUP,
                        hall, groupId, "Downstairs"))).mOperationResult);
        assertEquals(BaseMultiroomGroupState.Ord.SERVER, role(kitchen));
        assertEquals(BaseMultiroomGroupState.Ord.CLIENT, role(hall));
        assertEquals(2, manager.getAllDevicesForGroupId(groupId).size());
        // The group's first row is its header, and its string form is the group name.
        MultiroomItemModel groupRow = groupRow(groupId);
        assertTrue(groupRow.getIsGroupHeader());
        assertEquals("Downstairs", groupRow.toString());

        // Connecting to the kitchen makes it the current device, which the group-membership check
        // and the volume calls below use.
        netRemote.connect(kitchen, kitchenStandIn.pin, null);
        Wait.until(netRemote::checkConnection);
        assertTrue(manager.isCurrentDeviceInAnyMultiroomGroup());
        // Volume steps are set up before the main volume is set; 50 is then read back as the
        // master entry's volume.
        manager.initVolumeSteps();
        manager.setMainVolume(50, true);
        Wait.until(() -> manager.getVolume(MultiroomGroupManager.CLIENT_ID_MASTER) == 50);
        // The radio holds 16 for the manager's 50, so the value is converted to the radio's own
        // steps on the way.
        assertEquals(16L, (long) kitchen.getNodeSyncGetter(NodeMultiroomGroupMasterVolume.class).get().getValue());

        assertEquals(MultiroomOperationResult.OperationResult.SUCCESS,
                manager.executeOperations(Collections.singletonList(operation(MultiroomOperation.MultiroomGroupEditOperation.ADD_REMOVE_SPEAKER_TO_FROM_GROUP,
                        hall, "", ""))).mOperationResult);
        assertEquals(BaseMultiroomGroupState.Ord.NO_GROUP, role(hall));
        // Only the server is left in the group.
        assertEquals(1, manager.getAllDevicesForGroupId(groupId).size());

        assertEquals(MultiroomOperationResult.OperationResult.SUCCESS,
                manager.executeOperations(Collections.singletonList(operation(MultiroomOperation.MultiroomGroupEditOperation.DESTROY_GROUP,
                        kitchen, groupId, "Downstairs"))).mOperationResult);
        assertEquals(BaseMultiroomGroupState.Ord.NO_GROUP, role(kitchen));
        assertFalse(manager.isCurrentDeviceInAnyMultiroomGroup());
        // Once the group is destroyed, no row of the flat list carries its id.
        assertNull(groupRow(groupId));
    }

    /** The list's first row of the group (its header while it lasts), or null: other groups may be on loopback. */
    private static MultiroomItemModel groupRow(String groupId) {
        for (MultiroomItemModel row : MultiroomGroupManager.getInstance().getFlatGroupDeviceList()) {
            if (groupId.equals(row.getGroupId())) {
                return row;
            }
        }
        return null;
    }

    private static MultiroomOperation operation(MultiroomOperation.MultiroomGroupEditOperation type, Radio radio, String groupId, String groupName) {
        MultiroomOperation operation = new MultiroomOperation();
        operation.mOperationType = type;
        // Operations name devices by the multiroom UDN from the manager's table, not by the
        // radio's UDN; this lookup needs the rescan to have found the radio.
        operation.mMultiroomDeviceUDN = MultiroomGroupManager.getInstance().getDeviceByUdn(radio.getUDN()).mMultiroomUDN;
        operation.mGroupId = groupId;
        operation.mGroupName = groupName;
        return operation;
    }

    /** The role the radio itself reports. */
    private static BaseMultiroomGroupState.Ord role(Radio radio) {
        // A synchronous node read, so the role comes from the radio itself and not from the
        // manager's stored state.
        return radio.getNodeSyncGetter(NodeMultiroomGroupState.class).get().getValueEnum();
    }
}
