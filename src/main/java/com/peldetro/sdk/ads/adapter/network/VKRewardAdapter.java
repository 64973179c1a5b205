/*
 * Runs myTarget (VK) rewarded ads through NetworkRewardAdapter, with one RewardedAd per load.
 * loadAd destroys any earlier ad and builds a new one for placementId with the shared listener.
 * onLoad stores the filled ad in loadedAd, which isReady checks, and the other listener calls map
 * to failed, opened, rewarded, clicked and closed.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.my.target.ads.RewardedAd;
import com.peldetro.sdk.ads.core.AdNetworkType;

/**
 * VK (myTarget): placementId is the slot.
 */
public class VKRewardAdapter extends NetworkRewardAdapter {
    /**
     * The ad being loaded or shown; showAd uses it, and destroyAd destroys it and drops it.
     */
    private RewardedAd rewardedAd;
    /** The ad of the last fill; cleared when it is shown. */
    private RewardedAd loadedAd;

    private final RewardedAd.RewardedAdListener listener = new RewardedAd.RewardedAdListener() {
        @Override
        public void onLoad(RewardedAd ad) {
            loadedAd = ad;
            loaded();
        }

        @Override
        public void onNoAd(String reason, RewardedAd ad) {
            failed(reason);
        }

        @Override
        public void onDisplay(RewardedAd ad) {
            opened();
        }

        @Override
        public void onReward(RewardedAd ad) {
            rewarded();
        }

        @Override
        public void onClick(RewardedAd ad) {
            clicked();
        }

        @Override
        public void onDismiss(RewardedAd ad) {
            closed();
        }
    };

    public static VKRewardAdapter create(Context context) {
        return new VKRewardAdapter(context);
    }

    private VKRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.VK.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        // Each load starts from destroyAd, which drops the previous ad and its stored fill, so
        // isReady is false until the new onLoad.
        destroyAd();
        rewardedAd = new RewardedAd(adConfig.placementId, context);
        rewardedAd.setListener(listener);
        rewardedAd.load();
    }

    @Override
    public boolean isReady() {
        return loadedAd != null;
    }

    @Override
    protected void showAd() {
        // Cleared before the show so the same fill is not shown twice; rewardedAd stays until the
        // next load or destroy, because its listener still delivers the show events.
        loadedAd = null;
        rewardedAd.show();
    }

    @Override
    protected void destroyAd() {
        loadedAd = null;
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }
}
