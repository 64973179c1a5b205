package com.peldetro.sdk.debug;

/**
 * The SDK's debug switch: while it is on, the wrappers write their events to {@link DebugLogger}.
 * The SDK settings' "debug" value sets it.
 */
public class DebugFlags {
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
