/*
 * Each click becomes a call to adapter.onClicked, which notifies the adapter's eventListener if
 * one is set.
 */
package com.peldetro.sdk.ads.adapter.network;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

/**
 * Passes AppLovin's clicks on to its AppLovinAdapter.
 */
class AppLovinClickListener implements AppLovinAdClickListener {

    final AppLovinAdapter adapter;
    AppLovinClickListener(AppLovinAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        adapter.onClicked();
    }
}
