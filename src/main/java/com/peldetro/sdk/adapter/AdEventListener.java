/*
 * Receives an adapter's show events. Reserve and reward default to no-ops, so implementers may
 * skip them.
 */
package com.peldetro.sdk.adapter;

/**
 * Show events of an adapter, received by the wrappers.
 */
public interface AdEventListener {
    default void onAdReserved() {
    }

    void onAdOpened();

    void onAdOpenFailed(String message);

    default void onAdRewarded() {
    }

    void onAdClicked();

    void onAdClosed();
}
