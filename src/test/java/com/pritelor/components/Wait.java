package com.pritelor.components;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Test helper: waits for what the radios' worker threads and the main looper's posted results bring. */
public final class Wait {

    private Wait() {
    }

    /** Runs the main looper's due tasks and checks the condition until it holds, for at most 60 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        until(60000, condition);
    }

    /** As until(condition), for at most that many milliseconds. */
    public static void until(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
