/*
 * Fetches the current and maximum delay together in one asynchronous node read, stores both in
 * fields, and passes them to an IExternalAudioDelayListener. A write reports through the same
 * listener. A failed write falls back to a fresh read, so the listener still learns the radio's
 * actual value. Callers can read the stored values at any time through the two getters.
 */
package com.belnovik.MyDigitRadioPro.Equalizer;

import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysAudioExtStaticDelay;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsExtStaticDelayMax;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.RadioNodeUtil;

import java.util.Map;

/**
 * Reads and writes a radio's external audio delay, in microseconds, and keeps the last value and
 * maximum read.
 */
public class ExternalAudioDelayUtil {

    /**
     * Both stored values start at 0 and keep their last values when a read finds the feature
     * unsupported.
     */
    private long mAudioDelay;
    private long mMaxAudioDelay;

    public ExternalAudioDelayUtil() {
    }

    /**
     * Unsupported for no radio, or one that does not answer both nodes.
     */
    public void getExternalAudioDelay(Radio radio, final IExternalAudioDelayListener listener) {
        RadioNodeUtil.getNodesFromRadioAsync(radio, new Class[]{NodeSysAudioExtStaticDelay.class, NodeSysCapsExtStaticDelayMax.class},
                false, new RadioNodeUtil.INodesResultListener() {
                    @Override
                    public void onNodesResult(Map<Class, NodeInfo> nodes) {
                        NodeSysAudioExtStaticDelay delay = (NodeSysAudioExtStaticDelay) nodes.get(NodeSysAudioExtStaticDelay.class);
                        NodeSysCapsExtStaticDelayMax maxDelay = (NodeSysCapsExtStaticDelayMax) nodes.get(NodeSysCapsExtStaticDelayMax.class);
                        // Supported only when the radio answered both nodes; one missing value
                        // leaves both stored values untouched.
                        boolean isSupported = delay != null && maxDelay != null;
                        if (isSupported) {
                            mAudioDelay = delay.getValue();
                            mMaxAudioDelay = maxDelay.getValue();
                        }
                        // Unsupported results still carry the stored values, which are 0 and 0
                        // before any successful read.
                        listener.onExternalAudioDelayUpdate(isSupported, mAudioDelay, mMaxAudioDelay);
                    }
                });
    }

    public long getExternalAudioDelay() {
        return mAudioDelay;
    }

    public long getMaxExternalAudioDelay() {
        return mMaxAudioDelay;
    }

    /**
     * The listener hears the new delay once the radio took it; after a failure, what the radio has.
     */
    public void setExternalAudioDelay(final Radio radio, final long delayUSec, final IExternalAudioDelayListener listener) {
        RadioNodeUtil.setNodeToRadioAsync(radio, new NodeSysAudioExtStaticDelay(delayUSec), new RadioNodeUtil.INodeSetResultListener() {
            @Override
            public void onNodeSetResult(boolean success) {
                if (success) {
                    // Only a confirmed write updates the stored delay; the maximum stays as last
                    // read.
                    mAudioDelay = delayUSec;
                    listener.onExternalAudioDelayUpdate(true, mAudioDelay, mMaxAudioDelay);
                } else {
                    // Reuses the read path, so the listener may then hear isSupported false.
                    getExternalAudioDelay(radio, listener);
                }
            }
        });
    }
}
