/*
 * Static entry point the game calls for ads. init must run first, because it sets the activity
 * that every later view and wrapper is built with. Interstitial wrappers are cached per slot and
 * made on first use, the banner is made on the first showBanner, and the single reward video is
 * made in init. SDK callbacks log analytics events, which are dropped until EventNames has names,
 * and pass reward outcomes to the registered RewardListener.
 */
package com.fennotor.openup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.peldetro.common.util.Logger;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.constants.AdNetworkConstants;
import com.peldetro.sdk.manager.settings.SdkSettings;
import com.peldetro.sdk.wrapper.banner.BannerAdCallback;
import com.peldetro.sdk.wrapper.banner.BaseBannerAd;
import com.peldetro.sdk.wrapper.interstitial.InterstitialCallback;
import com.peldetro.sdk.wrapper.interstitial.InterstitialListener;
import com.peldetro.sdk.wrapper.interstitial.InterstitialWrapper;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoCallback;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoListener;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's ads over the SDK: a banner at the bottom of the game, interstitials by slot (slot n
 * is the SDK placement "n"; a slot the settings don't name uses the fallback placement), the
 * reward video, and the exit view. Called on the UI thread after {@link #init(Activity)}.
 */
public class OpenUpAds {

    /** The game's activity. */
    public static Activity activity;

    /**
     * Null until the first showBanner; init destroys it so the next showBanner builds one for the
     * new activity.
     */
    private static BaseBannerAd sBanner;
    /**
     * Keyed by slot number, one wrapper each; cleared in init because every wrapper was made with
     * the activity current at that time.
     */
    private static final Map<Integer, InterstitialWrapper> sInterstitials = new HashMap<>();
    private static RewardVideoWrapper sRewardVideo;
    private static RewardListener sRewardListener;
    /**
     * The slot of the latest showRewardVideo, as text; the reward and failure callbacks read it,
     * so it is null before the first call.
     */
    private static String sRewardSlot;

    /** Starts the SDK for the game's activity and loads the reward video. */
    public static void init(Activity gameActivity) {
        // Set first because the wrappers and views built below and in later calls all use this
        // activity.
        activity = gameActivity;
        OpenUpSDK.init(gameActivity);
        // The old banner belongs to the previous activity, so it is destroyed and left for
        // showBanner to rebuild.
        if (sBanner != null) {
            sBanner.destroy();
            sBanner = null;
        }
        sInterstitials.clear();
        sRewardVideo = new RewardVideoWrapper(gameActivity);
        sRewardVideo.setUpVideoAdListener(new RewardVideoListener() {
            @Override public void onVideoAdDisplayed() { }
            @Override public void onVideoAdClicked() { }
            @Override public void onVideoAdClosed() { }

            @Override
            public void onVideoAdReward() {
                logEvent(EventNames.VIDEO_REWARDED, sRewardSlot);
                if (sRewardListener != null) {
                    sRewardListener.onVideoRewarded(sRewardSlot);
                }
            }

            @Override
            public void onVideoAdFailed(String message) {
                videoFailed(message);
            }
        });
        // Loaded once here; the load outcome is only logged, and showRewardVideo checks readiness
        // itself.
        sRewardVideo.load(new RewardVideoCallback() {
            @Override public void onLoadSucceeded() { Logger.info("OpenUpAds: reward video loaded"); }
            @Override public void onLoadFailed() { Logger.warn("OpenUpAds: reward video not loaded"); }
        });
    }

    public static void showBanner() {
        if (sBanner == null) {
            sBanner = new BaseBannerAd(activity, AdNetworkConstants.DEFAULT_PLACEMENT_ID);
            sBanner.setUpBannerAdListener(new BannerAdCallback() {
                @Override
                public void onAdLoaded() {
                    // Attached only once, hidden, at bottom centre; onAdDisplayed makes it
                    // visible. The parent check stops a reload from adding the same view twice.
                    View view = sBanner.getBannerView();
                    if (view.getParent() == null) {
                        view.setVisibility(View.GONE);
                        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                    }
                }

                @Override
                public void onAdDisplayed() {
                    sBanner.getBannerView().setVisibility(View.VISIBLE);
                    logEvent(EventNames.BANNER_SHOWN, AdNetworkConstants.DEFAULT_PLACEMENT_ID);
                }
            });
        }
        // Clears the hidden flag; before the first load there is no view yet, so it is shown later
        // from onAdDisplayed.
        sBanner.setHidden(false);
        if (sBanner.getBannerView() != null) {
            sBanner.getBannerView().setVisibility(View.VISIBLE);
        }
    }

    public static void hideBanner() {
        if (sBanner != null) {
            sBanner.setHidden(true);
            if (sBanner.getBannerView() != null) {
                sBanner.getBannerView().setVisibility(View.GONE);
            }
        }
    }

    /** Takes the game's ads off the screen while it shows its own view: the banner is hidden. */
    public static void pauseAds() {
        // Only the banner is affected; interstitials and the reward video are left as they are.
        hideBanner();
    }

    public static void loadInterstitial(final int slot) {
        // interstitial(slot) creates and caches the wrapper on first use, so load, hasInterstitial
        // and showInterstitial for one slot share it.
        interstitial(slot).load(new InterstitialCallback() {
            @Override public void onLoaded(String placementId) { Logger.info("OpenUpAds: interstitial " + slot + " loaded"); }
            @Override public void onLoadFailed(String placementId) { Logger.warn("OpenUpAds: interstitial " + slot + " not loaded"); }
        });
    }

    public static boolean hasInterstitial(int slot) {
        return interstitial(slot).isReady();
    }

    public static void showInterstitial(int slot) {
        interstitial(slot).show();
    }

    /** Whether slot n has an ad ready to show. */
    public static boolean hasNoAds(int n) {
        return hasInterstitial(n);
    }

    public static void setRewardListener(RewardListener listener) {
        sRewardListener = listener;
    }

    /** Shows the reward video for slot; the listener hears the reward or, also when none is ready, the failure. */
    public static void showRewardVideo(int slot) {
        // Stored before showing so both callbacks can report the slot; e.g. slot 3 becomes "3".
        sRewardSlot = String.valueOf(slot);
        if (sRewardVideo.isReady()) {
            sRewardVideo.show(sRewardSlot);
        } else {
            // A video that is not ready takes the same path as an SDK failure: it is logged and
            // the listener is told.
            videoFailed("no video ready");
        }
    }

    /** Shows the exit view, or hides it when it is showing. */
    public static void toggleExitView() {
        // A showing view is hidden; otherwise it is shown with tag 0.
        if (ExitDialog.isShowing()) {
            ExitDialog.setExitViewVisibility(View.GONE);
        } else {
            ExitDialog.show(activity, 0);
        }
    }

    /** The game's view for slot is up: the exit view is shown for it. */
    public static void onExitViewReady(int slot) {
        ExitDialog.show(activity, slot);
    }

    /** Opens the publisher's page of more games that the settings name. */
    public static void openMoreGames() {
        String url = SdkSettings.getInstance().getMoreGamesUrl();
        // isEmpty covers null and empty text alike, and only a warning is logged.
        if (TextUtils.isEmpty(url)) {
            Logger.warn("OpenUpAds: no more-games page in the settings");
            return;
        }
        try {
            // ACTION_VIEW lets the system choose the app; when none can open it, the exception is
            // logged instead of crashing the game.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.warn("OpenUpAds: nothing opens " + url);
        }
    }

    private static InterstitialWrapper interstitial(final int slot) {
        InterstitialWrapper wrapper = sInterstitials.get(slot);
        if (wrapper == null) {
            // The slot number as text is the placement id, e.g. slot 2 requests placement "2".
            wrapper = new InterstitialWrapper(activity, String.valueOf(slot));
            wrapper.setUpInterstitialAdListener(new InterstitialListener() {
                // The listener captures its slot, so the analytics event names the slot that
                // opened.
                @Override public void onAdOpened() { logEvent(EventNames.INTERSTITIAL_SHOWN, String.valueOf(slot)); }
                @Override public void onAdClicked() { }
                @Override public void onAdClosed() { }
            });
            sInterstitials.put(slot, wrapper);
        }
        return wrapper;
    }

    private static void videoFailed(String message) {
        // Logged even when no listener is set.
        logEvent(EventNames.VIDEO_FAILED, sRewardSlot);
        if (sRewardListener != null) {
            sRewardListener.onVideoFailed(message);
        }
    }

    private static void logEvent(int id, String slot) {
        String name = EventNames.nameOf(id);
        // A null name means initEventIds hasn't run, so nothing is logged.
        if (name != null) {
            Bundle params = new Bundle();
            // Every event carries its slot under "slot"; for the banner that is the default
            // placement id.
            params.putString("slot", slot);
            FirebaseAnalytics.getInstance(activity).logEvent(name, params);
        }
    }
}
