/*
 * Adapter for Chartboost's static API, where one delegate serves every location. loadAd starts
 * Chartboost, registers this adapter under its location, installs the delegate and caches a
 * rewarded video. The delegate looks up each event's location and forwards it, so events for a
 * location with no registered adapter are dropped.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.peldetro.sdk.ads.core.AdNetworkType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Chartboost: appId is the app, placementId the location. Chartboost has one delegate for all
 * locations, so the class holds one that passes each event on to the adapter of its location.
 */
public class ChartboostAdapter extends NetworkRewardAdapter {

    /**
     * Maps each location to its adapter. A later load for the same location replaces the earlier
     * adapter, which then stops receiving events.
     */
    private static final Map<String, ChartboostAdapter> LOCATIONS = Collections.synchronizedMap(new HashMap<>());

    private static final ChartboostDelegate DELEGATE = new ChartboostDelegate() {
        @Override
        public void didCacheRewardedVideo(String location) {
            on(location, ChartboostAdapter::loaded);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, int error) {
            // The numeric error is folded into the failure reason as "code: N".
            on(location, adapter -> adapter.failed("code: " + error));
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            on(location, ChartboostAdapter::opened);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // The reward amount passed in is ignored; completion alone triggers rewarded.
            on(location, ChartboostAdapter::rewarded);
        }

        @Override
        public void didClickRewardedVideo(String location) {
            on(location, ChartboostAdapter::clicked);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            on(location, ChartboostAdapter::closed);
        }
    };

    /**
     * Looks up the adapter for the event's location and runs the event only when one is found.
     */
    private static void on(String location, Consumer<ChartboostAdapter> event) {
        ChartboostAdapter adapter = LOCATIONS.get(location);
        if (adapter != null) event.accept(adapter);
    }

    public static ChartboostAdapter create(Context context) {
        return new ChartboostAdapter(context);
    }

    private ChartboostAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.CHARTBOOST.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.appId, adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        Chartboost.startWithAppId(context, adConfig.appId);
        // Registered before setDelegate and cacheRewardedVideo so a cache event for this location
        // can already find the adapter.
        LOCATIONS.put(adConfig.placementId, this);
        Chartboost.setDelegate(DELEGATE);
        Chartboost.cacheRewardedVideo(adConfig.placementId);
    }

    @Override
    public boolean isReady() {
        // Guards a null adConfig, giving false instead of asking Chartboost about a missing
        // location.
        return adConfig != null && Chartboost.hasRewardedVideo(adConfig.placementId);
    }

    @Override
    protected void showAd() {
        Chartboost.showRewardedVideo(adConfig.placementId);
    }

    @Override
    protected void destroyAd() {
        // Removes every entry whose value is this adapter, so a location now owned by another
        // adapter stays mapped.
        LOCATIONS.values().remove(this);
    }
}
