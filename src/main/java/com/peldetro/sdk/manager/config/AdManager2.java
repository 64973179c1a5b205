/*
 * Process-wide singleton holding the settings-derived flags and placements, the app's lifecycle
 * state and the doctor's start results. SdkSettings fills the public fields and calls
 * setPlacements; onSettingsLoaded then resets timing and lifecycle state and reports the start
 * results. onResume and onPause drive the appStatus values together with ShowTracker and notify
 * one AppStatusListener. Results are stored per OrderType and pushed to every ResultListener, and
 * late listeners get the stored ones first.
 */
package com.peldetro.sdk.manager.config;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.peldetro.analytics.UserIdProvider;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adapter.model.AdType;
import com.peldetro.sdk.doctor.CompleteCode;
import com.peldetro.sdk.doctor.InspectResult;
import com.peldetro.sdk.doctor.OrderStatus;
import com.peldetro.sdk.doctor.OrderType;
import com.peldetro.sdk.doctor.ResultFactory;
import com.peldetro.sdk.doctor.ResultListener;
import com.peldetro.sdk.manager.placement.PlacementConfig;
import com.peldetro.sdk.manager.tracking.ShowTracker;

import org.json.JSONArray;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's settings and state: the placements, the app's lifecycle status (from the SDK's
 * onResume/onPause), the show records, and the doctor's results for its {@link ResultListener}s.
 */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    /** Interstitials look up the default placement instead of their own. */
    public static boolean useDefaultPlacement;
    /** Reward videos use the secondary slot instead of the default one. */
    public static boolean useSecondarySlot;

    /**
     * Static, unlike the instance state, and reset by onSettingsLoaded; both hold
     * System.currentTimeMillis values, and lastShowTime 0 means no show since the start.
     */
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

    /**
     * Volatile and swapped as a whole by setPlacements, so a reader sees either the old map or the
     * new one. It starts empty, so lookups before the settings load return null.
     */
    private volatile Map<String, PlacementConfig> placements = Collections.emptyMap();
    private boolean settingsLoaded;
    /**
     * Starts at 1 and is set to 0 by onSettingsLoaded, whether or not the load succeeded.
     */
    private int pendingSettingsLoads = 1;

    private boolean resumed;
    private int appStatus;
    private AppStatusListener appStatusListener;
    /** The app has called the SDK's onResume / onPause since the SDK's start. */
    private boolean resumeCalled;
    private boolean pauseCalled;

    private final Map<OrderType, InspectResult> doctorResults = new EnumMap<>(OrderType.class);
    private final List<ResultListener> resultListeners = new CopyOnWriteArrayList<>();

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
        // Clearing these means the doctor's lifecycle checks count only calls made after this
        // start.
        resumeCalled = false;
        pauseCalled = false;
        // Reads the placements, so setPlacements must run before this for the existence checks to
        // pass.
        reportStartResults(loaded);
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
        // Without a context there is no PowerManager, and the app counts as not visible.
        PowerManager power = context != null ? (PowerManager) context.getSystemService(Context.POWER_SERVICE) : null;
        return power != null && power.isInteractive();
    }

    public void onResume() {
        resumed = true;
        resumeCalled = true;
        // Only a resume that follows a tracked pause moves the status on; a resume at 0 or 2
        // leaves it.
        if (appStatus == 1) {
            appStatus = 2;
        }
        notifyStatus(true);
    }

    public void onPause() {
        resumed = false;
        pauseCalled = true;
        // Trace: startAppStatusTracking sets 0, an ad is tracked, the app pauses as the ad's
        // screen opens (1), then resumes (2). A pause with no tracked ad leaves 0.
        if (appStatus == 0 && ShowTracker.getInstance().getCurrent() != null) {
            appStatus = 1;
        }
        notifyStatus(false);
    }

    private void notifyStatus(boolean back) {
        // Copied to a local so that a concurrent setAppStatusListener(null) between the check and
        // the call can't cause a null dereference.
        AppStatusListener listener = appStatusListener;
        if (listener != null) {
            listener.onStatusChanged(back);
        }
    }

    public boolean isResumeEnabled() {
        return resumeCalled;
    }

    public boolean isPauseEnabled() {
        return pauseCalled;
    }

    /** The lifecycle state, for the doctor's log. */
    public String getStatusText() {
        return "onResume called:" + resumeCalled + ", onPause called:" + pauseCalled
                + ", resumed:" + resumed + ", appStatus:" + appStatus;
    }

    /** Registers a listener once; it hears at once every result reported so far, then the rest. */
    public void addResultListener(ResultListener listener) {
        InspectResult[] known;
        // The contains check, the add and the snapshot share one lock, so two calls with the same
        // listener can't both register it. The snapshot follows EnumMap order, which is OrderType
        // declaration order.
        synchronized (doctorResults) {
            if (resultListeners.contains(listener)) return;
            resultListeners.add(listener);
            known = doctorResults.values().toArray(new InspectResult[0]);
        }
        // Replayed outside the lock, so a slow listener doesn't hold up reportResult's put.
        for (InspectResult result : known) {
            listener.onResult(result);
        }
    }

    private void reportResult(OrderType order, boolean ok, String description) {
        InspectResult result = ResultFactory.create(order, OrderStatus.ORDER_STATUS_DONE,
                ok ? CompleteCode.COMPELTE_NORMAL : CompleteCode.COMPELTE_UNDEFINE, description);
        synchronized (doctorResults) {
            // A later result for the same order replaces the earlier one, so replay delivers only
            // the latest per order.
            doctorResults.put(order, result);
        }
        // Listeners run on the reporting thread after the lock is released.
        for (ResultListener listener : resultListeners) {
            listener.onResult(result);
        }
    }

    /**
     * The doctor's results of the SDK's start: the start itself, the analytics (ready once the
     * user id is), whether banner, interstitial and reward-video placements exist, and the networks the
     * interstitial and reward-video placements name.
     */
    private void reportStartResults(boolean loaded) {
        reportResult(OrderType.OrderInitQuery, loaded, "");
        // An empty or null user id reports the analytics check as UNDEFINE.
        reportResult(OrderType.OrderAnalysisInitQuery, !TextUtils.isEmpty(UserIdProvider.getUserId()), "");
        reportResult(OrderType.OrderBannerQuery, !networkNames(AdType.BANNER.name()).isEmpty(), "");
        Set<String> il = networkNames(AdType.INTERSTITIAL.name());
        Set<String> rd = networkNames(AdType.REWARDVIDEO.name());
        reportResult(OrderType.OrderILExistQuery, !il.isEmpty(), "");
        reportResult(OrderType.OrderRDExistQuery, !rd.isEmpty(), "");
        // The description is the network names as a JSON array, e.g. ["a","b"], or [] when there
        // are none; these two checks always report NORMAL.
        reportResult(OrderType.OrderConfigILAffsQuery, true, new JSONArray(il).toString());
        reportResult(OrderType.OrderConfigRDAffsQuery, true, new JSONArray(rd).toString());
    }

    /** The names of the networks of every placement of this type, first seen first. */
    private Set<String> networkNames(String type) {
        Set<String> names = new LinkedHashSet<>();
        for (PlacementConfig placement : placements.values()) {
            // Matches by key prefix, so INTERSTITIAL matches a key such as INTERSTITIAL_main. The
            // set drops names that several placements share.
            if (placement.getKey().startsWith(type + "_")) {
                names.addAll(placement.getNetworks().keySet());
            }
        }
        return names;
    }
}
