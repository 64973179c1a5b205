/*
 * Adapter that configures AdColony with the app and zone ids from adConfig and requests an
 * interstitial for that zone. A filled ad arrives through onFilled, and readiness needs a stored
 * ad that has not expired. Destroying clears the reference, so isReady turns false.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.peldetro.sdk.ads.core.AdNetworkType;

/**
 * AdColony: appId is the app, placementId the zone.
 */
public class AdColonyAdapter extends NetworkRewardAdapter {
    /**
     * One listener per adapter, built with a reference to this adapter.
     */
    private final AdColonyAdListener listener = new AdColonyAdListener(this);
    private AdColonyInterstitial ad;

    public static AdColonyAdapter create(Context context) {
        return new AdColonyAdapter(context);
    }

    private AdColonyAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.ADCOLONY.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.appId, adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        AdColony.configure(context, adConfig.appId, adConfig.placementId);
        AdColony.requestInterstitial(adConfig.placementId, listener);
    }

    void onFilled(AdColonyInterstitial ad) {
        // The ad is stored before loaded() runs, so anything reacting to the load already sees
        // isReady as true.
        this.ad = ad;
        loaded();
    }

    @Override
    public boolean isReady() {
        return ad != null && !ad.isExpired();
    }

    @Override
    protected void showAd() {
        ad.show();
    }

    @Override
    protected void destroyAd() {
        // Guarded so teardown before any fill, or a second destroy, does nothing.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
