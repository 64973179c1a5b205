/*
 * Adapter for ironSource's static rewarded video API, whose single listener does not say which
 * request an event belongs to. Each loadAd initializes ironSource, maps its placement to this
 * adapter, queues it in LOADING and starts a load. Every availability change completes the oldest
 * queued adapter as loaded or failed. Open, show failure and close go to the adapter last shown,
 * reward and click go to the placement's adapter, and destroyAd removes the adapter from all
 * three.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.peldetro.sdk.ads.core.AdNetworkType;

import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.Consumer;

/**
 * ironSource: appId is the app key, placementId the placement shown. ironSource has one listener
 * for all placements, so the class holds one that passes each event on to the adapter of the
 * placement it names; availability goes to the adapters loading, in the order they asked, and
 * the other show events to the adapter showing.
 */
public class IronSourceRewardAdapter extends NetworkRewardAdapter {

    /**
     * Placement name to adapter. A later load of the same placement takes over its reward and
     * click events.
     */
    private static final Map<String, IronSourceRewardAdapter> PLACEMENTS = Collections.synchronizedMap(new HashMap<>());
    /**
     * Adapters in load order. Each availability change consumes one of them, and a change that
     * finds the queue empty is ignored.
     */
    private static final Deque<IronSourceRewardAdapter> LOADING = new ConcurrentLinkedDeque<>();
    /**
     * Set by showAd and cleared only by that adapter's destroyAd. It is volatile so the thread
     * delivering callbacks reads the latest value.
     */
    private static volatile IronSourceRewardAdapter showing;

    private static final IronSource.RewardedVideoListener LISTENER = new IronSource.RewardedVideoListener() {
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // poll removes the head of the queue. For example, two loads followed by one change
            // complete only the first adapter, and the second waits for the next change.
            on(LOADING.poll(), adapter -> {
                if (available) {
                    adapter.loaded();
                } else {
                    adapter.failed("no video available");
                }
            });
        }

        @Override
        public void onRewardedVideoAdOpened() {
            on(showing, IronSourceRewardAdapter::opened);
        }

        @Override
        public void onRewardedVideoAdRewarded(String placementName) {
            on(PLACEMENTS.get(placementName), IronSourceRewardAdapter::rewarded);
        }

        @Override
        public void onRewardedVideoAdClicked(String placementName) {
            on(PLACEMENTS.get(placementName), IronSourceRewardAdapter::clicked);
        }

        @Override
        public void onRewardedVideoAdShowFailed(String error) {
            on(showing, adapter -> {
                // The error string goes straight to eventListener and is dropped when no listener
                // has been set.
                if (adapter.eventListener != null) adapter.eventListener.onAdOpenFailed(error);
            });
        }

        @Override
        public void onRewardedVideoAdClosed() {
            on(showing, IronSourceRewardAdapter::closed);
        }
    };

    private static void on(IronSourceRewardAdapter adapter, Consumer<IronSourceRewardAdapter> event) {
        if (adapter != null) event.accept(adapter);
    }

    public static IronSourceRewardAdapter create(Context context) {
        return new IronSourceRewardAdapter(context);
    }

    private IronSourceRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.IRONSOURCE.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.appId, adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        IronSource.init(context, adConfig.appId);
        PLACEMENTS.put(adConfig.placementId, this);
        // Queued after registering the placement, so a quick availability change can find this
        // adapter.
        LOADING.add(this);
        IronSource.setRewardedVideoListener(LISTENER);
        IronSource.loadRewardedVideo();
    }

    @Override
    public boolean isReady() {
        // Asks ironSource globally, not per placement, so every adapter reports ready while any
        // video is available.
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    protected void showAd() {
        showing = this;
        IronSource.showRewardedVideo(adConfig.placementId);
    }

    @Override
    protected void destroyAd() {
        PLACEMENTS.values().remove(this);
        // removeIf drops every queued occurrence, since repeated loads may have queued this
        // adapter more than once.
        LOADING.removeIf(this::equals);
        if (showing == this) showing = null;
    }
}
