/*
 * Adapter over AdMob's older RewardedVideoAd API. One RewardedVideoAd is made on the first load
 * and reused for later loads, with a fixed listener mapping each video callback onto the base
 * events. Leaving the application counts as a click.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.peldetro.sdk.ads.core.AdNetworkType;

/**
 * AdMob's rewarded video API: placementId is the ad unit.
 */
public class AdmobRewardAdapter extends NetworkRewardAdapter {
    private RewardedVideoAd rewardedVideoAd;

    private final RewardedVideoAd.RewardedVideoAdListener listener = new RewardedVideoAd.RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            loaded();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // A load failure carries its numeric code in the reason: code 3 gives "code: 3".
            failed("code: " + errorCode);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            opened();
        }

        @Override
        public void onRewarded() {
            rewarded();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            clicked();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            closed();
        }
    };

    public static AdmobRewardAdapter create(Context context) {
        return new AdmobRewardAdapter(context);
    }

    private AdmobRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.ADMOB.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        // The object is reused across loads. Only destroyAd resets it, so the first load after a
        // destroy builds a new one.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(context);
        }
        // The listener is set on every load, which is harmless on a reused object and needed on
        // the fresh one built after destroyAd.
        rewardedVideoAd.setRewardedVideoAdListener(listener);
        rewardedVideoAd.loadAd(adConfig.placementId);
    }

    @Override
    public boolean isReady() {
        // Ready only when the video object exists and reports a loaded ad, so it is false before
        // the first load.
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    @Override
    protected void showAd() {
        rewardedVideoAd.show();
    }

    @Override
    protected void destroyAd() {
        if (rewardedVideoAd != null) {
            // The listener is detached before the reference is dropped, so the old object's
            // callbacks no longer reach this adapter.
            rewardedVideoAd.setRewardedVideoAdListener(null);
            rewardedVideoAd = null;
        }
    }
}
