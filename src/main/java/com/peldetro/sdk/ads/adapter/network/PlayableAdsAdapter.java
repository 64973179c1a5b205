/*
 * Runs PlayableAds rewarded video through NetworkRewardAdapter. loadAd initialises the SDK with
 * appId and requests placementId, isReady asks the SDK about placementId, and showAd presents it.
 * Two listeners map the SDK's preload results to loaded or failed, and its playing events to
 * opened, rewarded, clicked and closed.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.peldetro.sdk.ads.core.AdNetworkType;
import com.playableads.PlayableAds;

/**
 * PlayableAds: appId is the app, placementId the ad unit.
 */
public class PlayableAdsAdapter extends NetworkRewardAdapter {
    private PlayableAds playableAds;

    /**
     * Preload results; the code and message of a failure are joined into the reason, e.g. code 3
     * with message "no fill" becomes "code: 3 and message: no fill".
     */
    private final PlayableAds.PlayPreloadingListener preloadingListener = new PlayableAds.PlayPreloadingListener() {
        @Override
        public void onLoadFinished() {
            loaded();
        }

        @Override
        public void onLoadFailed(int code, String message) {
            failed("code: " + code + " and message: " + message);
        }
    };

    private final PlayableAds.PlayLoadingListener playListener = new PlayableAds.PlayLoadingListener() {
        @Override
        public void onVideoStart() {
            opened();
        }

        @Override
        public void onPlayableFinished() {
            rewarded();
        }

        @Override
        public void onAdClicked() {
            clicked();
        }

        @Override
        public void onAdClosed() {
            closed();
        }
    };

    public static PlayableAdsAdapter create(Context context) {
        return new PlayableAdsAdapter(context);
    }

    private PlayableAdsAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.PLAYABLEADS.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.appId, adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        playableAds = PlayableAds.init(context, adConfig.appId);
        playableAds.requestRewardedVideo(adConfig.placementId, preloadingListener);
    }

    @Override
    public boolean isReady() {
        // False before the first load and after destroyAd, since both leave playableAds null.
        return playableAds != null && playableAds.canPresentAd(adConfig.placementId);
    }

    @Override
    protected void showAd() {
        playableAds.presentPlayableAD(adConfig.placementId, playListener);
    }

    @Override
    protected void destroyAd() {
        playableAds = null;
    }
}
