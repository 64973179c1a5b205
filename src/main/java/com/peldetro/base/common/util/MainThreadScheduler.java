/*
 * Keeps a lazily made Handler on the main looper for post, postDelayed and cancel. schedule and
 * unschedule are aliases, so a task scheduled one way can be cancelled the other way. Background
 * work goes to one HandlerThread, made on first use and remade if posting to it fails, so tasks
 * run one at a time in the order they were posted.
 */
package com.peldetro.base.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs tasks on the main thread (now, later, or cancelled) and on one background thread.
 */
public class MainThreadScheduler {
    private static Handler mainHandler;
    private static HandlerThread backgroundThread;
    private static Handler backgroundHandler;

    private static synchronized Handler main() {
        // The handler is also rebuilt when the held one isn't on the main looper, so posts always
        // land on the main thread.
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void post(Runnable task) {
        main().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }

    /**
     * removeCallbacks matches by Runnable instance, so cancelling needs the same object that was
     * posted.
     */
    public static void cancel(Runnable task) {
        main().removeCallbacks(task);
    }

    /** Runs the task on the main thread after the delay; unschedule takes it back. */
    public static void schedule(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void unschedule(Runnable task) {
        cancel(task);
    }

    /** Runs the task on the background thread, in the order posted. */
    public static synchronized void runInBackground(Runnable task) {
        // post returns false once the looper has quit, so the task goes to a new thread instead of
        // being lost.
        if (backgroundHandler == null || !backgroundHandler.post(task)) {
            // First use, or the thread's looper has quit: start a new one.
            backgroundThread = new HandlerThread("sdk-background");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
            backgroundHandler.post(task);
        }
    }

    /** Bid requests run in the background like loads, so a bid and its load keep their order. */
    public static void runBidTask(Runnable task) {
        runInBackground(task);
    }

    /** Whether the class can be loaded, e.g. whether a network's SDK is in the app. */
    public static boolean isClassAvailable(String className) {
        try {
            // Passing false skips class initialization, so checking for a class runs none of its
            // static code.
            Class.forName(className, false, MainThreadScheduler.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
