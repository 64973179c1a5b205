/* Stand-in for Facebook Audience Network: SDK start. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        // Set at once; the SDK's initialise finishes later, in the background.
        initialized = true;
    }
}
