/* Stand-in for the AdColony SDK: a filled interstitial; shown once, it reports opened and closed on the main looper. */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        // No ad is displayed; closed follows opened at once, unlike the SDK's full-screen ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onOpened(this);
            if (listener != null) listener.onClosed(this);
        });
        return true;
    }

    public boolean destroy() {
        expired = true;
        listener = null;
        return true;
    }
}
