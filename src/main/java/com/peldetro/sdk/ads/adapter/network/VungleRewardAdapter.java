/*
 * Runs Vungle rewarded video through NetworkRewardAdapter using Vungle's static API, with no ad
 * object of its own. loadAd initialises with appId and loads placementId. Readiness and showing
 * are asked of Vungle by placementId. The two callbacks map load results to loaded or failed, and
 * play events to opened, rewarded, clicked and closed.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.peldetro.sdk.ads.core.AdNetworkType;
import com.vungle.warren.Vungle;

/**
 * Vungle: appId is the app, placementId the placement.
 */
public class VungleRewardAdapter extends NetworkRewardAdapter {

    private final Vungle.LoadAdCallback loadCallback = new Vungle.LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            loaded();
        }

        @Override
        public void onError(String placementId, String message) {
            failed(message);
        }
    };

    private final Vungle.PlayAdCallback playCallback = new Vungle.PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            opened();
        }

        @Override
        public void onAdRewarded(String placementId) {
            rewarded();
        }

        @Override
        public void onAdClick(String placementId) {
            clicked();
        }

        @Override
        public void onAdEnd(String placementId) {
            closed();
        }
    };

    public static VungleRewardAdapter create(Context context) {
        return new VungleRewardAdapter(context);
    }

    private VungleRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.VUNGLE.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.appId, adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        Vungle.init(adConfig.appId, context);
        Vungle.loadAd(adConfig.placementId, loadCallback);
    }

    @Override
    public boolean isReady() {
        // show() calls isReady without the config check that load makes, so a missing config
        // answers false here instead of reaching Vungle.
        return adConfig != null && Vungle.canPlayAd(adConfig.placementId);
    }

    @Override
    protected void showAd() {
        Vungle.playAd(adConfig.placementId, playCallback);
    }

    @Override
    protected void destroyAd() {
    }
}
