package com.peldetro.sdk.doctor;

/**
 * The ad doctor's switch as the wrappers read it: while it is enabled and running, their
 * callbacks go to the doctor instead of the app.
 */
public class AdsDoctor {
    private static volatile boolean enabled;
    private static volatile boolean running;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isRunning() {
        return running;
    }
}
