/*
 * Hands work between the main thread and a background thread: Task computes off the main thread
 * and delivers its result or error through runOnUiThread, and executeBySingleAtFixRate repeats a
 * Task on its own thread.
 */
package com.gallavik.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    public static void runOnUiThread(Runnable runnable) {
        // Running inline when already on the main looper keeps the call synchronous instead of
        // deferring it a looper turn.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Runs doInBackground on one background thread at a fixed rate; each result is delivered on
     * the main thread.
     */
    public static <T> void executeBySingleAtFixRate(Task<T> task, long initialDelay, long period, TimeUnit unit) {
        // Each call creates a new single-thread executor; the daemon flag lets the process end
        // while it runs.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "ThreadUtils-fixRate");
            thread.setDaemon(true);
            return thread;
        });
        executor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public abstract static class Task<T> implements Runnable {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        @Override
        public void run() {
            // Catching Throwable also keeps a fixed-rate schedule alive, since a run that throws
            // would stop all later runs.
            try {
                T result = doInBackground();
                runOnUiThread(() -> onSuccess(result));
            } catch (Throwable t) {
                runOnUiThread(() -> onFail(t));
            }
        }
    }
}
