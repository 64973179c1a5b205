/*
 * Holds no state besides the adapter it was built with, and each interstitial callback becomes
 * exactly one adapter call.
 */
package com.peldetro.sdk.ads.adapter.network;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;

/**
 * Passes AdColony's fill and show events on to its AdColonyAdapter.
 */
class AdColonyAdListener extends AdColonyInterstitialListener {
    final AdColonyAdapter adapter;
    AdColonyAdListener(AdColonyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial ad) {
        adapter.onFilled(ad);
    }

    @Override
    public void onRequestNotFilled(String zoneId) {
        // A no-fill becomes a failure whose message carries the zone id; zone "z1" gives "no fill
        // for zone z1".
        adapter.failed("no fill for zone " + zoneId);
    }

    @Override
    public void onOpened(AdColonyInterstitial ad) {
        adapter.opened();
    }

    @Override
    public void onClosed(AdColonyInterstitial ad) {
        adapter.closed();
    }

    @Override
    public void onClicked(AdColonyInterstitial ad) {
        adapter.clicked();
    }

}
