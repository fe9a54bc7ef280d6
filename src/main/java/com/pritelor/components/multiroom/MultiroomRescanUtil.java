package com.pritelor.components.multiroom;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Reads the multiroom groups again on a worker thread, then tells MultiroomGroupManager's listeners.
 * Requests made while one is waiting to run are merged into it.
 */
public class MultiroomRescanUtil {

    private static MultiroomRescanUtil mInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "MultiroomRescan");
            thread.setDaemon(true);
            return thread;
        }
    });
    private boolean mIsRescanWaiting;
    private boolean mIsForceRefreshWaiting;

    public static synchronized MultiroomRescanUtil getInstance() {
        if (mInstance == null) {
            mInstance = new MultiroomRescanUtil();
        }
        return mInstance;
    }

    /**
     * @param forceRefresh also asks each radio whether it answers and can do multiroom, instead of
     *                     taking what discovery last knew
     */
    public synchronized void rescanMultiroomDevicesAndGroups(boolean forceRefresh) {
        mIsForceRefreshWaiting |= forceRefresh;
        if (mIsRescanWaiting) {
            return;
        }
        mIsRescanWaiting = true;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean checkAvailability;
                synchronized (MultiroomRescanUtil.this) {
                    mIsRescanWaiting = false;
                    checkAvailability = mIsForceRefreshWaiting;
                    mIsForceRefreshWaiting = false;
                }
                MultiroomGroupManager manager = MultiroomGroupManager.getInstance();
                manager.readDevices(checkAvailability);
                manager.notifyGroupingUpdate();
            }
        });
    }
}
