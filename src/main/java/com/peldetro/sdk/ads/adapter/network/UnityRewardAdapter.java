/*
 * Runs Unity Ads rewarded video through NetworkRewardAdapter, keeping readiness itself in the
 * ready flag instead of asking the SDK. loadAd initialises with appId and loads placementId; the
 * load listener sets ready and reports loaded, while show events map to opened, clicked, rewarded
 * and closed.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.peldetro.sdk.ads.core.AdNetworkType;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads: appId is the game, placementId the placement.
 */
public class UnityRewardAdapter extends NetworkRewardAdapter {
    /**
     * True from a successful load until showAd or destroyAd clears it, so one load allows one
     * show.
     */
    private boolean ready;

    private final UnityAds.IUnityAdsLoadListener loadListener = new UnityAds.IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            ready = true;
            loaded();
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, String message) {
            failed(message);
        }
    };

    private final UnityAds.IUnityAdsShowListener showListener = new UnityAds.IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowStart(String placementId) {
            opened();
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            clicked();
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, boolean completed) {
            // A show that ends without completion still closes but gives no reward, so
            // eventListener sees closed alone.
            if (completed) {
                rewarded();
            }
            closed();
        }
    };

    public static UnityRewardAdapter create(Context context) {
        return new UnityRewardAdapter(context);
    }

    private UnityRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.UNITY.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.appId, adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        UnityAds.initialize(context, adConfig.appId);
        UnityAds.load(adConfig.placementId, loadListener);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    protected void showAd() {
        // Cleared before the show starts, so isReady is false while the ad plays and a second show
        // is refused until the next load.
        ready = false;
        UnityAds.show(context, adConfig.placementId, showListener);
    }

    @Override
    protected void destroyAd() {
        ready = false;
    }
}
