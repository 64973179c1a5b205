/*
 * Wraps one rewarded-video ad slot: load() polls the slot's ad cache until an ad is ready and
 * reports the result to a one-shot callback, isReady() peeks at the cache with show rules applied,
 * and show() moves the peeked ad into loadedAd and hands it to showAd(), sometimes after a privacy
 * notice activity. During a show, adState goes from 1 (shown) to 2 (opened), 3 (rewarded), 4 (open
 * failed) or 5 (closed). openFailRunnable and adStatusListener end shows that never open or where
 * the app comes back to the front first. Listener callbacks go to doctorListener when the ads
 * doctor is enabled and running and that listener is set, and to videoAdListener otherwise.
 * Analytics events are sent for show, load time, open, open failure, click, reward, no reward and
 * close, and every listener callback is posted to the main thread.
 */
package com.peldetro.sdk.wrapper.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldetro.common.SafeRunnable;
import com.peldetro.common.core.constants.RequestConstants;
import com.peldetro.base.common.util.MainThreadScheduler;
import com.peldetro.common.base.support.EventReporter;
import com.peldetro.common.util.Logger;
import com.peldetro.common.util.NetworkUtils;
import com.peldetro.common.util.PrivacyUtils;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ads.AdAdapter;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.ad.model.AdData;
import com.peldetro.sdk.ads.core.AdNetworkType;
import com.peldetro.sdk.adapter.model.AdType;
import com.peldetro.sdk.constants.Constants;
import com.peldetro.sdk.debug.DebugFlags;
import com.peldetro.sdk.debug.DebugLogger;
import com.peldetro.sdk.doctor.AdsDoctor;
import com.peldetro.sdk.manager.cache.AdCache;
import com.peldetro.sdk.manager.cache.AdCacheFactory;
import com.peldetro.sdk.manager.config.AdManager2;
import com.peldetro.sdk.manager.placement.PlacementConfig;
import com.peldetro.sdk.manager.rule.ShowRule;
import com.peldetro.sdk.manager.rule.ShowRules;
import com.peldetro.sdk.manager.settings.SdkSettings;
import com.peldetro.sdk.manager.tracking.ShowTracker;
import com.peldetro.sdk.stat.ClickReporter;
import com.peldetro.sdk.wrapper.activity.OpenUpAccessPrivacyInfoNotifyActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the state of one load and show at a time, so one instance serves one slot. Later calls
 * overwrite shared fields such as loadedAd, peekedAd, sessionId and the callbacks.
 */
public class RewardVideoWrapper {
    /**
     * Polling task that load() schedules. It retries peekAd every 3 seconds and counts its runs in
     * loadAttempts.
     */
    private SafeRunnable loadRunnable;
    /**
     * Registered for the length of a show. When the app is reported visible and resumed again, it
     * runs onAppStatusAbnormal after a short delay.
     */
    private AdManager2.AppStatusListener adStatusListener;
    /**
     * Posted with a 6000 ms delay by showAd. onAdOpened, onAdOpenFailed, onAdClosed and
     * onAppStatusAbnormal cancel it.
     */
    private SafeRunnable openFailRunnable;
    /**
     * Placement configuration that loadAdConfig fetches again on every full peek. It is null when
     * the slot has no configuration, and peekAd then reports not ready.
     */
    private PlacementConfig adConfig;
    /**
     * One-shot load callback for normal mode. It is cleared as soon as it has been called with a
     * success or a failure.
     */
    protected RewardVideoCallback adsCallback;
    /**
     * One-shot load callback used while the ads doctor is enabled and running. It is handled the
     * same way as adsCallback.
     */
    private RewardVideoCallback doctorCallback;
    /**
     * Data of the ad being shown, taken from loadedAd in show(). It is not cleared when the ad is
     * destroyed, so getAdId and the reports can still read it afterwards.
     */
    protected AdData adData;
    /**
     * Long-lived listener for normal mode. It is kept across shows.
     */
    private RewardVideoListener videoAdListener;
    /**
     * Listener for ads doctor mode. Most paths that end a show set it to null, so it has to be set
     * again before each show.
     */
    private RewardVideoListener doctorListener;
    /**
     * Adapter being shown. It is set from peekedAd in show() and destroyed and set to null when
     * the show ends.
     */
    private AdAdapter loadedAd;
    /**
     * Placement name the app passed to show(). It goes into the ad data and into every event.
     */
    private String placement;
    /**
     * Slot constant picked in loadAdConfig. It is set even when no configuration was found.
     */
    private String adSlotId;
    /**
     * Session id of the current show, taken from the adapter in showAd. It stays null until the
     * first show.
     */
    private String sessionId = null;
    /**
     * Cache returned by AdCacheFactory for adConfig. It is reassigned on every full peek.
     */
    private AdCache<AdAdapter> adCache;
    /**
     * Show state: 0 before any show, 1 shown, 2 opened, 3 rewarded, 4 open failed, 5 closed.
     * onAppStatusAbnormal reads it to skip shows that were rewarded or closed.
     */
    private int adState = 0;
    /**
     * Set when the ad network reports a reward. For some networks it decides the reward at close,
     * and it is always sent as aff_rewarded in the closed event.
     */
    private boolean rewarded = false;
    /**
     * Time of the last successful peek or show start. A peeked ad counts as ready for 5000 ms
     * after it.
     */
    private long peekTime;
    /**
     * Counts missing-configuration reports. It caps them at 3 for the life of this wrapper.
     */
    private int loadRetryCount;
    /**
     * Poll counter: 0 means no poll is running. load() sets it to 1, and each run of loadRunnable
     * increments it until it reaches 20.
     */
    private AtomicInteger loadAttempts = new AtomicInteger(0);
    /**
     * Length of the window in checkLoadFrequency. It starts at 5000 ms and grows by 15000 ms each
     * time calls come too fast.
     */
    private int loadIntervalMs = 5000;
    /**
     * Makes sure only one opened or open-failed event is sent per show. showAd sets it, and the
     * first reporter clears it.
     */
    private boolean reportPending;
    /**
     * Guards against a double show. A new show is refused while this is true, unless 6000 ms have
     * passed since lastShowTime.
     */
    private boolean isShowing;
    private long lastShowTime;
    /**
     * Wall-clock time the show started, used to measure watch time at close. It is set to 0 once
     * read or when the show is ended abnormally.
     */
    private long watchStartTime = 0;
    /**
     * Start of the current isReady logging window. It is 0 until the first logged call and reset
     * by showAd.
     */
    private long firstIsReadyTime;
    private int isReadyCount;
    /**
     * Start of the current checkLoadFrequency window. A value of 0 means the method has not been
     * called yet.
     */
    private long lastLoadTime;
    private int loadCallCount;
    /**
     * Created on first use and shared by every show of this wrapper.
     */
    private AdEventListener adEventListener;
    /**
     * Ad found by the last successful peek. show() hands it over to loadedAd.
     */
    private AdAdapter peekedAd;

