/*
 * Stand-in for the PlayableAds recommended-ads SDK: a reward ad. A load fills when the SDK was
 * started with a non-empty id; a show reports shown, reward and close; all on the main looper.
 */
package com.sw.playablead.app;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PlayableRecommendedRewardAd {
    private PlayableRewardListener listener;
    private boolean ready;

    public void setAdListener(PlayableRewardListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Only the id given to init decides the fill here; no request is made, whereas the SDK
        // fetches an ad and may not fill.
        final boolean fill = !TextUtils.isEmpty(PlayableRecommendedAd.playableId);
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = fill;
            if (listener == null) return;
            if (fill) listener.onRewardAdDidLoad();
            else listener.onRewardAdDidFailToLoad(404);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean shown = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRewardAdDidShow(shown);
            if (shown && listener != null) listener.onRewardAdDidRewardUser();
            if (shown && listener != null) listener.onRewardAdDidClose();
        });
    }
}
