/*
 * Stand-in for the ironSource SDK: started with an app key, a rewarded video load makes one
 * available; a show reports opened, rewarded and closed. Events run on the main looper.
 */
package com.ironsource.mediationsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class IronSource {
    private static String appKey;
    private static RewardedVideoListener listener;
    private static boolean available;

    /**
     * ironSource's listener passes a Placement object when rewarding and an IronSourceError on
     * show failure, and also has started and ended events; this one passes plain strings.
     */
    public interface RewardedVideoListener {
        void onRewardedVideoAvailabilityChanged(boolean available);

        void onRewardedVideoAdOpened();

        void onRewardedVideoAdRewarded(String placementName);

        void onRewardedVideoAdClicked(String placementName);

        void onRewardedVideoAdShowFailed(String error);

        void onRewardedVideoAdClosed();
    }

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setRewardedVideoListener(RewardedVideoListener l) {
        listener = l;
    }

    public static void loadRewardedVideo() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only a non-empty app key decides the fill here, and nothing is fetched, unlike the
            // SDK, which requests ads from its servers.
            available = !TextUtils.isEmpty(appKey);
            if (listener != null) listener.onRewardedVideoAvailabilityChanged(available);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    public static void showRewardedVideo(final String placementName) {
        final boolean shown = available;
        available = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!shown) {
                listener.onRewardedVideoAdShowFailed("no ad available");
                return;
            }
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdRewarded(placementName);
            listener.onRewardedVideoAdClosed();
        });
    }
}
