package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.peldetro.sdk.ads.core.AdNetworkType;

import jp.maio.sdk.android.MaioAds;

/**
 * maio: appId is the media, placementId the zone. maio has one listener for all zones, so
 * events of other zones are passed over.
 */
public class MaioRewardAdapter extends NetworkRewardAdapter {

    private final MaioAds.MaioAdsListener listener = new MaioAds.MaioAdsListener() {
        @Override
        public void onChangedCanShow(String zoneId, boolean canShow) {
            if (canShow && isMine(zoneId)) loaded();
        }

        @Override
        public void onFailed(String reason, String zoneId) {
            if (isMine(zoneId)) failed(reason);
        }

        @Override
        public void onOpenAd(String zoneId) {
            if (isMine(zoneId)) opened();
        }

        @Override
        public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
            if (!skipped && isMine(zoneId)) rewarded();
        }

        @Override
        public void onClickedAd(String zoneId) {
            if (isMine(zoneId)) clicked();
        }

        @Override
        public void onClosedAd(String zoneId) {
            if (isMine(zoneId)) closed();
        }
    };

    public static MaioRewardAdapter create(Context context) {
        return new MaioRewardAdapter(context);
    }

    private MaioRewardAdapter(Context context) {
        super(context);
    }

    private boolean isMine(String zoneId) {
        return adConfig != null && adConfig.placementId.equals(zoneId);
    }

    @Override
    public String getName() {
        return AdNetworkType.MAIO.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.appId, adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        MaioAds.init(context, adConfig.appId, listener);
        MaioAds.load(adConfig.placementId);
    }

    @Override
    public boolean isReady() {
        return adConfig != null && MaioAds.canShow(adConfig.placementId);
    }

    @Override
    protected void showAd() {
        MaioAds.show(adConfig.placementId);
    }

    @Override
    protected void destroyAd() {
    }
}
