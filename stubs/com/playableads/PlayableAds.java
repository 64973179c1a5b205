/*
 * Stand-in for the PlayableAds SDK: started with an app id, it preloads a rewarded ad for a
 * non-empty ad unit id and presents it, reporting start, reward and close; on the main looper.
 */
package com.playableads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class PlayableAds {
    private static PlayableAds instance;
    private final String appId;
    private final Set<String> ready = new HashSet<>();

    public interface PlayPreloadingListener {
        void onLoadFinished();

        void onLoadFailed(int code, String message);
    }

    public interface PlayLoadingListener {
        void onVideoStart();

        void onPlayableFinished();

        void onAdClicked();

        void onAdClosed();
    }

    private PlayableAds(String appId) {
        this.appId = appId;
    }

    public static PlayableAds init(Context context, String appId) {
        instance = new PlayableAds(appId);
        return instance;
    }

    public static PlayableAds getInstance() {
        return instance;
    }

    public void requestRewardedVideo(final String adUnitId, final PlayPreloadingListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The fill rests only on non-empty ids, with nothing fetched; the SDK loads from its
            // servers and can fail for valid ids.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adUnitId)) {
                listener.onLoadFailed(2005, "no fill");
            } else {
                ready.add(adUnitId);
                listener.onLoadFinished();
            }
        });
    }

    public boolean canPresentAd(String adUnitId) {
        return ready.contains(adUnitId);
    }

    public void presentPlayableAD(String adUnitId, final PlayLoadingListener listener) {
        ready.remove(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            // These three fire at once, whether or not the unit was preloaded, and no ad is shown;
            // onAdClicked is never called.
            listener.onVideoStart();
            listener.onPlayableFinished();
            listener.onAdClosed();
        });
    }
}
