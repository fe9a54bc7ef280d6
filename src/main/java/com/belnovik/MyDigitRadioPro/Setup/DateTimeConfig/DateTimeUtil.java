/*
 * Reads a radio's clock capabilities and settings through two asynchronous node requests and
 * writes its settings with blocking calls. The readers hand the nodes to listener callbacks, and
 * getDateTimeState turns them into a DateTimeParams. setDateTimeParams takes such a DateTimeParams
 * back and sends it node by node. The constants map the booleans to and from node values.
 */
package com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig;

import com.pritelor.NetRemoteLib.Node.BaseSysCapsUtcSettingsList;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsClockSourceList;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsUtcSettingsList;
import com.pritelor.NetRemoteLib.Node.NodeSysClockDst;
import com.pritelor.NetRemoteLib.Node.NodeSysClockMode;
import com.pritelor.NetRemoteLib.Node.NodeSysClockSource;
import com.pritelor.NetRemoteLib.Node.NodeSysClockUtcOffset;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.RadioNodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a radio's clock capabilities and settings (results on the UI thread) and writes its settings.
 */
public class DateTimeUtil {

    /**
     * Clock mode value for the 24-hour format: any other value read means 12-hour, and 0 is
     * written for 12-hour.
     */
    private static final long HOUR_FORMAT_24 = 1;
    /**
     * Daylight saving value for on: any other value read is off, and 0 is written for off.
     */
    private static final long ON = 1;

    /**
     * Date and time are supported when the radio has clock sources; then the lists follow.
     */
    public static void getDateTimeCaps(Radio radio, final IDateTimeCapsListener listener) {
        RadioNodeUtil.getNodesFromRadioAsync(radio, new Class[]{NodeSysCapsClockSourceList.class, NodeSysCapsUtcSettingsList.class},
                false, new RadioNodeUtil.INodesResultListener() {
                    @Override
                    public void onNodesResult(Map<Class, NodeInfo> nodes) {
                        NodeSysCapsClockSourceList clockSources = (NodeSysCapsClockSourceList) nodes.get(NodeSysCapsClockSourceList.class);
                        NodeSysCapsUtcSettingsList timeZones = (NodeSysCapsUtcSettingsList) nodes.get(NodeSysCapsUtcSettingsList.class);
                        // Support is reported on every answer, false included, so the listener
                        // always hears something; the lists follow only when there are clock
                        // sources.
                        listener.onDateTimeSupportUpdate(clockSources != null);
                        if (clockSources != null) {
                            // A missing time zone list becomes an empty list, so the listener
                            // never gets null for it.
                            listener.onDateTimeCapsUpdate(clockSources, timeZones != null ? timeZones.getEntries()
                                    : new ArrayList<BaseSysCapsUtcSettingsList.ListItem>());
                        }
                    }
                });
    }

    /**
     * The radio's clock settings, or nothing when it does not answer them all.
     */
    public static void getDateTimeState(Radio radio, final IDateTimeStateListener listener) {
        RadioNodeUtil.getNodesFromRadioAsync(radio, new Class[]{NodeSysClockMode.class, NodeSysClockSource.class,
                NodeSysClockUtcOffset.class, NodeSysClockDst.class}, false, new RadioNodeUtil.INodesResultListener() {
            @Override
            public void onNodesResult(Map<Class, NodeInfo> nodes) {
                // Four nodes were asked for, so a size of 4 means each one answered and the casts
                // below find no null; otherwise the listener hears nothing. Example: mode 1 and
                // DST 0 give 24-hour format without daylight saving.
                if (nodes.size() == 4) {
                    listener.onDateTimeStateUpdate(new DateTimeParams(
                            ((NodeSysClockMode) nodes.get(NodeSysClockMode.class)).getValue() == HOUR_FORMAT_24,
                            ((NodeSysClockSource) nodes.get(NodeSysClockSource.class)).getValue(),
                            ((NodeSysClockUtcOffset) nodes.get(NodeSysClockUtcOffset.class)).getValue().intValue(),
                            ((NodeSysClockDst) nodes.get(NodeSysClockDst.class)).getValue() == ON));
                }
            }
        });
    }

    /**
     * Writes the settings, blocking: never call it on the UI thread.
     *
     * @return false when the radio did not take one of them
     */
    public static boolean setDateTimeParams(Radio radio, DateTimeParams params) {
        List<NodeInfo> nodes = new ArrayList<>();
        nodes.add(new NodeSysClockMode(params.m24HourFormat ? HOUR_FORMAT_24 : 0));
        // A null key leaves out the source node, so the radio keeps its clock source.
        if (params.mClockSourceKey != null) {
            nodes.add(new NodeSysClockSource(params.mClockSourceKey));
        }
        nodes.add(new NodeSysClockUtcOffset(params.mUtcOffsetSeconds));
        nodes.add(new NodeSysClockDst(params.mDaylightSaving ? ON : 0));
        boolean allSet = true;
        for (NodeInfo node : nodes) {
            // Compound &= still runs setNodeSync for each node, so every setting is tried even
            // after one fails, and the result is false if any failed.
            allSet &= radio.setNodeSync(node);
        }
        return allSet;
    }
}
