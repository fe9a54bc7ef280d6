package com.belnovik.MyDigitRadioPro.Isu;

import com.pritelor.NetRemoteLib.Node.BaseSysIsuControl;
import com.pritelor.NetRemoteLib.Node.BaseSysIsuMandatory;
import com.pritelor.NetRemoteLib.Node.BaseSysIsuState;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoVersion;
import com.pritelor.NetRemoteLib.Node.NodeSysIsuControl;
import com.pritelor.NetRemoteLib.Node.NodeSysIsuMandatory;
import com.pritelor.NetRemoteLib.Node.NodeSysIsuSoftwareUpdateProgress;
import com.pritelor.NetRemoteLib.Node.NodeSysIsuState;
import com.pritelor.NetRemoteLib.Node.NodeSysIsuSummary;
import com.pritelor.NetRemoteLib.Node.NodeSysIsuVersion;
import com.pritelor.NetRemoteLib.Radio.Radio;

/**
 * Checks one radio for a software update and has it install the update, through its update nodes.
 * Both block the calling thread (never the UI thread) and report to their listener on it.
 */
class IsuUpdater {

    private static final int POLL_MS = 1000;
    private static final int MAX_CHECK_POLLS = 30;
    /** A radio restarts while it installs an update, and does not answer meanwhile. */
    private static final int MAX_UPDATE_POLLS = 600;

    private final Radio mRadio;
    private boolean mIsMandatory;

    IsuUpdater(Radio radio) {
        mRadio = radio;
    }

    Radio getRadio() {
        return mRadio;
    }

    /** Whether the update the last check found must be installed. */
    boolean isMandatory() {
        return mIsMandatory;
    }

    /**
     * @return true when the radio has an update, false when it has none, null when the check failed
     */
    Boolean checkForUpdate(ICheckForUpdateListener listener) throws InterruptedException {
        listener.onCheckingUpdate();
        NodeSysInfoVersion version = mRadio.getNodeSyncGetter(NodeSysInfoVersion.class).get();
        if (version != null) {
            listener.onCurrentVersionRetrieved(version.getValue());
        }
        if (mRadio.setNodeSync(new NodeSysIsuControl(BaseSysIsuControl.Ord.CHECK_FOR_UPDATE))) {
            for (int i = 0; i < MAX_CHECK_POLLS; i++) {
                Thread.sleep(POLL_MS);
                NodeSysIsuState state = mRadio.getNodeSyncGetter(NodeSysIsuState.class).get();
                if (state == null || state.getValueEnum() == BaseSysIsuState.Ord.CHECK_FAILED) {
                    break;
                }
                if (state.getValueEnum() == BaseSysIsuState.Ord.UPDATE_NOT_AVAILABLE) {
                    listener.onNoAvailableUpdate();
                    return false;
                }
                if (state.getValueEnum() == BaseSysIsuState.Ord.UPDATE_AVAILABLE) {
                    NodeSysIsuMandatory mandatory = mRadio.getNodeSyncGetter(NodeSysIsuMandatory.class).get();
                    NodeSysIsuVersion newVersion = mRadio.getNodeSyncGetter(NodeSysIsuVersion.class).get();
                    NodeSysIsuSummary summary = mRadio.getNodeSyncGetter(NodeSysIsuSummary.class).get();
                    mIsMandatory = mandatory != null && mandatory.getValueEnum() == BaseSysIsuMandatory.Ord.YES;
                    // The radio does not tell the download size.
                    listener.onAvailableUpdate(newVersion != null ? newVersion.getValue() : "",
                            summary != null ? summary.getValue() : "", 0);
                    return true;
                }
            }
        }
        listener.onCheckFailed(ICheckForUpdateListener.ErrorType.Unknown);
        return null;
    }

    /**
     * @return whether the radio installed the update
     */
    boolean updateFirmware(IUpdateFirmwareListener listener) throws InterruptedException {
        if (mRadio.setNodeSync(new NodeSysIsuControl(BaseSysIsuControl.Ord.EXECUTE_UPDATE))) {
            for (int i = 0; i < MAX_UPDATE_POLLS; i++) {
                Thread.sleep(POLL_MS);
                NodeSysIsuSoftwareUpdateProgress progress = mRadio.getNodeSyncGetter(NodeSysIsuSoftwareUpdateProgress.class).get();
                if (progress != null) {
                    listener.onProgress(progress.getValue());
                    if (progress.getValue() >= 100) {
                        listener.onFinish();
                        return true;
                    }
                }
            }
        }
        listener.onFailed();
        return false;
    }
}
