/*
 * Adapter for nend's rewarded video. Each load releases any previous ad, builds a new one from the
 * spot id and api key in adConfig, and starts loading with a fixed listener that maps nend's
 * callbacks onto the base events.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.peldetro.sdk.ads.core.AdNetworkType;

import net.nend.android.NendAdRewardedVideo;

/**
 * nend: placementId is the spot, appId the api key.
 */
public class NendRewardAdapter extends NetworkRewardAdapter {
    private NendAdRewardedVideo rewardedVideo;

    private final NendAdRewardedVideo.NendAdRewardedListener listener = new NendAdRewardedVideo.NendAdRewardedListener() {
        @Override
        public void onLoaded(NendAdRewardedVideo ad) {
            loaded();
        }

        @Override
        public void onFailedToLoad(NendAdRewardedVideo ad, int errorCode) {
            // The numeric code becomes the failure reason; code 5 gives "code: 5".
            failed("code: " + errorCode);
        }

        @Override
        public void onShown(NendAdRewardedVideo ad) {
            opened();
        }

        @Override
        public void onRewarded(NendAdRewardedVideo ad) {
            rewarded();
        }

        @Override
        public void onAdClicked(NendAdRewardedVideo ad) {
            clicked();
        }

        @Override
        public void onClosed(NendAdRewardedVideo ad) {
            closed();
        }
    };

    public static NendRewardAdapter create(Context context) {
        return new NendRewardAdapter(context);
    }

    private NendRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.NEND.getName();
    }

    @Override
    protected String[] loadIds() {
        // Spot first, then api key, the reverse of the app-then-placement order that several other
        // adapters here use.
        return new String[]{adConfig.placementId, adConfig.appId};
    }

    @Override
    protected void loadAd() {
        // Releases the previous ad before replacing it, so only the newest object is ever held.
        destroyAd();
        rewardedVideo = new NendAdRewardedVideo(context, adConfig.placementId, adConfig.appId);
        rewardedVideo.setAdListener(listener);
        rewardedVideo.loadAd();
    }

    @Override
    public boolean isReady() {
        // False before the first load and after destroyAd, since both leave the field null.
        return rewardedVideo != null && rewardedVideo.isLoaded();
    }

    @Override
    protected void showAd() {
        rewardedVideo.showAd(context);
    }

    @Override
    protected void destroyAd() {
        if (rewardedVideo != null) {
            // The ad is released on nend's side before the reference goes, and the null then makes
            // isReady false.
            rewardedVideo.releaseAd();
            rewardedVideo = null;
        }
    }
}
