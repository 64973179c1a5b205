package com.peldetro.sdk.ads.adapter.network;

import com.applovin.sdk.AppLovinAd;

/**
 * Keeps a reference to its AppLovinAdapter. adDisplayed and adHidden take no action.
 */
class AppLovinDisplayListener {

    final AppLovinAdapter adapter;
    AppLovinDisplayListener(AppLovinAdapter adapter) {
        this.adapter = adapter;
    }
    public void adDisplayed(AppLovinAd ad) {

    }

    public void adHidden(AppLovinAd ad) {

    }
}
