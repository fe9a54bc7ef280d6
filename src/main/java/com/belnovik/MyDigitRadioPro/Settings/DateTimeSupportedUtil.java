package com.belnovik.MyDigitRadioPro.Settings;

import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsClockSourceList;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.RadioNodeUtil;

public class DateTimeSupportedUtil {
    // Volatile: the answer is written on the UI thread while the caller's thread polls.
    private volatile boolean mIsSupported = false;
    private volatile boolean mIsRequestComplete = false;

    private static final long MAX_WAIT_TIME_MS = 2000L;
    private static final long WAIT_TIME_MS = 100L;

    /**
     * Blocks the calling thread until the answer arrives or about 2 s pass; returns false on
     * timeout or when no node is returned.
     */
    public boolean isDateTimeSupported(Radio radio){
        // reset control flags
        mIsSupported = false;
        mIsRequestComplete = false;

        if(radio == null){
            // use the current radio
            radio = NetRemoteManager.getInstance().getCurrentRadio();
        }

        // execute the API call
        if(radio != null) {
            RadioNodeUtil.getNodeFromRadioAsync(radio, NodeSysCapsClockSourceList.class,
                    new RadioNodeUtil.INodeResultListener() {
                        @Override
                        public void onNodeResult(NodeInfo node) {
                            // check if the node is supported
                            mIsSupported = node != null;

                            // request complete
                            mIsRequestComplete = true;
                        }
                    });
        }

        // wait until request is complete
        int waitCnt = 0;
        // 2000 / 100 = 20 polls. With no radio no request is sent, so all 20 polls run.
        final int maxWaitCnt =  (int)(MAX_WAIT_TIME_MS/WAIT_TIME_MS);
        while(!mIsRequestComplete && waitCnt < maxWaitCnt) {
            try {
                // wait
                Thread.sleep(WAIT_TIME_MS);
                // increase wait counter
                waitCnt++;
            } catch (InterruptedException e) { }
        }

        return mIsSupported;
    }
}
