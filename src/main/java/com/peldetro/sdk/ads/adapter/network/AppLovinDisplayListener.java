/*
 * adDisplayed only reports the open, while adHidden ends the adapter's show, because onHidden
 * calls endShow before reporting the close.
 */
package com.peldetro.sdk.ads.adapter.network;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Passes AppLovin's display events on to its AppLovinAdapter.
 */
class AppLovinDisplayListener implements AppLovinAdDisplayListener {

    final AppLovinAdapter adapter;
    AppLovinDisplayListener(AppLovinAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void adDisplayed(AppLovinAd ad) {
        adapter.onDisplayed();
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        adapter.onHidden();
    }
}
