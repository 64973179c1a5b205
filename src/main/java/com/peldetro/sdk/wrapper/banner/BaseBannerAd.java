/*
 * Keeps two AdView slots: loadingView is the request in flight, and bannerView is the last one
 * that loaded. When a newer load succeeds it is swapped in and the old view is destroyed. The load
 * listener ignores any view that is no longer the current loadingView, so a superseded or
 * destroyed request never reports. The hidden flag only delays the display callback; showing and
 * hiding the view itself is left to the callback's owner.
 */
package com.peldetro.sdk.wrapper.banner;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.peldetro.common.util.Logger;
import com.peldetro.sdk.adapter.model.AdType;
import com.peldetro.sdk.ads.core.AdConfig;
import com.peldetro.sdk.ads.core.AdNetworkType;
import com.peldetro.sdk.manager.config.AdManager2;
import com.peldetro.sdk.manager.placement.PlacementConfig;

/**
 * The banner of one placement (settings key {@code BANNER_<placementId>}): loads a banner view
 * through the placement's network and reports it loaded, then displayed. While hidden, a loaded
 * banner's display waits until it is shown again.
 */
public class BaseBannerAd {

    private final Activity activity;
    private final String placementId;
    private BannerAdCallback callback;
    /** The last loaded banner; null until one has loaded. */
    private AdView bannerView;
    /**
     * Only this view's listener may report; replacing or clearing the field silences the old
     * request.
     */
    private AdView loadingView;
    private boolean hidden;
    /**
     * True when a banner loaded while hidden, so the next setHidden(false) owes one onAdDisplayed.
     */
    private boolean displayPending;
    private boolean destroyed;

    public BaseBannerAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
        // Loading starts here, before setUpBannerAdListener can run. A load that finishes while no
        // callback is set reports nothing.
        load();
    }

    public void setUpBannerAdListener(BannerAdCallback callback) {
        this.callback = callback;
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        // Fires only for a banner that loaded while hidden. Hiding and then showing a banner that
        // was already displayed reports nothing again.
        if (!hidden && displayPending) {
            displayPending = false;
            if (callback != null) {
                callback.onAdDisplayed();
            }
        }
    }

    /** Loads a new banner; the current one stays until the new one has loaded. */
    public void reload() {
        if (!destroyed) {
            load();
        }
    }

    public void destroy() {
        destroyed = true;
        callback = null;
        if (loadingView != null) {
            loadingView.destroy();
            loadingView = null;
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    private void load() {
        String key = AdType.BANNER + "_" + placementId;
        PlacementConfig placement = AdManager2.getInstance().getPlacement(key);
        AdConfig config = placement == null ? null
                : placement.getNetworks().get(AdNetworkType.FACEBOOK.getName());
        // Without a placement or its FACEBOOK network config nothing loads and no callback fires;
        // the current banner stays.
        if (config == null) {
            Logger.warn("Banner " + key + ": no banner network in the settings");
            return;
        }
        if (loadingView != null) {
            // The old request is destroyed and then replaced as loadingView, so the identity check
            // in its listener drops any late answer.
            loadingView.destroy();
        }
        final AdView view = new AdView(activity, config.placementId, AdSize.BANNER_HEIGHT_50);
        loadingView = view;
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (view != loadingView) {
                    return;
                }
                loadingView = null;
                if (bannerView != null) {
                    bannerView.destroy();
                }
                bannerView = view;
                if (callback != null) {
                    callback.onAdLoaded();
                }
                displayPending = hidden;
                if (!hidden && callback != null) {
                    callback.onAdDisplayed();
                }
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // A failed newer request leaves the current bannerView in place.
                if (view == loadingView) {
                    loadingView = null;
                }
                Logger.warn("Banner " + key + " failed: " + error.getErrorMessage());
            }
        });
        view.loadAd();
    }
}
