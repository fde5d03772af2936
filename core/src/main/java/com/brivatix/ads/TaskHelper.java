/*
 * A singleton that runs Tasks. The background phase runs on a cached daemon pool, and the UI phase
 * is posted to the main looper afterwards. A failure in either phase is caught and logged, so it
 * never propagates to the caller.
 */
package com.brivatix.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link Task}s. A task that throws is logged and dropped, so one adapter's fault does not
 * reach the host.
 */
public class TaskHelper {
    private static final String TAG = "TaskHelper";
    private static final TaskHelper INSTANCE = new TaskHelper();

    /**
     * Threads are created on demand and reused once idle. Daemon threads do not keep the JVM
     * alive.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "san-task");
        thread.setDaemon(true);
        return thread;
    });

    public static TaskHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Never runs the task inside this call: a UI-only task is posted to the UI thread, any other
     * runs in the background first.
     */
    public void run(final Task task) {
        if (task instanceof Task.UICallBackTask) {
            postToUiThread(task);
            return;
        }
        mExecutor.execute(() -> {
            try {
                task.execute();
            } catch (Throwable e) {
                SLog.w(TAG, "task failed: " + e);
                // A failing execute skips the UI callback entirely.
                return;
            }
            postToUiThread(task);
        });
    }

    private void postToUiThread(final Task task) {
        // Posting means the callback runs on a later turn of the main looper, even when run is
        // called from the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                task.callBackOnUIThread();
            } catch (Throwable e) {
                SLog.w(TAG, "task failed on the UI thread: " + e);
            }
        });
    }
}
