/*
 * Keeps the debug and doctor switches in volatile statics, so a change made on one thread is seen
 * by others. settingsValue remembers the last setEnabled value, so enable can change the live flag
 * for the doctor and reset can restore it.
 */
package com.peldetro.sdk.debug;

/**
 * The SDK's debug switch: while it is on, the wrappers write their events to {@link DebugLogger}.
 * The SDK settings' "debug" value sets it. The doctor's work turns it on together with the doctor
 * switch ({@link #enable}), and {@link #reset} goes back to the settings' value.
 */
public class DebugFlags {
    private static volatile boolean enabled;
    private static volatile boolean settingsValue;
    private static volatile boolean doctorEnabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
        settingsValue = on;
    }

    /** Whether the doctor's work has switched the doctor on (the wrappers then answer it). */
    public static boolean isDoctorEnabled() {
        return doctorEnabled;
    }

    /**
     * Leaves settingsValue alone; for example, with settings off, enable(true, true) makes
     * isEnabled true until reset sets it back to false.
     */
    public static void enable(boolean debug, boolean doctor) {
        enabled = debug;
        doctorEnabled = doctor;
    }

    public static void reset() {
        enabled = settingsValue;
        doctorEnabled = false;
    }
}
