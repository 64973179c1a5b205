/*
 * Reports whether an interstitial load ended loaded or failed, naming the placement.
 */
package com.peldetro.sdk.wrapper.interstitial;

/**
 * The result of {@link InterstitialWrapper#load(InterstitialCallback)}, on the main thread.
 */
public interface InterstitialCallback {
    void onLoaded(String placementId);

    void onLoadFailed(String placementId);
}
