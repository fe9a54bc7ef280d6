package com.belnovik.MyDigitRadioPro.Mode;

import com.pritelor.NetRemoteLib.Node.BaseSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes.Mode;
import com.pritelor.NetRemoteLib.Node.NodeSysMode;
import com.pritelor.NetRemoteLib.Radio.ISetNodeCallback;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomItemModel;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Reads the sources of the current radio (and of the other speakers of its group) and switches a
 * radio's source.
 */
public class ModeRadioUtil {

    /** Sources played from a speaker's own input, not from the network. */
    private static final EnumSet<Mode> OWN_INPUT_MODES = EnumSet.of(Mode.DAB, Mode.FM, Mode.iPod, Mode.AuxIn, Mode.Bluetooth);

    public static boolean isModeWithOwnInput(String modeId) {
        return OWN_INPUT_MODES.contains(NodeSysCapsValidModes.ConvertIdToEnum(modeId));
    }

    /** Sets the radio's source to the mode with that key (callback may be null). */
    public static void setModeAsync(Radio radio, long modeKey, ISetNodeCallback callback) {
        radio.setNode(new NodeSysMode(modeKey), false, callback);
    }

    /**
     * On a worker thread: the selectable sources of the current radio, then of each other speaker
     * of its group, the current one of each marked; the listener gets them once, on that thread.
     */
    public static void getAvailableModes(final IAvailableModesListener listener) {
        final Radio currentRadio = NetRemoteManager.getInstance().getCurrentRadio();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Radio> radios = new ArrayList<Radio>();
                radios.add(currentRadio);
                if (MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup()) {
                    for (MultiroomItemModel item : MultiroomGroupManager.getInstance().getItemsFromCurrentGroupOfDevice()) {
                        if (item.getRadio() != null && !radios.contains(item.getRadio())) {
                            radios.add(item.getRadio());
                        }
                    }
                }
                List<ModeItemModel> modes = new ArrayList<ModeItemModel>();
                for (Radio radio : radios) {
                    Map<Class, NodeInfo> nodes = radio.getNodesSyncGetter(new Class[]{NodeSysCapsValidModes.class, NodeSysMode.class}).get();
                    NodeSysCapsValidModes validModes = (NodeSysCapsValidModes) nodes.get(NodeSysCapsValidModes.class);
                    NodeSysMode currentMode = (NodeSysMode) nodes.get(NodeSysMode.class);
                    if (validModes == null) {
                        continue;
                    }
                    for (BaseSysCapsValidModes.ListItem mode : validModes.getEntries()) {
                        if (mode.getSelectable()) {
                            ModeItemModel item = new ModeItemModel(mode.getKey(), mode.getId(), mode.getLabel(), radio, mode.getStreamable());
                            item.mIsCurrentModeSelected = currentMode != null && mode.getKey().equals(currentMode.getValue());
                            modes.add(item);
                        }
                    }
                }
                listener.onModesUpdate(currentRadio, modes);
            }
        }).start();
    }
}
