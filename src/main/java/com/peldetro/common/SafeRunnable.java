/*
 * A null task does nothing, and catching Throwable means Errors are logged too instead of
 * propagating.
 */
package com.peldetro.common;

import com.peldetro.common.util.Logger;

/**
 * Runs the wrapped task and logs, rather than throws, whatever it throws, so a failing callback
 * can't take down the main looper.
 */
public class SafeRunnable implements Runnable {
    private final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (task != null) {
                task.run();
            }
        } catch (Throwable t) {
            // Only the throwable's text is logged, not its stack trace.
            Logger.error("SafeRunnable caught: " + t);
        }
    }
}
