/*
 * Stand-in for the nend SDK: a rewarded video of a spot. A load fills for a non-empty spot id
 * and api key; a show reports shown, rewarded and closed; both on the main looper.
 */
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NendAdRewardedVideo {
    private final String spotId;
    private final String apiKey;
    private NendAdRewardedListener listener;
    private boolean loaded;

    public interface NendAdRewardedListener {
        void onLoaded(NendAdRewardedVideo ad);

        void onFailedToLoad(NendAdRewardedVideo ad, int errorCode);

        void onShown(NendAdRewardedVideo ad);

        void onRewarded(NendAdRewardedVideo ad);

        void onAdClicked(NendAdRewardedVideo ad);

        void onClosed(NendAdRewardedVideo ad);
    }

    public NendAdRewardedVideo(Context context, String spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void setAdListener(NendAdRewardedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The fill needs only a non-empty spot id and api key; no request is sent, unlike
            // nend, which asks its servers for an ad.
            loaded = !TextUtils.isEmpty(spotId) && !TextUtils.isEmpty(apiKey);
            if (listener == null) return;
            if (loaded) listener.onLoaded(this);
            else listener.onFailedToLoad(this, 204);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Context context) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Shown, rewarded and closed fire at once, even without a load, no ad appears, and
            // onAdClicked is never called.
            if (listener != null) listener.onShown(this);
            if (listener != null) listener.onRewarded(this);
            if (listener != null) listener.onClosed(this);
        });
    }

    public void releaseAd() {
        loaded = false;
        listener = null;
    }
}
