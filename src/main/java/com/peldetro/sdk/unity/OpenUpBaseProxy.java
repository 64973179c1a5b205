/*
 * Records the game activity's orientation in a static field, then starts the SDK with that
 * activity. Subclasses call initSDK from their own entry points.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;
import android.content.res.Configuration;

import com.peldetro.sdk.OpenUpSDK;

/**
 * What every Unity-facing proxy shares: the SDK's start with the game's activity, and the
 * orientation that activity had then.
 */
public class OpenUpBaseProxy {

    /**
     * The activity's orientation (Configuration.ORIENTATION_*) when the proxy was started. The
     * bottom banner is only placed once the screen size agrees with it.
     */
    public static int sActivityOrientation = Configuration.ORIENTATION_UNDEFINED;

    protected static void initSDK(Activity activity) {
        // Overwritten on every call, so it holds the orientation of the last activity passed in.
        sActivityOrientation = activity.getResources().getConfiguration().orientation;
        OpenUpSDK.init(activity);
    }
}
