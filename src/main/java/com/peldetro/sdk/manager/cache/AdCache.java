/*
 * Keeps one adapter per network of a placement and decides when each needs a fresh load. load
 * walks the placement's networks and refills empty, failed or finished slots. peek hands out a
 * loaded, ready adapter not yet shown, and markShown withdraws it until a later load replaces it.
 * The adapters map and the loading and shown sets are shared state, guarded by the instance lock
 * that every public method and the load callbacks take.
 */
package com.peldetro.sdk.manager.cache;

import android.content.Context;

import com.peldetro.common.util.Logger;
import com.peldetro.sdk.ads.AdAdapter;
import com.peldetro.sdk.ads.core.AdConfig;
import com.peldetro.sdk.ads.core.AdapterBase;
import com.peldetro.sdk.common.callback.ResultCallback;
import com.peldetro.sdk.manager.placement.PlacementConfig;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The ads of one placement: one adapter per network of the placement, created through the
 * adapter factory, given its network's AdConfig and loaded. The wrappers peek a ready one; a
 * shown adapter stays in its slot until its show has ended, and the next load replaces it.
 */
public class AdCache<T extends AdAdapter> {
    private final PlacementConfig placement;
    private final AdapterBase factory;
    /** Adapters by network name, in the placement's order. */
    private final Map<String, T> adapters = new LinkedHashMap<>();
    /**
     * Networks whose load has started and has not yet reported success or error; a name here
     * blocks a second load for that network.
     */
    private final Set<String> loading = new HashSet<>();
    /**
     * Adapters handed out for a show: peek skips them, and load replaces one only after its
     * isAvailable turns false.
     */
    private final Set<T> shown = new HashSet<>();

    AdCache(PlacementConfig placement, AdapterBase factory) {
        this.placement = placement;
        this.factory = factory;
    }

    PlacementConfig getPlacement() {
        return placement;
    }

    /**
     * Starts a load for every network whose slot is empty, failed, or holds an ad whose show has
     * ended. Slots that are loading, loaded or showing are left alone.
     */
    @SuppressWarnings("unchecked")
    public synchronized void load(Context context) {
        for (Map.Entry<String, AdConfig> network : placement.getNetworks().entrySet()) {
            final String name = network.getKey();
            T current = adapters.get(name);
            // Example: shown and still available, skip; shown and no longer available, reload; not
            // shown and loaded, skip; not shown and not loaded (a failed load), reload.
            if (loading.contains(name) || (current != null && (shown.contains(current)
                    ? !current.isAvailable() : current.isLoaded()))) {
                continue;
            }
            // Drops the old adapter from the shown set before its slot is overwritten, so the set
            // never keeps adapters that left the map; removing null does nothing.
            shown.remove(current);
            final T adapter = (T) factory.createAdapter(context, name);
            if (adapter == null) {
                // A network the factory can't build loses its slot, so getSources no longer lists
                // it.
                adapters.remove(name);
                continue;
            }
            adapter.adConfig = network.getValue();
            adapters.put(name, adapter);
            // Marked before load is called, so a callback that fires at once still finds the name
            // to remove.
            loading.add(name);
            adapter.load(new ResultCallback<String>() {
                @Override
                public void onSuccess(String id) {
                    loaded(name);
                }

                @Override
                public void onError(String id, String message) {
                    Logger.warn("AdCache " + placement.getKey() + ", " + name + " failed: " + message);
                    // An error frees the slot just as success does; the adapter stays in the map
                    // and, not being loaded, gets reloaded by the next load.
                    loaded(name);
                }

                @Override
                public void onBid(String id, double price, String requestId, String info) {
                    // The cache takes any priced bid; the adapter then loads the ad.
                    adapter.reportBidResult(price > 0);
                }
            });
        }
    }

    private synchronized void loaded(String name) {
        loading.remove(name);
    }

    /**
     * A ready ad, the show rule's source first, then in the placement's order. When none is ready
     * and search is true, the missing ones are loaded.
     */
    public synchronized T peek(Context context, String source, boolean search) {
        T preferred = source != null ? adapters.get(source) : null;
        if (isUsable(preferred)) {
            return preferred;
        }
        for (T adapter : adapters.values()) {
            if (isUsable(adapter)) {
                return adapter;
            }
        }
        if (search) {
            // load takes the same lock peek already holds (Java monitors are reentrant). This call
            // still returns null; new ads are offered on later peeks.
            load(context);
        }
        return null;
    }

    private boolean isUsable(T adapter) {
        return adapter != null && !shown.contains(adapter) && adapter.isLoaded() && adapter.isReady();
    }

    /** Takes a shown ad back: it is not offered again, and a load after its show replaces it. */
    public synchronized void markShown(T adapter, String tag) {
        Logger.debug("AdCache " + placement.getKey() + " shown: " + adapter.getName() + ", " + tag);
        shown.add(adapter);
    }

    /** The networks that have an adapter in this cache. */
    public synchronized HashSet<String> getSources() {
        return new HashSet<>(adapters.keySet());
    }
}
