/*
 * Radios arrive through checkRadio from any thread into a blocking queue, and the thread's run
 * loop takes them one at a time. For each radio it sends the check command, polls the state node,
 * and updates its own map of radios with updates. It then sends a copy of that map to the
 * listener. Only this thread touches the map.
 */
package com.belnovik.MyDigitRadioPro.Isu;

import com.pritelor.NetRemoteLib.Node.BaseSysIsuControl;
import com.pritelor.NetRemoteLib.Node.BaseSysIsuMandatory;
import com.pritelor.NetRemoteLib.Node.BaseSysIsuState;
import com.pritelor.NetRemoteLib.Node.NodeSysIsuControl;
import com.pritelor.NetRemoteLib.Node.NodeSysIsuMandatory;
import com.pritelor.NetRemoteLib.Node.NodeSysIsuState;
import com.pritelor.NetRemoteLib.Node.NodeSysIsuSummary;
import com.pritelor.NetRemoteLib.Node.NodeSysIsuVersion;
import com.pritelor.NetRemoteLib.Radio.Radio;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Asks each radio handed to it, one after the other, to check for a software update, and reports the
 * radios that offer one after each check, until it is interrupted.
 */
class IsuBackgroundScanner extends Thread {

    private static final int CHECK_POLL_MS = 1000;
    /**
     * With 1000 ms between polls, a check is abandoned after about 30 seconds.
     */
    private static final int MAX_CHECK_POLLS = 30;

    private final LinkedBlockingQueue<Radio> mRadiosToCheck = new LinkedBlockingQueue<>();
    private final HashMap<Radio, IsuBackgroundItemModel> mRadiosWithUpdates = new HashMap<>();
    private final IsuInternalBackgroundListener mListener;

    IsuBackgroundScanner(IsuInternalBackgroundListener listener) {
        mListener = listener;
    }

    /**
     * Queues the radio for a check, unless it is lost.
     */
    void checkRadio(Radio radio) {
        // Skips a radio already waiting in the queue; a radio being checked right now may be
        // queued again.
        if (radio != null && radio.isAvailable() && !mRadiosToCheck.contains(radio)) {
            mRadiosToCheck.add(radio);
        }
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                // Blocks until a radio is queued; an interrupt here throws and ends the thread.
                Radio radio = mRadiosToCheck.take();
                IsuBackgroundItemModel update = checkForUpdate(radio);
                if (update != null) {
                    mRadiosWithUpdates.put(radio, update);
                } else {
                    mRadiosWithUpdates.remove(radio);
                }
                // Once interrupted, the result of the last check is not reported.
                if (!isInterrupted()) {
                    mListener.onIsuResults(new HashMap<>(mRadiosWithUpdates));
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    /**
     * Waits while the radio checks.
     *
     * @return the update the radio offers, or null (none, the check failed, or the radio has no updater)
     */
    private static IsuBackgroundItemModel checkForUpdate(Radio radio) throws InterruptedException {
        // A radio that rejects the check command is treated as having no update.
        if (!radio.setNodeSync(new NodeSysIsuControl(BaseSysIsuControl.Ord.CHECK_FOR_UPDATE))) {
            return null;
        }
        for (int i = 0; i < MAX_CHECK_POLLS; i++) {
            NodeSysIsuState state = radio.getNodeSyncGetter(NodeSysIsuState.class).get();
            if (state == null) {
                return null;
            }
            switch (state.getValueEnum()) {
                case UPDATE_AVAILABLE:
                    NodeSysIsuMandatory mandatory = radio.getNodeSyncGetter(NodeSysIsuMandatory.class).get();
                    NodeSysIsuVersion version = radio.getNodeSyncGetter(NodeSysIsuVersion.class).get();
                    NodeSysIsuSummary summary = radio.getNodeSyncGetter(NodeSysIsuSummary.class).get();
                    // A missing mandatory node counts as recommended; a missing version or summary
                    // becomes an empty string.
                    return new IsuBackgroundItemModel(radio,
                            mandatory != null && mandatory.getValueEnum() == BaseSysIsuMandatory.Ord.YES,
                            version != null ? version.getValue() : "",
                            summary != null ? summary.getValue() : "");
                case CHECK_IN_PROGRESS:
                    // Throws if interrupted, and the exception ends run's loop.
                    Thread.sleep(CHECK_POLL_MS);
                    break;
                // Any other state ends the check with no update.
                default:
                    return null;
            }
        }
        return null;
    }
}
