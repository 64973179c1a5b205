/*
 * Stand-in for the Google Mobile Ads SDK (rewarded video API): a load fills for a non-empty ad
 * unit id; a show reports opened, rewarded and closed; both on the main looper.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public interface RewardedVideoAdListener {
        void onRewardedVideoAdLoaded();

        void onRewardedVideoAdFailedToLoad(int errorCode);

        void onRewardedVideoAdOpened();

        void onRewarded();

        void onRewardedVideoAdLeftApplication();

        void onRewardedVideoAdClosed();
    }

    /**
     * The SDK's RewardedVideoAd is an interface got from MobileAds.getRewardedVideoAdInstance, not
     * built.
     */
    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Takes no AdRequest, which the SDK's loadAd takes after the unit id.
     */
    public void loadAd(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (listener == null) return;
            if (loaded) listener.onRewardedVideoAdLoaded();
            else listener.onRewardedVideoAdFailedToLoad(3);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRewardedVideoAdOpened();
            if (listener != null) listener.onRewarded();
            if (listener != null) listener.onRewardedVideoAdClosed();
        });
    }
}
