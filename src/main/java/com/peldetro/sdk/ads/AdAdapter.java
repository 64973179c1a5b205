/*
 * Abstract base that every network adapter extends. Subclasses supply load, readiness, show and
 * teardown, while the base tracks show state, builds the reported AdData from adConfig and hands
 * out session and bid ids. beginShow marks the adapter unavailable and spent, and endShow frees it
 * again but leaves it destroyable. Until adConfig is set, getAdData returns null and getSequence
 * returns 0.
 */
package com.peldetro.sdk.ads;

import com.peldetro.sdk.ad.model.AdData;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.ads.core.AdConfig;
import com.peldetro.sdk.common.callback.ResultCallback;

import java.util.UUID;

/**
 * Base of every network adapter. The cache gives it an AdConfig and loads it with a
 * ResultCallback; the wrappers set the AdEventListener that receives its show events.
 */
public abstract class AdAdapter {
    /** This network's ids for the ad, set before load. */
    public AdConfig adConfig;
    /** Receives the show events; set by the wrappers before each show. */
    protected AdEventListener eventListener;

    private AdData adData;
    private String requestId;
    /**
     * Fixed for the adapter's lifetime, unlike requestId, which is renewed for each bid.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private boolean showing;
    private boolean shown;

    public void setEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    public abstract String getName();

    public abstract void load(ResultCallback<String> callback);

    public abstract boolean isReady();

    public abstract void show();

    public abstract void destroy();

    public abstract void pause();

    /**
     * Load time in ms; -1 when no load has succeeded, -2 when the load was canceled.
     */
    public abstract long getElapsedTime();

    /** True once a load has succeeded. */
    public boolean isLoaded() {
        // Relies on the subclass's encoding: any non-negative elapsed time counts as loaded, and
        // both negative markers do not.
        return getElapsedTime() >= 0;
    }

    /** False while a show runs (from beginShow to endShow). */
    public boolean isAvailable() {
        return !showing;
    }

    /** True once the ad went to its network to show: it can't be shown again, only destroyed. */
    public boolean isDestroyable() {
        return shown;
    }

    protected void beginShow() {
        showing = true;
        // shown is never cleared in this class, so once set the adapter stays destroyable even
        // after endShow.
        shown = true;
    }

    protected void endShow() {
        showing = false;
    }

    /** What the wrappers report of this ad; null until the adapter has its config. */
    public AdData getAdData() {
        if (adData == null && adConfig != null) {
            // Built once and cached, so later changes to adConfig do not appear in the returned
            // object.
            adData = new AdData(adConfig.getPlatformId(), getName(), adConfig.checkWatchTime);
        }
        return adData;
    }

    /** Position of this network in its placement's list. */
    public int getSequence() {
        return adConfig != null ? adConfig.sequence : 0;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Id of the current bid; a new one after clearPreviousBid. */
    public String getRequestId() {
        if (requestId == null) {
            // Created lazily so repeated calls within one bid return the same id. clearPreviousBid
            // resets it, so the next call makes a new one.
            requestId = UUID.randomUUID().toString();
        }
        return requestId;
    }

    public void clearPreviousBid() {
        requestId = null;
    }

    /**
     * Tells a bidding adapter whether its bid won. Adapters that don't bid ignore it.
     */
    public void reportBidResult(boolean succ) {
    }
}
