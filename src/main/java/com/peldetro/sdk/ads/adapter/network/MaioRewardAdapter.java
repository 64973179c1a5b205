/*
 * Adapter for maio's static API, where one listener serves all zones. loadAd registers this
 * adapter under its zone, initializes maio with that listener and loads the zone, and the listener
 * looks up each event's zone to forward it. Availability counts as loaded only when it turns on,
 * and a finished ad rewards only when it was not skipped.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.peldetro.sdk.ads.core.AdNetworkType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import jp.maio.sdk.android.MaioAds;

/**
 * maio: appId is the media, placementId the zone. maio has one listener for all zones, so the
 * class holds one that passes each event on to the adapter of its zone.
 */
public class MaioRewardAdapter extends NetworkRewardAdapter {

    private static final Map<String, MaioRewardAdapter> ZONES = Collections.synchronizedMap(new HashMap<>());

    private static final MaioAds.MaioAdsListener LISTENER = new MaioAds.MaioAdsListener() {
        @Override
        public void onChangedCanShow(String zoneId, boolean canShow) {
            // A change to canShow false is dropped, so losing availability is not reported as a
            // failure.
            if (canShow) on(zoneId, MaioRewardAdapter::loaded);
        }

        @Override
        public void onFailed(String reason, String zoneId) {
            on(zoneId, adapter -> adapter.failed(reason));
        }

        @Override
        public void onOpenAd(String zoneId) {
            on(zoneId, MaioRewardAdapter::opened);
        }

        @Override
        public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
            // Playtime and duration are ignored; only the skipped flag decides the reward.
            if (!skipped) on(zoneId, MaioRewardAdapter::rewarded);
        }

        @Override
        public void onClickedAd(String zoneId) {
            on(zoneId, MaioRewardAdapter::clicked);
        }

        @Override
        public void onClosedAd(String zoneId) {
            on(zoneId, MaioRewardAdapter::closed);
        }
    };

    private static void on(String zoneId, Consumer<MaioRewardAdapter> event) {
        MaioRewardAdapter adapter = ZONES.get(zoneId);
        if (adapter != null) event.accept(adapter);
    }

    public static MaioRewardAdapter create(Context context) {
        return new MaioRewardAdapter(context);
    }

    private MaioRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkType.MAIO.getName();
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.appId, adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        // Registered before init and load so events raised during them can already find this
        // adapter.
        ZONES.put(adConfig.placementId, this);
        MaioAds.init(context, adConfig.appId, LISTENER);
        MaioAds.load(adConfig.placementId);
    }

    @Override
    public boolean isReady() {
        // Guards a null adConfig, giving false instead of a lookup.
        return adConfig != null && MaioAds.canShow(adConfig.placementId);
    }

    @Override
    protected void showAd() {
        MaioAds.show(adConfig.placementId);
    }

    @Override
    protected void destroyAd() {
        // Removes only entries pointing at this adapter, so a zone claimed by a newer adapter
        // keeps it.
        ZONES.values().remove(this);
    }
}
