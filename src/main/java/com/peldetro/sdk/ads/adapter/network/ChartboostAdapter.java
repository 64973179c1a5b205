package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.peldetro.sdk.ads.core.AdNetworkType;

/**
 * Chartboost: appId is the app, placementId the location.
 */
public class ChartboostAdapter extends NetworkRewardAdapter {

    private final ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheRewardedVideo(String location) {
            loaded();
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, int error) {
            failed("code: " + error);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            opened();
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            rewarded();
        }

        @Override
        public void didClickRewardedVideo(String location) {
            clicked();
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            closed();
        }
    };

    public static ChartboostAdapter create(Context context) {
        return new ChartboostAdapter(context);
    }

    private ChartboostAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.CHARTBOOST.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.appId, adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        Chartboost.startWithAppId(context, adConfig.appId);
        Chartboost.setDelegate(delegate);
        Chartboost.cacheRewardedVideo(adConfig.placementId);
    }

    @Override
    public boolean isReady() {
        return adConfig != null && Chartboost.hasRewardedVideo(adConfig.placementId);
    }

    @Override
    protected void showAd() {
        Chartboost.showRewardedVideo(adConfig.placementId);
    }

    @Override
    protected void destroyAd() {
    }
}
