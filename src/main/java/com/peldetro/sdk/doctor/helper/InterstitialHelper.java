/*
 * Wraps one InterstitialWrapper for the doctor: attach creates it, loadAd starts a load, showAd
 * sets the listener and show displays the ad, so showAd belongs before show.
 */
package com.peldetro.sdk.doctor.helper;

import android.app.Activity;

import com.peldetro.sdk.constants.AdNetworkConstants;
import com.peldetro.sdk.wrapper.interstitial.InterstitialCallback;
import com.peldetro.sdk.wrapper.interstitial.InterstitialListener;
import com.peldetro.sdk.wrapper.interstitial.InterstitialWrapper;

/**
 * The doctor's interstitial: loads and shows the default placement through a real
 * {@link InterstitialWrapper}.
 */
public class InterstitialHelper {
    /**
     * Null until attach runs and used by every other method, so attach must come first; a new
     * attach replaces the wrapper and its state.
     */
    private InterstitialWrapper wrapper;

    public void attach(Activity activity) {
        wrapper = new InterstitialWrapper(activity, AdNetworkConstants.DEFAULT_PLACEMENT_ID);
    }

    public void loadAd(InterstitialCallback callback) {
        wrapper.load(callback);
    }

    /** Sets the listener of the next show. */
    public void showAd(InterstitialListener listener) {
        wrapper.setUpInterstitialAdListener(listener);
    }

    public void show() {
        wrapper.show();
    }
}
