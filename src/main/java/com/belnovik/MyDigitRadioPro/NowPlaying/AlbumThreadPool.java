/*
 * Lazily created singleton that runs submitted album tasks one at a time on a single background
 * thread. Waiting tasks sit in a bounded FIFO queue; when it is full, new tasks are dropped and
 * only logged. clear discards waiting tasks without touching the one already running.
 */
package com.belnovik.MyDigitRadioPro.NowPlaying;

import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AlbumThreadPool {
    private static AlbumThreadPool mInstance;

    /**
     * With a core size of 0 and a maximum of 1, the executor starts one worker when a task is
     * queued and lets it exit after 500 ms of idleness. Tasks therefore run one at a time in
     * submission order.
     */
    private final int corePoolSize = 0;
    private final int maxPoolSize = 1;
    private final int KEEP_ALIVE_TIME = 500;
    private final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.MILLISECONDS;

    private BlockingQueue<Runnable> mRunnablesQueue;
    private ExecutorService mThreadPoolExecutor;

    /**
     *  Private constructor
     */
    private AlbumThreadPool() {
        // Up to 100 tasks can wait at once. With the single thread busy and the queue full, the
        // 101st waiting task is handed to the rejection handler.
        mRunnablesQueue = new LinkedBlockingQueue<>(100);
        mThreadPoolExecutor = new ThreadPoolExecutor(corePoolSize, // Initial pool size
                                                maxPoolSize, // Max pool size
                                                KEEP_ALIVE_TIME,
                                                KEEP_ALIVE_TIME_UNIT,
                                                mRunnablesQueue,
                                                new RejectedExecutionHandler() {
                                                    @Override
                                                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                                                        // A rejected task is dropped; submit still returns
                                                        // normally, so callers get no sign of the rejection
                                                        // apart from this log entry.
                                                        FsLogger.log("AlbumThreadPool: thread execution was rejected", LogLevel.Error);
                                                    }
                                                });
    }

    /**
     * Access the Singleton
     */
    public static AlbumThreadPool getInstance() {
        // The instance is created on the first call and reused after that.
        if (mInstance == null) {
            mInstance = new AlbumThreadPool();
        }
        return mInstance;
    }

    /**
     * Adds a new task to be executed.
     * @param runnable Runnable to be run asynchronous.
     */
    public void submit(Runnable runnable) {
        // ExecutorService.submit wraps the task in a Future, which is discarded here, so any
        // exception the task throws is stored in that Future and never reported.
        mThreadPoolExecutor.submit(runnable);
    }

    /**
     * Clears the internal thread pool queue.
     */
    public void clear() {
        // Removes only tasks that are still waiting; those never run, and a task already running
        // finishes normally.
        mRunnablesQueue.clear();
    }
}
