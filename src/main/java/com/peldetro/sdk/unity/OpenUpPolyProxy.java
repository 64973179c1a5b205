/*
 * Holds one static UnityBannerManager that init creates once and then points at each activity
 * Unity passes. Every banner method only forwards to that manager, so init must run before any of
 * them.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;

import com.peldetro.common.util.Logger;

/**
 * The class a Unity game calls (static methods, from C# through AndroidJavaClass). It starts the
 * SDK with the game's activity and passes the banner calls on to one {@link UnityBannerManager},
 * whose events go back to Unity through {@link UnityBridge}.
 */
public class OpenUpPolyProxy extends OpenUpBaseProxy {

    private static UnityBannerManager bannerManager;

    /** Unity's start; the banner containers are windows of this activity, so the manager moves to it. */
    public static void init(Activity activity) {
        initSDK(activity);
        // A later init reuses the same manager instead of building a new one, and only rebinds its
        // activity and listener.
        if (bannerManager == null) bannerManager = new UnityBannerManager();
        bannerManager.setActivity(activity);
        bannerManager.setEventListener(UnityBridge.getInstance());
    }

    /** @param position 0 top, 1 bottom */
    public static void showBanner(String cpPlaceId, int position) {
        bannerManager.showBanner(cpPlaceId, position);
    }

    /** @param position 0 top, 1 bottom */
    public static void hideBanner(int position) {
        bannerManager.hideBanner(position);
    }

    public static void removeBanner(String cpPlaceId) {
        bannerManager.removeBanner(cpPlaceId);
    }

    public static void setTopPadding(int padding) {
        bannerManager.setTopPadding(padding);
    }

    /** Unity's OnApplicationFocus. */
    public static void onApplicationFocus(boolean hasFocus) {
        // hasFocus is passed through unchanged; the manager decides what a focus change means for
        // its banners.
        bannerManager.onFocusChanged(hasFocus);
    }

    public static void unityLogi(String tag, String msg) {
        // Tag and message are joined with one space into a single Logger.info line.
        Logger.info(tag + " " + msg);
    }
}
