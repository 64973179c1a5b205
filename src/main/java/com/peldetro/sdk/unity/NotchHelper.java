/*
 * Reads the top inset of the display cutout once and caches it in static fields shared by every
 * caller. hasBangsInStatusBar must run before getNotchHeight returns anything but 0.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;

/**
 * Reads the display's cutout once: whether the status bar area has a notch ("bangs") and how far
 * the banner must move down to clear it.
 */
public class NotchHelper {

    private static boolean resolved;
    private static int notchHeight;

    /** True once {@link #hasBangsInStatusBar} has read the cutout. */
    public static boolean isNotchResolved() {
        return resolved;
    }

    public static boolean hasBangsInStatusBar(Activity activity) {
        if (!resolved) {
            DisplayCutout cutout = null;
            // getCutout exists only from Android Q, so older devices always end up with a height
            // of 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
            }
            notchHeight = cutout == null ? 0 : cutout.getSafeInsetTop();
            // Set even when no cutout was found, so the first activity's answer holds for every
            // later call. An inset of 80 gives true and a height of 80.
            resolved = true;
        }
        return notchHeight > 0;
    }

    /** The top inset of the cutout in pixels; 0 without a notch or before it has been read. */
    public static int getNotchHeight() {
        return notchHeight;
    }
}
