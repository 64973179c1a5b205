/*
 * Reads the settings JSON on each load call and hands it out. The backend address, COPPA, bidding
 * and click flags go to AdManager2, the debug flag to DebugFlags, and the ready-log flag,
 * more-games page and preload periods stay here. Last comes a new placement map, built network by
 * network. Any read or parse failure ends the load with false.
 */
package com.peldetro.sdk.manager.settings;

import android.content.Context;

import com.peldetro.common.util.Logger;
import com.peldetro.sdk.adapter.model.AdType;
import com.peldetro.sdk.ads.core.AdConfig;
import com.peldetro.sdk.debug.DebugFlags;
import com.peldetro.sdk.manager.config.AdManager2;
import com.peldetro.sdk.manager.placement.PlacementConfig;
import com.peldetro.sdk.manager.rule.ShowRule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK settings: one JSON file, shipped as the asset {@link #ASSET}, or the file the system
 * property {@link #FILE_PROPERTY} names. The system property {@link #BACKEND_PROPERTY}
 * overrides the file's backend address. Placements go to {@link AdManager2}.
 */
public class SdkSettings {
    public static final String ASSET = "sdk_settings.json";
    public static final String FILE_PROPERTY = "sdk.settings";
    public static final String BACKEND_PROPERTY = "sdk.backend";

    private static final SdkSettings INSTANCE = new SdkSettings();

    private volatile boolean readyLogEnabled;
    private volatile String moreGamesUrl;
    /**
     * In ms, by AdType; cleared on every apply, so a type missing from the new file reads as 0.
     */
    private final Map<AdType, Long> preloadPeriods = new HashMap<>();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    /** Whether isReady() calls are reported to the backend. */
    public boolean isReadyLogEnabled() {
        return readyLogEnabled;
    }

    public void setReadyLogEnabled(boolean enabled) {
        readyLogEnabled = enabled;
    }

    /** The publisher's page of more games, or null. */
    public String getMoreGamesUrl() {
        return moreGamesUrl;
    }

    /** How long after the SDK's start a peek also loads the cache, in ms. */
    public long getPreloadPeriod(AdType type) {
        Long period = preloadPeriods.get(type);
        return period != null ? period : 0L;
    }

    /**
     * Reads and applies the settings. Returns false, leaving the SDK without placements, when the
     * file can't be read or parsed.
     */
    public boolean load(Context context) {
        try {
            String path = System.getProperty(FILE_PROPERTY);
            // A file named by the system property takes precedence over the shipped asset.
            InputStream in = path != null ? new FileInputStream(new File(path)) : context.getAssets().open(ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                // Reads until read signals the end of the stream with -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // Decoded as UTF-8 before parsing; malformed JSON throws into the catch below.
            apply(new JSONObject(out.toString("UTF-8")));
            return true;
        } catch (Exception e) {
            Logger.error("SDK settings not loaded: " + e);
            return false;
        }
    }

    private void apply(JSONObject json) throws Exception {
        AdManager2 manager = AdManager2.getInstance();
        // The system property wins, then the file's backend. With neither, serverUrl is null, and
        // BidRequestHelper's requests then fail.
        manager.serverUrl = System.getProperty(BACKEND_PROPERTY, json.optString("backend", null));
        manager.coppaEnabled = json.optBoolean("coppa");
        manager.globalBidding = json.optBoolean("global_bidding");
        manager.adClickTrackingEnabled = json.optBoolean("click_tracking");
        DebugFlags.setEnabled(json.optBoolean("debug"));
        readyLogEnabled = json.optBoolean("ready_log");
        moreGamesUrl = json.optString("more_games", null);

        preloadPeriods.clear();
        JSONObject preload = json.optJSONObject("preload_period");
        for (AdType type : AdType.values()) {
            if (preload != null && preload.has(type.name())) {
                // Seconds in the file, ms here: BANNER set to 60 becomes 60000.
                preloadPeriods.put(type, preload.getLong(type.name()) * 1000);
            }
        }

        Map<String, PlacementConfig> placements = new HashMap<>();
        // Required: getJSONObject throws when placements is missing, which fails the whole load.
        JSONObject items = json.getJSONObject("placements");
        for (Iterator<String> keys = items.keys(); keys.hasNext(); ) {
            String key = keys.next();
            placements.put(key, placement(key, items.getJSONObject(key)));
        }
        // Only a fully parsed placement map replaces the previous one.
        manager.setPlacements(placements);
    }

    private static PlacementConfig placement(String key, JSONObject item) throws Exception {
        ShowRule rule = null;
        JSONObject r = item.optJSONObject("show_rule");
        if (r != null) {
            // An absent daily_quota gives 0, meaning no limit; an absent source gives null.
            rule = new ShowRule(r.optLong("interval") * 1000, r.optInt("daily_quota"),
                    r.optString("source", null), r.optLong("delay") * 1000);
        }
        Map<String, AdConfig> networks = new LinkedHashMap<>();
        JSONArray list = item.getJSONArray("networks");
        for (int i = 0; i < list.length(); i++) {
            JSONObject n = list.getJSONObject(i);
            // Every network needs id and name; a missing one aborts the whole load.
            AdConfig config = new AdConfig(n.getString("id"));
            config.placementId = n.optString("placement_id", null);
            config.playableId = n.optString("playable_id", null);
            config.appId = n.optString("app_id", null);
            config.codeId = n.optString("code_id", null);
            config.bidUnit = n.optString("bid_unit", null);
            config.bidEnabled = n.optBoolean("bid");
            config.useBidHelper = n.optBoolean("bid_helper");
            config.checkWatchTime = n.optBoolean("check_watch_time");
            // Position in the networks array, 0 for the first.
            config.sequence = i;
            // A repeated name keeps its first position but takes the later config, since a
            // LinkedHashMap keeps insertion order when a key is replaced.
            networks.put(n.getString("name"), config);
        }
        return new PlacementConfig(key, rule, item.optBoolean("video", true),
                item.optLong("min_watch_time"), item.optBoolean("fallback"), networks);
    }
}
