package com.pritelor.components.common;

import android.os.AsyncTask;

/**
 * Runs tasks in parallel on the thread pool instead of AsyncTask's single serial thread.
 */
public class TaskHelper {

    /**
     * The parameters are typed as the task's, so that its doInBackground gets an array of its own
     * parameter type (none given: an empty one).
     *
     * @throws java.util.concurrent.RejectedExecutionException when the pool takes no more tasks
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