    /**
     * The activity is only checked for null and is not stored. The check comes after the runnables
     * and listener are built, so a null activity still throws IllegalArgumentException.
     */
    public RewardVideoWrapper(Activity activity) {

        // Polls for a ready ad every 3 seconds, giving up after 20 attempts
        this.loadRunnable = new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                // Load mode, so show rules are skipped and the cache is not asked to search. A
                // peeked ad that is still fresh counts as success right away.
                if (RewardVideoWrapper.this.peekAd(true,false)) {
                    Logger.info("OpenUpRewardVideoLoadCallback, onLoadSuccessed");
                    // Resets the counter so that the next load() starts a new poll rather than
                    // treating one as already running.
                    RewardVideoWrapper.this.loadAttempts.set(0);
                    // Both callbacks are cleared before they are called, so each one hears about a
                    // single outcome even if polling starts again.
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            RewardVideoCallback loadcallback = RewardVideoWrapper.this.adsCallback;
                            RewardVideoWrapper.this.adsCallback = null;
                            if (loadcallback != null)
                                loadcallback.onLoadSucceeded();
                            loadcallback = RewardVideoWrapper.this.doctorCallback;
                            RewardVideoWrapper.this.doctorCallback = null;
                            if (loadcallback != null)
                                loadcallback.onLoadSucceeded();
                        }
                    });
                    return;
                }
                // getAndAdd returns the old value, and load() starts it at 1. For example, with no
                // ad ever ready, the runs at 3 s, 6 s, … 57 s see 1 to 19 and reschedule, and the
                // run at 60 s sees 20 and reports failure.
                int attempt = RewardVideoWrapper.this.loadAttempts.getAndAdd(1);
                if (attempt < 20) {
                    MainThreadScheduler.schedule(RewardVideoWrapper.this.loadRunnable, 3000L);
                    return;
                }

                // The counter is reset so that a later load() starts polling again rather than
                // doing nothing.
                Logger.error("OpenUpRewardVideoLoadCallback, onLoadFailed");
                RewardVideoWrapper.this.loadAttempts.set(0);
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        RewardVideoCallback loadcallback = RewardVideoWrapper.this.adsCallback;
                        RewardVideoWrapper.this.adsCallback = null;
                        if (loadcallback != null)
                            loadcallback.onLoadFailed();
                        loadcallback = RewardVideoWrapper.this.doctorCallback;
                        RewardVideoWrapper.this.doctorCallback = null;
                        if (loadcallback != null)
                            loadcallback.onLoadFailed();
                    }
                });
            }
        });

        this.adStatusListener = new AdManager2.AppStatusListener() {
            @Override
            public void onStatusChanged(boolean bSuccess) {
                // A false report leaves this listener registered, so only a successful status
                // report can end the tracking.
                if (bSuccess) {

                    // The 500 ms delay lets a reward or close callback that arrives at about the
                    // same time set adState to 3 or 5 first, which makes onAppStatusAbnormal
                    // return without doing anything.
                    if (AdManager2.getInstance().isAppVisible() && AdManager2.getInstance().isAppResumed()) {
                        if (RewardVideoWrapper.this.adState != 0) {
                            MainThreadScheduler.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    RewardVideoWrapper.this.onAppStatusAbnormal();
                                }
                            },500L);

                        }
                    }

                    // Unregisters itself after the first successful report, so a show triggers the
                    // abnormal path at most once.
                    AdManager2.getInstance().setAppStatusListener(null);
                }
            }
        };
        // Fires when no ad activity was opened within 6 seconds after showing
        this.openFailRunnable = new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                // The status is read before the listener and tracker are cleared, because it
                // decides below whether the user still gets a reward.
                int appStatus = AdManager2.getInstance().getAppStatus();

                Logger.debug("OpenUpRewardVideoWrapper mOpenFailRunnable run, appStatus:" + appStatus);

                // Stops status tracking so that no abnormal-return handling runs for a show that
                // this timer is already ending.
                AdManager2.getInstance().setAppStatusListener(null);
                ShowTracker.getInstance().setCurrent(null);
                // Sends the open-failed event only if onAdOpened has not already cleared
                // reportPending.
                RewardVideoWrapper.this.reportOpenFail("Failed, No ad activity showed in past 6 seconds");
                // When the app status is nonzero and the network is not one of the types excluded
                // by isNotAdmobOrFacebook, the listener gets a reward callback but no rewarded
                // event is sent. Otherwise nothing is granted.
                if (appStatus != 0 && RewardVideoWrapper.this.isNotAdmobOrFacebook()) {
                    RewardVideoWrapper.this.giveReward(false);

                    Logger.debug("OpenUpRewardVideoWrapper mOpenFailRunnable give reward and call onClose()");
                } else if (DebugFlags.isEnabled()) {
                    appStatus = AdManager2.getInstance().getAppStatus();
                    DebugLogger.logShowEvent(RewardVideoWrapper.this.adSlotId, RewardVideoWrapper.this.getAdId(), "Failed, No ad activity showed in past 6 seconds, appStatus: " + appStatus, RewardVideoWrapper.this.sessionId);
                }
                // The close callback is posted on every path through this timer, so the app sees
                // the end of the show even when no ad activity appeared.
                MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (AdsDoctor.isEnabled() &&
                                AdsDoctor.isRunning() &&
                                RewardVideoWrapper.this.doctorListener != null) {
                            RewardVideoWrapper.this.doctorListener.onVideoAdClosed();
                            RewardVideoWrapper.this.doctorListener = null;
                        } else if (RewardVideoWrapper.this.videoAdListener != null) {
                            RewardVideoWrapper.this.videoAdListener.onVideoAdClosed();
                        }
                    }
                }));

                // The doctor listener is dropped for every outcome here. The regular listener
                // stays for later shows. The show is over, so a late open, reward or close of the
                // ad is no longer heard.
                RewardVideoWrapper.this.doctorListener = null;
                if (RewardVideoWrapper.this.loadedAd != null) RewardVideoWrapper.this.loadedAd.setEventListener(null);
                // An adapter that is not destroyable stays in loadedAd until the next show or
                // destroy().
                if (RewardVideoWrapper.this.loadedAd != null && RewardVideoWrapper.this.loadedAd.isDestroyable()) {
                    RewardVideoWrapper.this.loadedAd.destroy();
                    RewardVideoWrapper.this.loadedAd = null;
                }
                // Clears the double-show guard so the app can try another show right away.
                RewardVideoWrapper.this.isShowing = false;
            }
        });

        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
    }

    /**
     * Writes a debug log entry tagged with the current placement, the ad id from getAdId and the
     * session id. The report methods below follow the same pattern and differ only in which
     * DebugLogger entry they write.
     */
    public void reportPluginShow(String message) {
        DebugLogger.logPluginShow(this.placement, getAdId(), message, this.sessionId);
    }

    public void reportPluginShowDid(String message) {
        DebugLogger.logPluginShowDid(this.placement, getAdId(), message, this.sessionId);
    }

    public void reportRDRewardGiven(String message) {
        DebugLogger.logRewardGiven(this.placement, getAdId(), message, this.sessionId);
    }

    public void reportRDRewardCancel(String message) {
        DebugLogger.logRewardCancel(this.placement, getAdId(), message, this.sessionId);
    }

    public void reportRDRewardClick(String message) {
        DebugLogger.logRewardClick(this.placement, getAdId(), message, this.sessionId);
    }

    public void reportRDRewardClose(String message) {
        DebugLogger.logRewardClose(this.placement, getAdId(), message, this.sessionId);
    }

    /**
     * Prefers adData, which is set at show time and outlives the adapter, and falls back to the
     * adapter's data. It returns an empty string before any ad is known.
     */
    private String getAdId() {
        String str = "";
        if (this.adData != null) {
            str = this.adData.adId;
        } else if (this.loadedAd != null && this.loadedAd.getAdData() != null) {
            str = this.loadedAd.getAdData().adId;
        }
        return str;
    }

    /**
     * The callback goes to the doctor or normal field depending on the mode at call time. A null
     * callback overwrites that field and returns without peeking or polling.
     */
    public void load(RewardVideoCallback callback) {

        if (AdsDoctor.isEnabled() &&
                AdsDoctor.isRunning()) {
            this.doctorCallback = callback;
            if (this.doctorCallback == null) {
                Logger.warn("OpenUpRewardVideoLoadCallback, mAdsDoctorCallback不要传入null");
                return;
            }

        } else {
            this.adsCallback = callback;
            if (this.adsCallback == null) {
                Logger.warn("OpenUpRewardVideoLoadCallback, mAdsCallback不要传入null");
                return;
            }
        }

        // checkLoadFrequency runs first as an argument. It updates the throttling state and
        // decides whether the cache may search. peekAd can still succeed from a fresh peeked ad
        // when the answer is false.
        if (peekAd(true,checkLoadFrequency(true))) {
            // On this path callbacks run synchronously on the caller's thread, while the polling
            // path posts them to the main thread.
            if (this.adsCallback != null) {
                this.adsCallback.onLoadSucceeded();
                this.adsCallback = null;
            }

            if (this.doctorCallback != null) {
                this.doctorCallback.onLoadSucceeded();
                this.doctorCallback = null;
            }
            // An ad is already available, so a poll that is still running is stopped and its
            // counter cleared.
            if (this.loadAttempts.get() > 0) {
                this.loadAttempts.set(0);
                MainThreadScheduler.unschedule(this.loadRunnable);
            }

            return;
        }

        // A poll is started only when none is running. A second load() during a poll just replaces
        // the callback, and the running poll will notify the new one.
        int attempt = this.loadAttempts.get();
        if (attempt == 0) {
            this.loadAttempts.set(1);
            MainThreadScheduler.unschedule(this.loadRunnable);
            MainThreadScheduler.schedule(this.loadRunnable, 3000L);
        }

    }


    /**
     * Readiness is false without a network. Otherwise peekAd runs in show mode, so ShowRules can
     * also reject an ad. The rest of the method only limits how many is-ready events get logged.
     */
    public boolean isReady() {
        boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(OpenUpSDK.getContext());
        boolean ready = false;
        if (isNetworkConnected) {
            ready = peekAd(false,checkLoadFrequency(false));
        }
        SdkSettings adConfig = SdkSettings.getInstance();
        if (adConfig.isReadyLogEnabled()) {
            // The first call after a reset opens a logging window and counts 1.
            if (this.firstIsReadyTime == 0){
                this.firstIsReadyTime = System.currentTimeMillis();
                this.isReadyCount = 1;
            }else {
                this.isReadyCount++;
                long timeDiff = System.currentTimeMillis() - this.firstIsReadyTime;
                boolean timeOK = timeDiff > 5000 ;
                boolean countOK = this.isReadyCount <= 60;
                // This branch runs when the window is older than 5000 ms or more than 60 calls
                // have been counted. More than 60 calls within 5 s turns the log off with no rate
                // check. For example, the 61st call at 4 s disables it.
                if (timeOK || !countOK) {
                    if (!timeOK) {
                        adConfig.setReadyLogEnabled(false);
                        Logger.warn("WARNING: isready() was called too frequently, will close isready log.");
                        Logger.warn("WARNING: more than " + this.isReadyCount + " times was called in " + (System.currentTimeMillis() - this.firstIsReadyTime) / 1000.0F);
                        return ready;
                    }
                    long ms = System.currentTimeMillis() - this.firstIsReadyTime;
                    // After 5 s, the average rate decides. 80 calls in 6000 ms is about 13.3 per
                    // second, which is over 10 and turns logging off. 40 calls in 6000 ms is about
                    // 6.7 per second and is reported.
                    if (ms > 1000 && this.isReadyCount * 1000.0F / ms > 10.0F) {
                        Logger.warn("WARNING: isready() was called too frequently, will close isready log.");
                        Logger.warn("WARNING: more than " + this.isReadyCount + " times was called in " + (ms / 1000L));
                        adConfig.setReadyLogEnabled(false);
                        return ready;
                    }
                }

            }
            // The window is never restarted here, so the count grows until logging is disabled or
            // showAd resets it.
            reportIsReady(false, ready, null);
        }
        return ready;
    }
    /**
     * Builds the placement key from the reward-video ad type and the slot constant. A global flag
     * in AdManager2 picks the slot.
     */
    private void loadAdConfig() {
        if(AdManager2.useSecondarySlot){
            String key = AdType.REWARDVIDEO + "_" + Constants.REWARD_SLOT_SECONDARY;
            this.adConfig = AdManager2.getInstance().getPlacement(key);
            this.adSlotId = Constants.REWARD_SLOT_SECONDARY;
        }else{
            String key = AdType.REWARDVIDEO + "_" + Constants.REWARD_SLOT_DEFAULT;
            this.adConfig = AdManager2.getInstance().getPlacement(key);
            this.adSlotId = Constants.REWARD_SLOT_DEFAULT;
        }


        // A missing configuration is reported at most 3 times per wrapper. After that, peeks fail
        // quietly because adConfig stays null.
        if (this.adConfig == null && this.loadRetryCount < 3) {
            this.loadRetryCount++;
            HashMap<String, String> params = new HashMap<>();
            params.put(Constants.KEY_ERROR_TYPE, Constants.ERROR_CONFIG_MISSING);
            params.put(Constants.KEY_SLOT_ID, this.adSlotId);
            EventReporter.getInstance().event(Constants.EVENT_CONFIG_ERROR).params(params).send();
            Logger.warn("视频广告位" + this.adSlotId + "没有查询到有效配置，请稍后重试");
            if (DebugFlags.isEnabled()) {
                DebugLogger.logConfigError(true, this.adSlotId, null, this.adSlotId + " is not exist, can't load any ad.", null);
            }
        }
    }

    /**
     * isLoad set to true skips ShowRules, which load() and show() use. isReady passes false so
     * that frequency rules apply. needToSearch is passed on to the cache peek. Any exception makes
     * the method return false.
     */
    private boolean peekAd(boolean isLoad,boolean needToSearch) {
        try {
            // A peeked ad is reused for up to 5 seconds
            if (this.peekedAd != null && this.peekedAd.isReady()){
                // A peeked ad older than 5000 ms is dropped and looked up again. For example, a
                // peek at t followed by a call at t+3 s returns true straight away, while a call
                // at t+6 s takes the full path. Inside that window the configuration and show
                // rules are not checked again.
                if (this.peekTime > 0 && System.currentTimeMillis() - this.peekTime > 5000){
                      this.peekTime = 0;
                      this.peekedAd = null;
                }else {
                     return true;
                }

            }
                // The configuration and cache are fetched again on every full peek, so changes to
                // the configuration take effect on the next check.
                loadAdConfig();
                if (this.adConfig == null) {

                    return false;
                }


                this.adCache = AdCacheFactory.create(this.adConfig);
                // With video turned off for the slot, readiness is true without an ad. show() then
                // grants the reward directly.
                if (!this.adConfig.isVideoEnabled()){
                    Logger.info("视频广告 isReady return true");
                    return true;
                }

                // During the preload period after SDK init, every full peek also asks the cache to
                // load.
                if (System.currentTimeMillis() - AdManager2.getInitTime() < SdkSettings.getInstance().getPreloadPeriod(AdType.REWARDVIDEO)) {

                    this.adCache.load(OpenUpSDK.getContext());
                }

                ShowRule abtestRule = this.adConfig.getShowRule();
                // A show rule can hold back readiness until its delay in ms has passed since init,
                // even if an ad is cached.
                if (abtestRule != null &&  System.currentTimeMillis() - AdManager2.getInitTime() < abtestRule.getShowDelay()){
                    Logger.info("视频广告 isReady return false, not time to show");
                    return  false;
                }

                // The rule's ad source, when one is set, is passed to the cache so the peek can be
                // narrowed to it.
                String paid = (abtestRule != null) ? abtestRule.getAdSource() : null;
                AdAdapter ad = this.adCache.peek(OpenUpSDK.getContext(), paid,needToSearch);
                boolean isAdLoadedAndShow = (ad != null && ad.isReady() && ad.isAvailable());

                // Only the show-mode check applies frequency and other show rules, so a load can
                // succeed while showing is still blocked.
                if (!isLoad) {
                    isAdLoadedAndShow = isAdLoadedAndShow && ShowRules.isAllowed(this.adConfig);
                }
                if (!isAdLoadedAndShow) {
                    ad = null;
                }

                if (ad != null) {
                    Logger.debug("OpenUpRewardVideoWrapper peek成功， 联盟: " + ad.getName());
                } else {
                    Logger.debug("OpenUpRewardVideoWrapper peek失败");
                }
                // Only a usable ad is remembered. A failed peek leaves any earlier peekedAd alone,
                // but that ad is no longer ready or it would have been returned above.
                if (ad != null) {
                    this.peekedAd = ad;
                    this.peekTime = System.currentTimeMillis();
                }
                Logger.info("视频广告 isReady return " + isAdLoadedAndShow);
                return isAdLoadedAndShow;

        } catch (Throwable th) {
            Logger.info("视频广告 isReady return false, exception happened");
            return false;
        }
    }

    /**
     * slimlog set to true or a disabled ready log means nothing is sent. The ad id and session id
     * are added only for a ready result, and the session id is the one from the last show.
     * Encoding or reporting errors are swallowed.
     */
    private void reportIsReady(boolean slimlog, boolean isready, String errorMsg) {
        if (slimlog || !SdkSettings.getInstance().isReadyLogEnabled()) {
            return;
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            String str = null;
            params.put(Constants.KEY_IS_READY, isready ? "1" : "0");
            if (isready && this.peekedAd != null) {
                if (this.peekedAd != null && this.peekedAd.getAdData() != null) {

                    str = this.peekedAd.getAdData().adId;
                }
                if (str != null)
                    params.put(Constants.KEY_AD_ID, URLEncoder.encode(str, RequestConstants.ENCODING));

                params.put(Constants.KEY_SESSION_ID, this.sessionId);
            }
            if (!TextUtils.isEmpty(errorMsg))
                params.put(RequestConstants.KEY_MESSAGE, errorMsg);
            EventReporter.getInstance().event(Constants.EVENT_IS_READY).params(params).send();
        } catch (Throwable th) {

        }
    }


    // Returns true when enough time has passed since the last counted call; backs off when called too often
    private boolean checkLoadFrequency(boolean isLoad) {
        if (this.lastLoadTime == 0) {
            this.lastLoadTime = System.currentTimeMillis();
            this.loadCallCount = 1;

            return true;
        }
        // load and isReady share this window. Each call inside it adds to loadCallCount, and a
        // false result means the cache is not asked to search.
        long timeDiff = System.currentTimeMillis() - this.lastLoadTime;
        if (timeDiff > this.loadIntervalMs) {
            this.lastLoadTime = System.currentTimeMillis();
            this.loadCallCount = 1;

            return true;
        }
        this.loadCallCount++;
        // Integer rate check. For example, 10 calls 600 ms into the window give 10*1000/600 = 16,
        // which is over 15, so the interval becomes 20000 ms and the window restarts with a count
        // of 1. The interval only grows.
        if (timeDiff > 500 && this.loadCallCount * 1000 / timeDiff > 15) {
            this.loadIntervalMs += 15000;
            this.lastLoadTime = System.currentTimeMillis();
            Logger.warn("OpenUpRewardVideoWrapper WARNING: you call load() more than " + this.loadCallCount + " times during " + timeDiff + " ms.");
            if (isLoad) {
                Logger.warn("OpenUpRewardVideoWrapper WARNING: don't call load() so frequently!");
            } else {
                Logger.warn("OpenUpRewardVideoWrapper WARNING: don't call isReady() so frequently!");
            }
            this.loadCallCount = 1;
        }
        return false;
    }
    /**
     * Picks the field by the doctor mode at call time. A listener set in doctor mode is used for
     * one show, while a normal listener stays until it is replaced.
     */
    public void setUpVideoAdListener(RewardVideoListener listener) {
        if (AdsDoctor.isEnabled() &&
                AdsDoctor.isRunning()) {
            this.doctorListener = listener;
        } else {
            this.videoAdListener = listener;
        }
    }

    /**
     * An empty placement or a failed load-mode peek returns without any callback. Show rules are
     * not checked again here, which leaves that check to isReady.
     */
    public void show(final String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            Logger.error("请传入有效的广告位信息，用来以后统计用户行为");
            return;
        }else if(!peekAd(true,false)){
            return;
        }


        // Example of the double-show guard: a show at t followed by another at t+2 s is ignored,
        // while one at t+7 s is accepted even if the first show never cleared isShowing.
        if (!this.isShowing || System.currentTimeMillis() - this.lastShowTime >= 6000) {
            this.isShowing = true;
            this.lastShowTime = System.currentTimeMillis();



            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        RewardVideoWrapper.this.placement = placementId;
                        // Video turned off: reward and close are delivered straight away with no
                        // ad, and the event carries an empty ad id and the session id from the
                        // previous show.
                        if (!RewardVideoWrapper.this.adConfig.isVideoEnabled()) {
                            Logger.info("根据配置，不播放视频直接向用户发奖励");
                            HashMap<String, String> params = new HashMap<>();
                            params.put(Constants.KEY_AD_ID, "");
                            params.put(Constants.KEY_SLOT_ID, RewardVideoWrapper.this.adSlotId);
                            params.put(Constants.KEY_PLACEMENT, RewardVideoWrapper.this.placement);
                            params.put(Constants.KEY_SESSION_ID, RewardVideoWrapper.this.sessionId);
                            EventReporter.getInstance().event(Constants.EVENT_REWARD_WITHOUT_VIDEO).params(params).send();
                            if (AdsDoctor.isEnabled() &&
                                    AdsDoctor.isRunning() &&
                                    RewardVideoWrapper.this.doctorListener != null) {
                                RewardVideoWrapper.this.doctorListener.onVideoAdReward();
                                RewardVideoWrapper.this.doctorListener.onVideoAdClosed();
                                RewardVideoWrapper.this.doctorListener = null;
                            } else if (RewardVideoWrapper.this.videoAdListener != null) {
                                RewardVideoWrapper.this.videoAdListener.onVideoAdReward();
                                RewardVideoWrapper.this.videoAdListener.onVideoAdClosed();
                            }
                            if (DebugFlags.isEnabled()) {
                                DebugLogger.logRewardEvent(placementId, RewardVideoWrapper.this.getAdId(), Constants.MSG_REWARD_WITHOUT_VIDEO, RewardVideoWrapper.this.sessionId);
                            }
                            RewardVideoWrapper.this.isShowing = false;
                            return;
                        }

                        // Hands the peeked ad over to loadedAd and clears peekedAd, so the next
                        // isReady has to peek again.
                        if (RewardVideoWrapper.this.peekedAd != null) {
                             RewardVideoWrapper.this.loadedAd = RewardVideoWrapper.this.peekedAd;
                             RewardVideoWrapper.this.peekedAd = null;
                             RewardVideoWrapper.this.adData = RewardVideoWrapper.this.loadedAd.getAdData();
                            if (RewardVideoWrapper.this.adData != null) {
                                RewardVideoWrapper.this.adData.placement = RewardVideoWrapper.this.placement;
                            }
                            final Context context = OpenUpSDK.getContext();
                            // When a privacy notice is needed, showAd waits until the notice
                            // activity reports one of the two statuses through the static
                            // callback. Both outcomes show the ad and then store the status.
                            if (PrivacyUtils.isPrivacyNoticeRequired(context)) {
                                OpenUpAccessPrivacyInfoNotifyActivity.setStatusCallback(new OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack() {
                                    @Override
                                    public void onAccessPrivacyInfoAccepted() {
                                        RewardVideoWrapper.this.showAd();
                                        OpenUpSDK.updateAccessPrivacyInfoStatus(context, PrivacyUtils.PrivacyInfoStatus.UPAccessPrivacyInfoStatusAccepted);
                                    }
                                    @Override
                                    public void onAccessPrivacyInfoDefined() {
                                        RewardVideoWrapper.this.showAd();
                                        OpenUpSDK.updateAccessPrivacyInfoStatus(context, PrivacyUtils.PrivacyInfoStatus.UPAccessPrivacyInfoStatusDefined);
                                    }
                                });
                                Intent it = new Intent(context, OpenUpAccessPrivacyInfoNotifyActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                                // Context that is not an Activity.
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(it);
                            }else{
                                RewardVideoWrapper.this.showAd();
                            }
                        } else {
                            Logger.error("视频广告没有达到显示条件");
                        }
                    } catch (Throwable ignored) {

                    }
                }
            });
        } else {
            Logger.error("OpenUpRewardVideoWrapper 连续点击播放，忽略此次点击");
        }
    }

    /**
     * Does nothing without loadedAd. It sends the show and load-time events, resets the per-show
     * state, arms the open-fail timer and status listener, and then shows the ad. The ad listener
     * is attached right before show() so that no callbacks are missed.
     */
    private void showAd() {
        if (this.loadedAd == null) {
            return;
        }
        try {
            if (this.adData != null) {
                Logger.info("视频广告展示,联盟：" + this.adData.networkName);
                HashMap<String, String> params = new HashMap<>();

                if (this.adData.adId != null)
                    params.put(Constants.KEY_AD_ID, URLEncoder.encode(this.adData.adId, RequestConstants.ENCODING));
                params.put(Constants.KEY_SLOT_ID, this.adSlotId);
                params.put(Constants.KEY_PLACEMENT, this.placement);
                params.put(Constants.KEY_SESSION_ID, this.sessionId);
                // The slot's sources are joined by buildSourceList into a single event parameter.
                String sources = buildSourceList();
                params.put(Constants.KEY_SOURCES, sources);
                EventReporter.getInstance().event(Constants.EVENT_SHOW).params(params).send();
            }
        } catch (Throwable ignored) {

        }
        try {
            if (this.adData != null) {
                HashMap<String, String> params = new HashMap<>();
                if (this.adData.adId != null)
                    params.put(Constants.KEY_AD_ID, URLEncoder.encode(this.adData.adId, RequestConstants.ENCODING));
                params.put(Constants.KEY_LOAD_TIME, "" + this.loadedAd.getElapsedTime());
                params.put(Constants.KEY_SESSION_ID, this.sessionId);

                EventReporter.getInstance().event(Constants.EVENT_LOAD_TIME).params(params).send();
            }
        } catch (Throwable ignored) {

        }
        // Per-show reset: the reward flag is cleared, the peek time restarted and reportPending
        // set so that one opened or open-failed event can be sent.
        this.rewarded = false;
        this.peekTime = System.currentTimeMillis();


        this.reportPending = true;
        this.sessionId = this.loadedAd.getSessionId();
        // A show restarts the isReady logging window, but only while logging is enabled.
        if (SdkSettings.getInstance().isReadyLogEnabled()) {
            this.firstIsReadyTime = 0L;
            this.isReadyCount = 0;
        }
        // Marks this ad as current in ShowTracker. Every path that ends the show sets it back to
        // null.
        ShowTracker.getInstance().setCurrent(this.loadedAd.getAdData().getAdKey());
        // Start of the watch time that onAdClosed converts to whole seconds for the reward check.
        this.watchStartTime = System.currentTimeMillis();
        AdManager2.getInstance().startAppStatusTracking();
        this.adState = 1;


        // If no open, open-failed or close callback cancels it within 6000 ms, openFailRunnable
        // ends the show.
        MainThreadScheduler.postDelayed(this.openFailRunnable, 6000L);
        AdManager2.getInstance().setAppStatusListener(this.adStatusListener);


        if(DebugFlags.isEnabled()){
            DebugLogger.logShowEvent(this.adSlotId,getAdId(), Constants.MSG_SHOW + ", " + getAdId(), this.sessionId);
        }
        this.loadedAd.setEventListener(getAdEventListener());
        this.loadedAd.show();
        // The show is recorded with the show rules and the cache, which affects frequency checks
        // in later isReady calls.
        ShowRules.markShown(this.adConfig);
        if (this.adCache != null)
            this.adCache.markShown(this.loadedAd, this.sessionId);
    }


    /**
     * Ends a show when the app comes back before the ad closed. Rewarded (3) and closed (5) shows
     * are left alone, and states 1, 2 and 4 get a failure callback and then a close. Zeroing
     * watchStartTime makes a later close measure 0 seconds.
     */
    private void onAppStatusAbnormal() {
        if (adState == 3 || adState == 5) {
            return;
        }
        MainThreadScheduler.cancel(this.openFailRunnable);
        if (this.watchStartTime > 0) {
            this.watchStartTime = 0L;
        }

        MainThreadScheduler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                if (AdsDoctor.isEnabled() &&
                        AdsDoctor.isRunning() &&
                        RewardVideoWrapper.this.doctorListener != null) {
                    RewardVideoWrapper.this.doctorListener.onVideoAdFailed("ERROR: Abnormal return to the game!");
                    RewardVideoWrapper.this.doctorListener.onVideoAdClosed();
                    RewardVideoWrapper.this.doctorListener = null;
                } else if (RewardVideoWrapper.this.videoAdListener != null) {
                    RewardVideoWrapper.this.videoAdListener.onVideoAdFailed("ERROR: Abnormal return to the game!");
                    RewardVideoWrapper.this.videoAdListener.onVideoAdClosed();
                }
                Logger.debug("OpenUpRewardVideoWrapper onAppStatusChange call onVideoAdClosed()");
            }
        }));

        // The show is over, so a later close of the ad is no longer heard.
        if (this.loadedAd != null) this.loadedAd.setEventListener(null);
        if (this.loadedAd != null && this.loadedAd.isDestroyable()) {
            this.loadedAd.destroy();
            this.loadedAd = null;
        }
    }


    /**
     * True only when the network name is known and matches none of the four excluded types. A
     * missing adData or name gives false, so no reward is granted on the paths that check it.
     */
    private boolean isNotAdmobOrFacebook() {
        return (this.adData != null && this.adData.networkName != null &&
                !this.adData.networkName.equals(AdNetworkType.ADMOB.getName()) &&
                !this.adData.networkName.equals(AdNetworkType.ADMOB_NEW.getName()) &&
                !this.adData.networkName.equals(AdNetworkType.FACEBOOK.getName()) &&
                !this.adData.networkName.equals(AdNetworkType.FACEBOOK_R.getName()));
    }

    /**
     * Joins the cache's sources with "|||". For example, {"a","b"} builds "|||a|||b" and returns
     * "a|||b", in set iteration order. An empty set builds nothing and returns "".
     */
    private String buildSourceList() {
        HashSet<String> allSources = this.adCache.getSources();
        StringBuilder sources = new StringBuilder();
        for (String source : allSources) {
            sources.append("|||").append(source);
        }
        if (sources.length() < 3) {
            return "";
        }
        return sources.substring(3);
    }

    /**
     * Releases only the adapter being shown. peekedAd, the cache and any scheduled runnables are
     * left untouched.
     */
    public void destroy() {


        if (this.loadedAd != null) {
            this.loadedAd.destroy();
            this.loadedAd = null;
        }
    }

    /**
     * Builds the listener once and reuses it. Its callbacks read the wrapper's fields when they
     * fire, so they act on whichever show is current.
     */
    private AdEventListener getAdEventListener() {
        if (this.adEventListener == null) {
            this.adEventListener = new AdEventListener() {
                @Override
                public void onAdOpened() {
                    Logger.debug("OpenUpRewardVideoWrapper onAdOpened");
                    // State 2 tells onAdOpenFailed that the ad had opened. Cancelling the timer
                    // keeps the show from being treated as never opened.
                    RewardVideoWrapper.this.adState = 2;
                    MainThreadScheduler.cancel(RewardVideoWrapper.this.openFailRunnable);
                    RewardVideoWrapper.this.rewarded = false;

                    MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (AdsDoctor.isEnabled() && AdsDoctor.isRunning() && RewardVideoWrapper.this.doctorListener != null) {
                                RewardVideoWrapper.this.doctorListener.onVideoAdDisplayed();
                            } else if (RewardVideoWrapper.this.videoAdListener != null) {
                                RewardVideoWrapper.this.videoAdListener.onVideoAdDisplayed();
                            }
                        }
                    }));
                    if(DebugFlags.isEnabled()){
                        DebugLogger.logOpenEvent(RewardVideoWrapper.this.adSlotId, RewardVideoWrapper.this.getAdId(), Constants.MSG_OPENED, RewardVideoWrapper.this.sessionId);
                    }
                    try {
                        // Only the first of open and open failure reports an event for this show.
                        if (RewardVideoWrapper.this.adData != null && RewardVideoWrapper.this.reportPending) {
                            RewardVideoWrapper.this.reportPending = false;
                            HashMap<String, String> params = new HashMap<>();
                            if (RewardVideoWrapper.this.adData.adId != null)
                                params.put(Constants.KEY_AD_ID, URLEncoder.encode(RewardVideoWrapper.this.adData.adId, RequestConstants.ENCODING));
                            params.put(Constants.KEY_SLOT_ID, RewardVideoWrapper.this.adSlotId);
                            params.put(Constants.KEY_PLACEMENT, RewardVideoWrapper.this.placement);
                            params.put(Constants.KEY_SESSION_ID, RewardVideoWrapper.this.sessionId);
                            EventReporter.getInstance().event(Constants.EVENT_OPENED).params(params).send();
                        }
                    } catch (Throwable ignored) {

                    }
                }

                @Override
                public void onAdRewarded() {
                    Logger.debug("OpenUpRewardVideoWrapper onAdRewarded");
                    RewardVideoWrapper.this.rewarded = true;
                    RewardVideoWrapper.this.adState = 3;
                }

                @Override
                public void onAdOpenFailed(final String errorMsg) {
                    Logger.debug("OpenUpRewardVideoWrapper onAdOpenFail, message: " + errorMsg);
                    MainThreadScheduler.cancel(RewardVideoWrapper.this.openFailRunnable);

                    AdManager2.getInstance().setAppStatusListener(null);
                    ShowTracker.getInstance().setCurrent(null);
                    RewardVideoWrapper.this.rewarded = false;

                    if(DebugFlags.isEnabled()){
                        DebugLogger.logOpenEvent(RewardVideoWrapper.this.adSlotId, RewardVideoWrapper.this.getAdId(), Constants.MSG_OPEN_FAILED, RewardVideoWrapper.this.sessionId);
                    }
                    try {
                        RewardVideoWrapper.this.reportOpenFail(errorMsg);
                    } catch (Throwable th) {
                    } finally {
                        RewardVideoWrapper.this.isShowing = false;
                    }

                    ShowTracker.getInstance().setCurrent(null);
                    // The show ends here, so a later close of the ad is no longer heard.
                    if (RewardVideoWrapper.this.loadedAd != null) RewardVideoWrapper.this.loadedAd.setEventListener(null);

                    // This check runs before adState is changed, so only an ad that reported
                    // onAdOpened reaches the reward branch.
                    if (RewardVideoWrapper.this.loadedAd != null && RewardVideoWrapper.this.adState == 2) {
                        RewardVideoWrapper.this.adState = 4;
                        Logger.debug("OpenUpRewardVideoWrapper onAdOpenFail, but ad didopen so s give reward and call onClose()");

                        RewardVideoWrapper.this.giveReward(false);


                        MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (AdsDoctor.isEnabled() && AdsDoctor.isRunning() && RewardVideoWrapper.this.doctorListener != null) {
                                    RewardVideoWrapper.this.doctorListener.onVideoAdClosed();
                                    RewardVideoWrapper.this.doctorListener = null;
                                } else if (RewardVideoWrapper.this.videoAdListener != null) {
                                    RewardVideoWrapper.this.videoAdListener.onVideoAdClosed();
                                }
                            }
                        }));
                        if (RewardVideoWrapper.this.loadedAd != null && RewardVideoWrapper.this.loadedAd.isDestroyable()) {
                            RewardVideoWrapper.this.loadedAd.destroy();
                            RewardVideoWrapper.this.loadedAd = null;
                        }
                    } else {
                        // If the open fails before the ad ever opened, the listener gets the
                        // failure, then the close.
                        RewardVideoWrapper.this.adState = 4;
                        MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (RewardVideoWrapper.this.videoAdListener != null) {
                                    RewardVideoWrapper.this.videoAdListener.onVideoAdFailed(errorMsg);
                                    RewardVideoWrapper.this.videoAdListener.onVideoAdClosed();
                                }
                            }
                        }));
                    }
                    // The doctor listener is dropped for every outcome of an open failure.
                    RewardVideoWrapper.this.doctorListener = null;
                }

                @Override
                public void onAdClosed() {
                    Logger.debug("OpenUpRewardVideoWrapper onAdClosed");
                    RewardVideoWrapper.this.isShowing = false;
                    // State 4 is kept so that a close after an open failure skips the reward
                    // decision below.
                    if(RewardVideoWrapper.this.adState != 4){
                        RewardVideoWrapper.this.adState = 5;
                    }
                    AdManager2.getInstance().setAppStatusListener(null);
                    ShowTracker.getInstance().setCurrent(null);
                    MainThreadScheduler.cancel(RewardVideoWrapper.this.openFailRunnable);
                    if (RewardVideoWrapper.this.loadedAd != null) {
                        try {
                            RewardVideoWrapper.this.loadedAd.destroy();
                        } catch (Throwable th) {

                        }
                        RewardVideoWrapper.this.loadedAd = null;
                    }
                    // Reload the cache shortly after the ad is closed
                    if (RewardVideoWrapper.this.adCache != null) {
                        final Context context = OpenUpSDK.getContext();
                        if (context != null) {
                            MainThreadScheduler.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the adCache field when it runs, so a cache reassigned
                                    // by a peek in the meantime is the one that gets loaded.
                                    RewardVideoWrapper.this.adCache.load(context);
                                }
                            },2000L);
                        }
                    }

                    // adState can only differ from 5 here when it is 4, so an ad that failed to
                    // open gets the close callback with no reward or closed event.
                    if(RewardVideoWrapper.this.adState != 5){
                        MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (AdsDoctor.isEnabled() && AdsDoctor.isRunning() && RewardVideoWrapper.this.doctorListener != null) {
                                    RewardVideoWrapper.this.doctorListener.onVideoAdClosed();
                                    RewardVideoWrapper.this.doctorListener = null;
                                } else if (RewardVideoWrapper.this.videoAdListener != null) {
                                    RewardVideoWrapper.this.videoAdListener.onVideoAdClosed();
                                }
                            }
                        }));
                        return;
                    }


                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                long videoTime = 0L;
                                if (RewardVideoWrapper.this.watchStartTime > 0) {
                                    // Watch time is cut to whole seconds. For example, 29,900 ms
                                    // gives 29.9, which is truncated to 29. A watchStartTime of 0,
                                    // which onAppStatusAbnormal sets, gives 0.
                                    videoTime = (long) ((System.currentTimeMillis() - RewardVideoWrapper.this.watchStartTime) * 0.001d);
                                    RewardVideoWrapper.this.watchStartTime = 0;
                                }
                                // Some networks report the reward themselves, others are judged by watch time
                                boolean bGiveReward;
                                // For networks outside the first three types, five listed types
                                // rely on the network's reward flag and the rest on watch time.
                                // For the three types, the ad data's checkWatchTime flag picks
                                // watch time over the reward flag.
                                if (!RewardVideoWrapper.this.adData.networkName.equals(AdNetworkType.ADMOB_NEW.getName()) &&
                                        !RewardVideoWrapper.this.adData.networkName.equals(AdNetworkType.ADMOB.getName()) &&
                                        !RewardVideoWrapper.this.adData.networkName.equals(AdNetworkType.FACEBOOK.getName())) {
                                    if (RewardVideoWrapper.this.adData.networkName.equals(AdNetworkType.CHARTBOOST_N.getName()) || RewardVideoWrapper.this.adData.networkName.equals(AdNetworkType.MAIO.getName()) ||
                                            RewardVideoWrapper.this.adData.networkName.equals(AdNetworkType.NEND.getName()) || RewardVideoWrapper.this.adData.networkName.equals(AdNetworkType.PLAYABLEADS.getName()) ||
                                            RewardVideoWrapper.this.adData.networkName.equals(AdNetworkType.PLAYABLEADS_INNER.getName())) {
                                        bGiveReward = RewardVideoWrapper.this.rewarded;
                                    } else {
                                        bGiveReward = RewardVideoWrapper.this.isWatchEnough(videoTime);
                                    }
                                } else if (RewardVideoWrapper.this.adData.checkWatchTime) {
                                    bGiveReward = RewardVideoWrapper.this.isWatchEnough(videoTime);
                                } else {
                                    bGiveReward = RewardVideoWrapper.this.rewarded;
                                }
                                // Only this path grants a reward together with a rewarded event.
                                if (bGiveReward) {
                                    RewardVideoWrapper.this.giveReward(true);
                                } else {
                                    Logger.debug("OpenUpRewardVideoWrapper 不发奖励, 联盟：" + RewardVideoWrapper.this.adData.networkName);
                                    final long watchedTime = videoTime;

                                    MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            String errorMsg = "Video watched time too short, videoTime is " + watchedTime;
                                            if (AdsDoctor.isEnabled() && AdsDoctor.isRunning() && RewardVideoWrapper.this.doctorListener != null) {
                                                RewardVideoWrapper.this.doctorListener.onVideoAdFailed(errorMsg);
                                            } else if (RewardVideoWrapper.this.videoAdListener != null) {
                                                RewardVideoWrapper.this.videoAdListener.onVideoAdFailed(errorMsg);
                                            }
                                        }
                                    }));
                                    if(DebugFlags.isEnabled()){
                                        DebugLogger.logNoRewardEvent(RewardVideoWrapper.this.adSlotId, RewardVideoWrapper.this.getAdId(), Constants.MSG_NOT_REWARDED + videoTime + ", limited time: " + RewardVideoWrapper.this.adConfig.getMinWatchTime(), RewardVideoWrapper.this.sessionId);
                                    }
                                    try {
                                        if (RewardVideoWrapper.this.adData != null) {
                                            HashMap<String, String> params = new HashMap<>();
                                            if (RewardVideoWrapper.this.adData.adId != null)
                                                params.put(Constants.KEY_AD_ID, URLEncoder.encode(RewardVideoWrapper.this.adData.adId, RequestConstants.ENCODING));
                                            params.put(Constants.KEY_SLOT_ID, RewardVideoWrapper.this.adSlotId);
                                            params.put(Constants.KEY_PLACEMENT, RewardVideoWrapper.this.placement);
                                            params.put(Constants.KEY_SESSION_ID, RewardVideoWrapper.this.sessionId);
                                            EventReporter.getInstance().event(Constants.EVENT_NOT_REWARDED).params(params).send();
                                        }
                                    } catch (Throwable ignored) {

                                    }
                                }


                                // The close callback comes after the reward or failure callback
                                // for both outcomes, because both are posted in order to the main
                                // thread.
                                MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (AdsDoctor.isEnabled() && AdsDoctor.isRunning() && RewardVideoWrapper.this.doctorListener != null) {
                                            RewardVideoWrapper.this.doctorListener.onVideoAdClosed();
                                            RewardVideoWrapper.this.doctorListener = null;
                                        } else if (RewardVideoWrapper.this.videoAdListener != null) {
                                            RewardVideoWrapper.this.videoAdListener.onVideoAdClosed();
                                        }
                                    }
                                }));
                                if(DebugFlags.isEnabled()){
                                    DebugLogger.logCloseEvent(RewardVideoWrapper.this.adSlotId, RewardVideoWrapper.this.getAdId(), Constants.MSG_CLOSED + ((RewardVideoWrapper.this.videoAdListener != null) ? "YES" : "NO"), RewardVideoWrapper.this.sessionId);
                                }

                                if (RewardVideoWrapper.this.adData != null) {
                                    HashMap<String, String> params = new HashMap<>();
                                    if (RewardVideoWrapper.this.adData.adId != null)
                                        params.put(Constants.KEY_AD_ID, URLEncoder.encode(RewardVideoWrapper.this.adData.adId, RequestConstants.ENCODING));
                                    params.put(Constants.KEY_SLOT_ID, RewardVideoWrapper.this.adSlotId);
                                    params.put(Constants.KEY_PLACEMENT, RewardVideoWrapper.this.placement);
                                    params.put(Constants.KEY_SESSION_ID, RewardVideoWrapper.this.sessionId);
                                    // Sends the network's own reward flag, which can differ from
                                    // the reward decision above.
                                    params.put("aff_rewarded", RewardVideoWrapper.this.rewarded ? "1" : "0");
                                    EventReporter.getInstance().event(Constants.EVENT_CLOSED).params(params).send();
                                }
                            } catch (Throwable th) {
                            }
                        }


                    });
                }

                @Override
                public void onAdClicked() {
                    Logger.debug("OpenUpRewardVideoWrapper onAdClicked");
                    MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (AdsDoctor.isEnabled() && AdsDoctor.isRunning() && RewardVideoWrapper.this.doctorListener != null) {
                                RewardVideoWrapper.this.doctorListener.onVideoAdClicked();
                            } else if (RewardVideoWrapper.this.videoAdListener != null) {
                                RewardVideoWrapper.this.videoAdListener.onVideoAdClicked();
                            }
                        }
                    }));
                    if (AdManager2.getInstance().adClickTrackingEnabled &&
                            RewardVideoWrapper.this.adData != null) {
                        ClickReporter.getInstance().reportClick(RewardVideoWrapper.this.adData.getAdKey(), RewardVideoWrapper.this.sessionId, RewardVideoWrapper.this.adData.adId);
                    }
                    if(DebugFlags.isEnabled()){
                        DebugLogger.logClickEvent(RewardVideoWrapper.this.adSlotId, RewardVideoWrapper.this.getAdId(), Constants.MSG_CLICKED + ((RewardVideoWrapper.this.videoAdListener != null) ? "YES" : "NO"), RewardVideoWrapper.this.sessionId);
                    }
                    try {
                        if (RewardVideoWrapper.this.adData != null) {
                            HashMap<String, String> params = new HashMap<>();
                            if (RewardVideoWrapper.this.adData.adId != null)
                                params.put(Constants.KEY_AD_ID, URLEncoder.encode(RewardVideoWrapper.this.adData.adId, RequestConstants.ENCODING));
                            params.put(Constants.KEY_SLOT_ID, RewardVideoWrapper.this.adSlotId);
                            params.put(Constants.KEY_PLACEMENT, RewardVideoWrapper.this.placement);
                            params.put(Constants.KEY_SESSION_ID, RewardVideoWrapper.this.sessionId);
                            EventReporter.getInstance().event(Constants.EVENT_CLICKED).params(params).send();
                        }
                    } catch (Throwable th) {

                    }
                }
            };
        }
        return this.adEventListener;
    }

    /**
     * Shares reportPending with onAdOpened, so only the first of open or open failure is reported
     * for a show. An encoding failure leaves out only the ad id.
     */
    private void reportOpenFail(String errorMsg) {
        if (this.adData != null && this.reportPending) {
            this.reportPending = false;
            HashMap<String, String> params = new HashMap<>();
            try {
                if (this.adData.adId != null)
                    params.put(Constants.KEY_AD_ID, URLEncoder.encode(this.adData.adId, RequestConstants.ENCODING));
            } catch (Exception ignored) {
            }
            params.put(Constants.KEY_SLOT_ID, this.adSlotId);
            params.put(Constants.KEY_PLACEMENT, this.placement);
            params.put(Constants.KEY_SESSION_ID, this.sessionId);
            params.put(Constants.KEY_ERROR_MESSAGE, errorMsg);
            EventReporter.getInstance().event(Constants.EVENT_OPEN_FAILED).params(params).send();
        }
    }

    /**
     * The listener reward callback is posted in every case. The debug log entry and the rewarded
     * event are added only when isReportReward is true, which only the close path passes.
     */
    private void giveReward(boolean isReportReward) {
        Logger.debug("OpenUpRewardVideoWrapper 发奖励, 联盟：" + this.adData.networkName);
        MainThreadScheduler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                if (AdsDoctor.isEnabled() && AdsDoctor.isRunning() && RewardVideoWrapper.this.doctorListener != null) {
                    RewardVideoWrapper.this.doctorListener.onVideoAdReward();
                } else if (RewardVideoWrapper.this.videoAdListener != null) {
                    RewardVideoWrapper.this.videoAdListener.onVideoAdReward();
                }

            }
        }));
        if (!isReportReward) {
            return;
        }
        if(DebugFlags.isEnabled()){
            DebugLogger.logRewardEvent(this.adSlotId, getAdId(), Constants.MSG_REWARDED + ((this.videoAdListener != null) ? "YES" : "NO"), this.sessionId);
        }
        try {
            if (this.adData != null) {
                HashMap<String, String> params = new HashMap<>();
                if (this.adData.adId != null)
                    params.put(Constants.KEY_AD_ID, URLEncoder.encode(this.adData.adId, RequestConstants.ENCODING));
                params.put(Constants.KEY_SLOT_ID, this.adSlotId);
                params.put(Constants.KEY_PLACEMENT, this.placement);
                params.put(Constants.KEY_SESSION_ID, this.sessionId);
                EventReporter.getInstance().event(Constants.EVENT_REWARDED).params(params).send();
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * videoTime is in whole seconds, so this comparison treats the configured minimum as seconds
     * too. The check is inclusive: with a minimum of 15, 15 s is enough and 14 s is not.
     */
    private boolean isWatchEnough(long videoTime) {
        Logger.debug("OpenUpRewardVideoWrapper 观看时间：" + videoTime + ", 发奖励的最小观看时间：" + this.adConfig.getMinWatchTime());
        return (videoTime >= this.adConfig.getMinWatchTime());
    }
}
