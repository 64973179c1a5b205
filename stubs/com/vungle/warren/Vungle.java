/*
 * Stand-in for the Vungle SDK: loads and plays ads by placement id. With the SDK started with
 * an app id, a load fills for a non-empty placement id; a play reports start, reward and end.
 * Callbacks run on the main looper.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static String appId;
    private static final Set<String> loaded = new HashSet<>();

    public interface LoadAdCallback {
        void onAdLoad(String placementId);

        void onError(String placementId, String message);
    }

    public interface PlayAdCallback {
        void onAdStart(String placementId);

        void onAdRewarded(String placementId);

        void onAdClick(String placementId);

        void onAdEnd(String placementId);
    }

    public static void init(String id, Context context) {
        appId = id;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The fill rests only on non-empty ids, and nothing is downloaded, unlike Vungle,
            // which fetches the ad for the placement.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
                callback.onError(placementId, "no fill");
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(final String placementId, final PlayAdCallback callback) {
        // The ad plays even when the placement was never loaded, because no error is reported;
        // this PlayAdCallback has no onError, which Vungle's has.
        loaded.remove(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdStart(placementId);
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId);
        });
    }
}
