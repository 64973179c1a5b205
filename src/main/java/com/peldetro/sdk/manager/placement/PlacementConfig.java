/*
 * Immutable view of one placement, built by SdkSettings from its JSON item and read by AdCache,
 * ShowRules and AdManager2.
 */
package com.peldetro.sdk.manager.placement;

import com.peldetro.sdk.ads.core.AdConfig;
import com.peldetro.sdk.manager.rule.ShowRule;

import java.util.Map;

/**
 * One placement of the SDK settings, under its key AdType + "_" + id.
 */
public class PlacementConfig {
    private final String key;
    private final ShowRule showRule;
    private final boolean videoEnabled;
    private final long minWatchTime;
    private final boolean fallbackEnabled;
    /**
     * Held as passed; SdkSettings supplies a LinkedHashMap in the JSON array's order, which
     * AdCache follows when loading and peeking.
     */
    private final Map<String, AdConfig> networks;

    /**
     * @param minWatchTime    the seconds a video must be watched for its reward
     * @param fallbackEnabled show the once-a-day message after an interstitial closes
     * @param networks        the placement's networks by name, in order of preference
     */
    public PlacementConfig(String key, ShowRule showRule, boolean videoEnabled, long minWatchTime,
                           boolean fallbackEnabled, Map<String, AdConfig> networks) {
        // When the JSON item lacks them, SdkSettings passes true for videoEnabled, 0 for
        // minWatchTime and false for fallbackEnabled.
        this.key = key;
        this.showRule = showRule;
        this.videoEnabled = videoEnabled;
        this.minWatchTime = minWatchTime;
        this.fallbackEnabled = fallbackEnabled;
        this.networks = networks;
    }

    public String getKey() {
        return key;
    }

    public ShowRule getShowRule() {
        return showRule;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public long getMinWatchTime() {
        return minWatchTime;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public Map<String, AdConfig> getNetworks() {
        return networks;
    }
}
