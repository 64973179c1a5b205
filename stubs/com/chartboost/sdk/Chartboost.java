/*
 * Stand-in for the Chartboost SDK: caches rewarded videos by location. With the SDK started
 * with an app id, a non-empty location caches; a show reports display, completion and close.
 * Events go to the delegate on the main looper.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static String appId;
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();

    /**
     * Takes no app signature, which the SDK's startWithAppId also requires.
     */
    public static void startWithAppId(Context context, String id) {
        appId = id;
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    public static void cacheRewardedVideo(final String location) {
        final boolean fill = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(location);
        if (fill) {
            cached.add(location);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate == null) return;
            if (fill) delegate.didCacheRewardedVideo(location);
            else delegate.didFailToLoadRewardedVideo(location, 1);
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        if (!cached.remove(location)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null) delegate.didDisplayRewardedVideo(location);
            if (delegate != null) delegate.didCompleteRewardedVideo(location, 1);
            if (delegate != null) delegate.didCloseRewardedVideo(location);
        });
    }
}
