/*
 * Stand-in for the Unity Ads SDK: loads and shows ads by placement id. With the SDK initialised
 * with a game id, a load fills for a non-empty placement id; a show reports start and a
 * completed view. Callbacks run on the main looper.
 */
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UnityAds {
    private static String gameId;

    public interface IUnityAdsLoadListener {
        void onUnityAdsAdLoaded(String placementId);

        void onUnityAdsFailedToLoad(String placementId, String message);
    }

    public interface IUnityAdsShowListener {
        void onUnityAdsShowStart(String placementId);

        void onUnityAdsShowClick(String placementId);

        /** completed is false when the view was skipped. */
        void onUnityAdsShowComplete(String placementId, boolean completed);
    }

    public static void initialize(Context context, String id) {
        gameId = id;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, "NO_FILL");
            } else {
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Context context, final String placementId, final IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Every show starts and completes, even for a placement that was never loaded; Unity
            // Ads would report a failure through onUnityAdsShowFailure, which this listener lacks.
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, true);
        });
    }
}
