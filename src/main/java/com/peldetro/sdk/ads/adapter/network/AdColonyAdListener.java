package com.peldetro.sdk.ads.adapter.network;

import com.adcolony.sdk.AdColonyInterstitial;

/**
 * Keeps a reference to its AdColonyAdapter. None of the callbacks shown take any action.
 */
class AdColonyAdListener {
    final AdColonyAdapter adapter;
    AdColonyAdListener(AdColonyAdapter adapter) {
        this.adapter = adapter;
    }

    public void onRequestFilled(AdColonyInterstitial ad) {

    }

    public void onOpened(AdColonyInterstitial ad) {

    }

    public void onClosed(AdColonyInterstitial ad) {

    }

    public void onClicked(AdColonyInterstitial ad) {

    }

}
