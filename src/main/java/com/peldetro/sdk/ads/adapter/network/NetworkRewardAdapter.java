/*
 * Runs the shared load and show flow of the reward adapters, which subclasses fill in through
 * loadIds, loadAd, showAd, destroyAd and isReady. load checks adConfig and every id, stores the
 * callback and marks the start before loadAd; the network's listeners then call loaded or failed,
 * which report under adConfig.getPlatformId(). show calls beginShow and showAd only when isReady
 * is true. opened, rewarded, clicked and closed pass show events to eventListener, and both closed
 * and destroy call endShow.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.common.util.Logger;
import com.peldetro.sdk.common.callback.ResultCallback;

/**
 * What the reward adapters of one network SDK each share: the ids check, timing and callback of
 * a load, and passing the network's load and show events on to the callback and eventListener.
 */
public abstract class NetworkRewardAdapter extends TimedAdapter {
    protected final Context context;
    /**
     * Set only after load has passed its checks, so a config error goes to the argument and does
     * not replace the callback of an earlier load; loaded and failed report to whatever is stored
     * here.
     */
    private ResultCallback<String> callback;

    protected NetworkRewardAdapter(Context context) {
        this.context = context;
    }

    /** The adConfig ids this network loads with; all must be non-empty. */
    protected abstract String[] loadIds();

    /** Asks the network for an ad; its answer comes back through loaded or failed. */
    protected abstract void loadAd();

    protected abstract void showAd();

    /** Drops the network's ad and its listener. */
    protected abstract void destroyAd();

    @Override
    public void load(ResultCallback<String> callback) {
        // As in the other adapters, a missing config or id is reported to callback as an error.
        if (adConfig == null) {
            if (callback != null) callback.onError(null, getClass().getSimpleName() + " has no config");
            return;
        }
        // An empty or null id stops the load before the callback is stored; for example,
        // PlayableAds with appId set and placementId empty fails here.
        for (String id : loadIds()) {
            if (TextUtils.isEmpty(id)) {
                Logger.error(getClass().getSimpleName() + " 配置有错，请检查配置参数");
                if (callback != null) callback.onError(adConfig.getPlatformId(), getClass().getSimpleName() + " config error");
                return;
            }
        }
        this.callback = callback;
        markStart();
        // A throw from the network SDK inside loadAd is turned into a failed report, so the caller
        // still gets an error.
        try {
            loadAd();
        } catch (Throwable t) {
            failed("throwable: " + t.getMessage());
        }
    }

    @Override
    public void show() {
        if (isReady()) {
            beginShow();
            showAd();
        } else if (eventListener != null) {
            eventListener.onAdOpenFailed(getName() + " is not ready");
        }
    }

    @Override
    public void destroy() {
        endShow();
        destroyAd();
    }

    @Override
    public void pause() {
    }

    void loaded() {
        markEnd();
        if (callback != null) callback.onSuccess(adConfig.getPlatformId());
    }

    void failed(Object reason) {
        if (callback != null) callback.onError(adConfig.getPlatformId(), getClass().getSimpleName() + " failed with " + reason);
    }

    void opened() {
        if (eventListener != null) eventListener.onAdOpened();
    }

    void rewarded() {
        if (eventListener != null) eventListener.onAdRewarded();
    }

    void clicked() {
        if (eventListener != null) eventListener.onAdClicked();
    }

    void closed() {
        endShow();
        if (eventListener != null) eventListener.onAdClosed();
    }
}
