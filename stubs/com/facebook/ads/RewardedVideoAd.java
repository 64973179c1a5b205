/*
 * Stand-in for Facebook Audience Network: a rewarded video. A load fills for a non-empty
 * placement id (or bid payload; a bidding kit's payload only when its bid was for a rewarded
 * video); a show reports impression, completion and close on the main looper, after which the
 * ad is used up.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    /**
     * Set only by a show; the SDK also invalidates a loaded ad once it grows too old.
     */
    private boolean invalidated;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        fill(placementId);
    }

    public void loadAdFromBid(String payload) {
        boolean otherFormat = payload != null && payload.startsWith("fb-bid:") && !payload.startsWith("fb-bid:REWARDED_VIDEO:");
        fill(otherFormat ? null : payload);
    }

    private void fill(final String id) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(id);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded || invalidated) {
            return false;
        }
        invalidated = true;
        // No video plays: completed and closed follow the impression at once.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLoggingImpression(this);
            if (listener != null) listener.onRewardedVideoCompleted();
            if (listener != null) listener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
