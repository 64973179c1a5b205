/*
 * Adapter over Chartboost's per-location Rewarded object. Each load discards any previous object
 * and caches a new one, and one callback maps load, show, reward, click and dismiss onto the base
 * events.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.chartboost.sdk.ads.Rewarded;
import com.peldetro.sdk.ads.core.AdNetworkType;

/**
 * Chartboost's newer ad API: placementId is the location.
 */
public class ChartboostNRewardAdapter extends NetworkRewardAdapter {
    private Rewarded rewarded;

    private final Rewarded.Callback adCallback = new Rewarded.Callback() {
        @Override
        public void onAdLoaded(Rewarded ad, String error) {
            // Success and failure share one callback. A null error means the ad cached, and any
            // other value is passed on as the failure reason.
            if (error == null) {
                loaded();
            } else {
                failed(error);
            }
        }

        @Override
        public void onAdShown(Rewarded ad) {
            opened();
        }

        @Override
        public void onRewardEarned(Rewarded ad) {
            rewarded();
        }

        @Override
        public void onAdClicked(Rewarded ad) {
            clicked();
        }

        @Override
        public void onAdDismiss(Rewarded ad) {
            closed();
        }
    };

    public static ChartboostNRewardAdapter create(Context context) {
        return new ChartboostNRewardAdapter(context);
    }

    private ChartboostNRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.CHARTBOOST_N.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        // Clears any earlier object's cache before replacing it, so a reload starts from a fresh
        // Rewarded.
        destroyAd();
        rewarded = new Rewarded(adConfig.placementId, adCallback);
        rewarded.cache();
    }

    @Override
    public boolean isReady() {
        // False until the new object reports its cache filled, and false again after destroyAd.
        return rewarded != null && rewarded.isCached();
    }

    @Override
    protected void showAd() {
        rewarded.show();
    }

    @Override
    protected void destroyAd() {
        if (rewarded != null) {
            // The cache is cleared on the network's side before the reference is dropped.
            rewarded.clearCache();
            rewarded = null;
        }
    }
}
