package com.pritelor.components.common;

import android.os.AsyncTask;

/**
 * Runs tasks in parallel on the thread pool instead of AsyncTask's single serial thread.
 */
public class TaskHelper {

    /**
     * @throws java.util.concurrent.RejectedExecutionException when the pool takes no more tasks
     */
    @SuppressWarnings("unchecked")
    public static void execute(AsyncTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
