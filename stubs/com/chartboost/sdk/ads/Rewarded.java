/*
 * Stand-in for the Chartboost SDK (new ad API): a rewarded ad of a location. cache fills for a
 * non-empty location; a show reports shown, reward and dismiss; both on the main looper.
 */
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Rewarded {
    private final String location;
    private Callback callback;
    private boolean cached;

    public interface Callback {
        /** error is null when the ad was cached. */
        void onAdLoaded(Rewarded ad, String error);

        void onAdShown(Rewarded ad);

        void onRewardEarned(Rewarded ad);

        void onAdClicked(Rewarded ad);

        void onAdDismiss(Rewarded ad);
    }

    public Rewarded(String location, Callback callback) {
        this.location = location;
        this.callback = callback;
    }

    public void cache() {
        new Handler(Looper.getMainLooper()).post(() -> {
            cached = !TextUtils.isEmpty(location);
            if (callback != null) callback.onAdLoaded(this, cached ? null : "NO_AD_FOUND");
        });
    }

    public boolean isCached() {
        return cached;
    }

    public void show() {
        cached = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onAdShown(this);
            if (callback != null) callback.onRewardEarned(this);
            if (callback != null) callback.onAdDismiss(this);
        });
    }

    public void clearCache() {
        cached = false;
        callback = null;
    }
}
