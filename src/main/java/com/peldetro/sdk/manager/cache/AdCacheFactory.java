/*
 * Hands out one AdCache per placement key, kept in a static map guarded by the class lock.
 */
package com.peldetro.sdk.manager.cache;

import com.peldetro.sdk.ads.AdAdapter;
import com.peldetro.sdk.ads.adapter.AdapterFactory;
import com.peldetro.sdk.manager.placement.PlacementConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * One AdCache per placement. Settings loaded anew (new placement objects) get new caches.
 */
public class AdCacheFactory {
    private static final Map<String, AdCache<AdAdapter>> CACHES = new HashMap<>();

    public static synchronized AdCache<AdAdapter> create(PlacementConfig placement) {
        if (placement == null) {
            return null;
        }
        AdCache<AdAdapter> cache = CACHES.get(placement.getKey());
        // Compared by identity: reloading the settings builds new PlacementConfig objects, so the
        // old cache and its adapters are replaced even under the same key.
        if (cache == null || cache.getPlacement() != placement) {
            cache = new AdCache<>(placement, new AdapterFactory());
            CACHES.put(placement.getKey(), cache);
        }
        return cache;
    }
}
