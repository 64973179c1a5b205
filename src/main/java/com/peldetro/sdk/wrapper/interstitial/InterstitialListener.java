/*
 * Receives the open, click and close of a displayed interstitial.
 */
package com.peldetro.sdk.wrapper.interstitial;

/**
 * The events of a shown interstitial, on the main thread.
 */
public interface InterstitialListener {
    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
