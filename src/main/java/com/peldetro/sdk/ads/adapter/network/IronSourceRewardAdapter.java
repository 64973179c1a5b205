package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.peldetro.sdk.ads.core.AdNetworkType;

/**
 * ironSource: appId is the app key, placementId the placement shown.
 */
public class IronSourceRewardAdapter extends NetworkRewardAdapter {

    private final IronSource.RewardedVideoListener listener = new IronSource.RewardedVideoListener() {
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            if (available) {
                loaded();
            } else {
                failed("no video available");
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            opened();
        }

        @Override
        public void onRewardedVideoAdRewarded(String placementName) {
            rewarded();
        }

        @Override
        public void onRewardedVideoAdClicked(String placementName) {
            clicked();
        }

        @Override
        public void onRewardedVideoAdShowFailed(String error) {
            if (eventListener != null) eventListener.onAdOpenFailed(error);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            closed();
        }
    };

    public static IronSourceRewardAdapter create(Context context) {
        return new IronSourceRewardAdapter(context);
    }

    private IronSourceRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.IRONSOURCE.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.appId, adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        IronSource.init(context, adConfig.appId);
        IronSource.setRewardedVideoListener(listener);
        IronSource.loadRewardedVideo();
    }

    @Override
    public boolean isReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    protected void showAd() {
        IronSource.showRewardedVideo(adConfig.placementId);
    }

    @Override
    protected void destroyAd() {
    }
}
