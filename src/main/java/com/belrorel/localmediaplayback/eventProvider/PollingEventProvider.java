/*
 * Polls a renderer's AVTransport service on a fixed schedule and forwards each reported transport
 * state to the listener. The constructor builds one GetTransportInfo callback and starts the
 * schedule at once. On each tick, TransportStateChecker has the control point execute that same
 * callback, and its completion reads the state string and hands it on. stopPolling and
 * restartPolling both act on mFutureTask. completion reads mListener on each result, so a listener
 * set after construction still gets later results.
 */
package com.belrorel.localmediaplayback.eventProvider;

import com.belrorel.localmediaplayback.utils.ActionCallbackFactory;
import com.belrorel.localmediaplayback.utils.FetchTransportInfo;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.fourthline.cling.android.AndroidUpnpService;
import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.meta.Service;
import org.jupnp.support.model.TransportInfo;

public class PollingEventProvider implements EventProvider {

    private final ScheduledExecutorService mScheduledExecutorService;
    private EventProviderListener mListener;
    private AndroidUpnpService mUpnpService;
    /**
     * Built once and executed again on every tick.
     */
    private ActionCallback mGetTransportInfo;
    private ScheduledFuture<?> mFutureTask;

    private class TransportStateChecker implements Runnable {
        @Override
        public void run() {
            mUpnpService.getControlPoint().execute(mGetTransportInfo);
        }
    }

    public PollingEventProvider(AndroidUpnpService upnpService, Service avTransport,
                                ActionCallbackFactory actionCallbackFactory, int initialDelay, int delay) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);
        // Idle threads end, so a provider whose polling has stopped holds none; restartPolling
        // starts them again.
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        mScheduledExecutorService = executor;

        mUpnpService = upnpService;
        mGetTransportInfo = actionCallbackFactory.newGetTransportInfo(avTransport, new FetchTransportInfo() {
            @Override
            public void completion(TransportInfo transportInfo) {
                String currentTransportState = transportInfo.getCurrentTransportState().getValue();

                if (mListener != null) {
                    // No device is passed, so listeners get null as the device here.
                    mListener.reportedTransportStateDidUpdate(null, currentTransportState);
                }
            }
        });

        // Both delays are in seconds; scheduleAtFixedRate throws IllegalArgumentException when
        // delay is zero or less.
        mFutureTask = mScheduledExecutorService.scheduleAtFixedRate(new TransportStateChecker(), initialDelay,
                delay, TimeUnit.SECONDS);
    }

    @Override
    public void setListener(EventProviderListener l) {
        mListener = l;
    }

    public boolean stopPolling() {
        // cancel(false) lets a poll that is already running finish. It returns false if the task
        // was already cancelled or done.
        return mFutureTask.cancel(false);
    }

    public void restartPolling(int initialDelay, int delay) {
        // Only a cancelled or finished task is replaced, so calling this while polling runs does
        // nothing and keeps the old delays.
        if (mFutureTask.isDone()) {
            mFutureTask = mScheduledExecutorService.scheduleAtFixedRate(new TransportStateChecker(), initialDelay,
                    delay, TimeUnit.SECONDS);
        }
    }
}
