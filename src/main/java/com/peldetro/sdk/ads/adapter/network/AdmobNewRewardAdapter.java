/*
 * Adapter over AdMob's RewardedAd. Loading passes the ad unit and a fixed callback, and the loaded
 * ad is held until it is shown. Each load and show callback is turned into the matching base
 * event: loaded, failed, opened, rewarded, clicked or closed.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.peldetro.sdk.ads.core.AdNetworkType;

/**
 * AdMob's rewarded ad API: placementId is the ad unit.
 */
public class AdmobNewRewardAdapter extends NetworkRewardAdapter {
    /** The loaded ad; cleared when it is shown, as an ad shows once. */
    private RewardedAd rewardedAd;

    private final RewardedAd.LoadCallback loadCallback = new RewardedAd.LoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            // The ad is stored before loaded() runs, so isReady already reports true to anything
            // reacting to the load.
            rewardedAd = ad;
            loaded();
        }

        @Override
        public void onAdFailedToLoad(String error) {
            failed(error);
        }
    };

    private final RewardedAd.ShowCallback showCallback = new RewardedAd.ShowCallback() {
        @Override
        public void onAdShowed() {
            opened();
        }

        @Override
        public void onUserEarnedReward() {
            rewarded();
        }

        @Override
        public void onAdClicked() {
            clicked();
        }

        @Override
        public void onAdDismissed() {
            closed();
        }
    };

    public static AdmobNewRewardAdapter create(Context context) {
        return new AdmobNewRewardAdapter(context);
    }

    private AdmobNewRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.ADMOB_NEW.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        RewardedAd.load(context, adConfig.placementId, loadCallback);
    }

    @Override
    public boolean isReady() {
        return rewardedAd != null;
    }

    @Override
    protected void showAd() {
        RewardedAd ad = rewardedAd;
        // The field is cleared before show, so isReady turns false at once and the same ad is
        // never shown twice from this field.
        rewardedAd = null;
        ad.show(context, showCallback);
    }

    @Override
    protected void destroyAd() {
        // Nothing is released on the ad itself; dropping the reference is all the teardown done
        // here.
        rewardedAd = null;
    }
}
