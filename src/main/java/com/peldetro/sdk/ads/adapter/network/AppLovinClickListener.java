package com.peldetro.sdk.ads.adapter.network;

import com.applovin.sdk.AppLovinAd;

/**
 * Keeps a reference to its AppLovinAdapter. adClicked takes no action.
 */
class AppLovinClickListener {

    final AppLovinAdapter adapter;
    AppLovinClickListener(AppLovinAdapter adapter) {
        this.adapter = adapter;
    }

    public void adClicked(AppLovinAd ad) {

    }
}
