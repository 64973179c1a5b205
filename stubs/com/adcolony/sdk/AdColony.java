/* Stand-in for the AdColony SDK: SDK start and interstitial requests. A request fills for a non-empty zone id of a started SDK, on the main looper. */
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdColony {
    private static String appId;

    public static void configure(Context context, String app, String... zoneIds) {
        appId = app;
    }

    /**
     * Fills any non-empty zone, configured or not, where the SDK's fill depends on its ad servers.
     */
    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(zoneId)) {
                listener.onRequestNotFilled(zoneId);
            } else {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            }
        });
    }
}
