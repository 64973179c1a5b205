package com.peldetro.sdk.manager.config;

import android.content.Context;
import android.os.PowerManager;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.manager.placement.PlacementConfig;
import com.peldetro.sdk.manager.tracking.ShowTracker;

import java.util.Collections;
import java.util.Map;

/**
 * The SDK's settings and state: the placements, the app's lifecycle status (from the SDK's
 * onResume/onPause) and the show records.
 */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    /** Interstitials look up the default placement instead of their own. */
    public static boolean useDefaultPlacement;
    /** Reward videos use the secondary slot instead of the default one. */
    public static boolean useSecondarySlot;

    private static long initTime;
    private static long lastShowTime;

    /** Child users get no ads from networks that honour COPPA. */
    public boolean coppaEnabled;
    /** Bid on every network that can, not only those whose config asks for it. */
    public boolean globalBidding;
    /** Base address of the SDK backend (scheme, host and port), from the settings. */
    public String serverUrl;
    /** Clicks are also reported for revenue tracking. */
    public boolean adClickTrackingEnabled;

    private volatile Map<String, PlacementConfig> placements = Collections.emptyMap();
    private boolean settingsLoaded;
    private int pendingSettingsLoads = 1;

    private boolean resumed;
    private int appStatus;
    private AppStatusListener appStatusListener;

    /**
     * Hears the app leave (false) and come back (true) while an ad shows.
     */
    public interface AppStatusListener {
        void onStatusChanged(boolean bSuccess);
    }

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    /** When the SDK was started (its settings loaded). */
    public static long getInitTime() {
        return initTime;
    }

    /** When an interstitial was last shown. */
    public static long getLastShowTime() {
        return lastShowTime;
    }

    public void recordShow() {
        lastShowTime = System.currentTimeMillis();
    }

    /** Called by the SDK's start once it has tried to load its settings; a new start has no shows. */
    public void onSettingsLoaded(boolean loaded) {
        initTime = System.currentTimeMillis();
        lastShowTime = 0;
        settingsLoaded = loaded;
        pendingSettingsLoads = 0;
    }

    public void setPlacements(Map<String, PlacementConfig> placements) {
        this.placements = placements;
    }

    /** The placement under AdType + "_" + id, or null. */
    public PlacementConfig getPlacement(String key) {
        return placements.get(key);
    }

    /** Whether the SDK's settings (its ad network config) were loaded. */
    public boolean isNetworkOk() {
        return settingsLoaded;
    }

    /** The settings loads still to come: 1 until the SDK has started, then 0. */
    public int getCountdown() {
        return pendingSettingsLoads;
    }

    /**
     * 0 while the app stayed in front since tracking started, 1 once it left while an ad was
     * tracked (the ad's screen came up), 2 once it came back after that.
     */
    public int getAppStatus() {
        return appStatus;
    }

    public void startAppStatusTracking() {
        appStatus = 0;
    }

    public void setAppStatusListener(AppStatusListener listener) {
        appStatusListener = listener;
    }

    public boolean isAppResumed() {
        return resumed;
    }

    /** The screen is on (the app can be seen once it is resumed). */
    public boolean isAppVisible() {
        Context context = OpenUpSDK.getContext();
        PowerManager power = context != null ? (PowerManager) context.getSystemService(Context.POWER_SERVICE) : null;
        return power != null && power.isInteractive();
    }

    public void onResume() {
        resumed = true;
        if (appStatus == 1) {
            appStatus = 2;
        }
        notifyStatus(true);
    }

    public void onPause() {
        resumed = false;
        if (appStatus == 0 && ShowTracker.getInstance().getCurrent() != null) {
            appStatus = 1;
        }
        notifyStatus(false);
    }

    private void notifyStatus(boolean back) {
        AppStatusListener listener = appStatusListener;
        if (listener != null) {
            listener.onStatusChanged(back);
        }
    }
}
