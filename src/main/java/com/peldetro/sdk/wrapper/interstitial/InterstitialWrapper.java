/*
 * Controls one interstitial placement. It resolves the placement config, asks the ad cache for a
 * loaded adapter that the show rules allow, shows that adapter, and forwards the adapter's
 * lifecycle events to the app's listener while sending analytics events. load() polls readiness
 * with a retry task on the main-thread scheduler, and isReady() and show() go through the same
 * isAdReady lookup, which reuses a chosen adapter for 5 seconds. After a show, a 5-second open
 * timeout runs unless the adapter reports opened, failed or closed. Both the failure path and the
 * timeout path end in the shared onAdClosed handler, which destroys the adapter and schedules a
 * cache reload.
 */
package com.peldetro.sdk.wrapper.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.peldetro.common.SafeRunnable;
import com.peldetro.config.AppConfig;
import com.peldetro.common.base.support.EventReporter;
import com.peldetro.base.common.util.MainThreadScheduler;
import com.peldetro.common.base.support.Prefs;
import com.peldetro.common.util.Logger;
import com.peldetro.common.util.NetworkUtils;
import com.peldetro.common.util.PrivacyUtils;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ads.AdAdapter;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.adapter.model.AdType;
import com.peldetro.sdk.stat.ClickReporter;
import com.peldetro.sdk.constants.AdNetworkConstants;
import com.peldetro.sdk.debug.DebugFlags;
import com.peldetro.sdk.debug.DebugLogger;
import com.peldetro.sdk.manager.config.AdManager2;
import com.peldetro.sdk.manager.placement.PlacementConfig;
import com.peldetro.sdk.manager.settings.SdkSettings;
import com.peldetro.sdk.manager.rule.ShowRule;
import com.peldetro.sdk.manager.rule.ShowRules;
import com.peldetro.sdk.manager.cache.AdCache;
import com.peldetro.sdk.manager.cache.AdCacheFactory;
import com.peldetro.sdk.manager.tracking.ShowTracker;
import com.peldetro.sdk.wrapper.activity.OpenUpAccessPrivacyInfoNotifyActivity;
import com.peldetro.sdk.wrapper.activity.OpenUpInterstitialDialogActivity;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialWrapper {
    /**
     * Counted by placementRetryCount, which is only ever incremented, so one instance sends at
     * most three placement-missing events over its lifetime.
     */
    private static final int MAX_RETRY_COUNT = 3; //未找到广告位时最多上报的次数
    /**
     * Milliseconds between onAdShown and openTimeoutTask. onAdOpened, onAdOpenFailed and
     * onAdClosed each cancel the task before it runs.
     */
    private static final int OPEN_FAIL_TIMEOUT_DELAY = 5000; //打开失败

    /**
     * Held weakly so the wrapper does not keep the activity alive. get() can return null after
     * collection; isAdReady passes that value to peek as it is, and the reload in onAdClosed
     * checks for it.
     */
    private WeakReference<Context> contextRef;
    private int placementRetryCount;
    private String placementId;
    private AdAdapter currentAd;
    private String adSource;
    /**
     * 0 means no reuse stamp. isAdReady sets it when it keeps an adapter and clears it when the
     * 5-second reuse window has passed.
     */
    private long adReadyTimeMillis;
    /**
     * 0 means no retry chain is pending. load() starts a chain at 1, and each failed run of
     * loadRetryTask adds one.
     */
    private AtomicInteger loadRetryCount = new AtomicInteger(0); //通过isReady尝试延迟获取广告的次数
    private PlacementConfig placementConfig;
    private AdEventListener adEventListener;
    private InterstitialListener adListener;
    /**
     * Cache returned by AdCacheFactory on the latest isAdReady pass that reached the factory.
     * joinAdNetworks, markShown after a show and the reload after close all use it.
     */
    private AdCache<AdAdapter> adLoader;
    /**
     * Start of the isReady() call-rate window. 0 means the window is not started; showAdNow resets
     * it to 0 after each show.
     */
    private long firstIsReadyTimeMillis;
    private int isReadyCallCount;
    /**
     * Start of the current load-rate window, shared by load() and isReady() through checkLoadRate.
     * 0 means no call has been seen yet.
     */
    private long lastLoadTimeMillis;
    private int loadCallCount;
    /**
     * Grows by 15000 ms each time checkLoadRate detects a burst and is never reduced, so repeated
     * bursts keep lengthening the window.
     */
    private int loadIntervalMillis = 5000;
    /**
     * Set true by the failure and timeout paths before they post onAdClosed, so that handler skips
     * close reporting and the dialog. onAdShown resets it to false.
     */
    private boolean openFailed;
    protected InterstitialCallback loadCallback;
    /**
     * Used together with showTimeMillis by show() to ignore repeat calls within 2.5 s while an ad
     * is on screen. The close and open-failure handlers clear it.
     */
    private boolean isAdShowing;
    private long showTimeMillis;
    /**
     * Set in onAdShown and cleared by the first reportOpenFailed call, so each show sends at most
     * one open-failed event.
     */
    private boolean adDisplayed; //已调用展示，尚未上报打开失败

    /**
     * Construct a new interstitial controller, the activity must be
     * {@link android.app.Activity}
     *
     * @param activity the parent activity
     * @param id       the interstitial placement id
     */
    public InterstitialWrapper(Activity activity, String id) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        // Only the activity is kept, and only weakly. placementId is not checked, so a null id
        // reaches the placement keys as the text "null".
        contextRef = new WeakReference<Context>(activity);
        placementId = id;
    }

    /**
     * Construct a new interstitial controller
     *
     * @param context the context
     * @param id      the interstitial placement id
     */
    @Deprecated
    public InterstitialWrapper(Context context, String id) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (!(context instanceof Activity)) {
            // Any context that is not an activity is swapped for the SDK's own context, so
            // contextRef holds either an activity or that SDK context.
            context = OpenUpSDK.getContext();
        }
        contextRef = new WeakReference<Context>(context);
        placementId = id;
    }

    /**
     * Polls readiness every 3 s after load(). It passes false as the peek flag, whereas load()
     * takes that flag from checkLoadRate.
     */
    private SafeRunnable loadRetryTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            // On success the counter goes back to 0 so a later load() can start a new chain, and
            // the callback is posted to the main thread.
            if (isAdReady(true, false) && loadCallback != null) { //广告准备好
                Logger.info("OpenUpInterstitialLoadCallback, onLoadSuccessed");
                loadRetryCount.set(0);
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadCallback.onLoaded(placementId);
                    }
                });
            } else {
                // getAndAdd returns the value before the increment. load() sets 1, so the runs see
                // 1 through 20. The runs that see 1 to 19 reschedule, and the 20th run, which sees
                // 20, reports failure about 60 s after load().
                if (loadRetryCount.getAndAdd(1) < 20) {
                    MainThreadScheduler.schedule(loadRetryTask, 3000);
                } else {
                    Logger.warn("OpenUpInterstitialLoadCallback, onLoadFailed");
                    // Reset so the next load() call is able to start a new chain.
                    loadRetryCount.set(0);
                    if (loadCallback != null) {
                        MainThreadScheduler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadCallback.onLoadFailed(placementId);
                            }
                        });
                    }
                }
            }

        }
    });

    /**
     * 通过是否准备好启动后台加载广告
     *
     * @param loadCallback 加载结果回调
     */
    public void load(InterstitialCallback loadCallback) {
        // Stored before the null check, so passing null also replaces any callback given earlier.
        this.loadCallback = loadCallback;
        if (loadCallback == null) {
            Logger.debug("OpenUpInterstitialLoadCallback, 不要传入null");
            return;
        }

        // When the ad is ready at once, onLoaded runs on the caller's thread. The retry task
        // instead posts onLoaded to the main thread.
        if (isAdReady(true, checkLoadRate(true))) { //广告准备好
            if (this.loadCallback != null) {
                this.loadCallback.onLoaded(placementId);
            }
            //复位
            if (loadRetryCount.get() > 0) {
                // The result has already been delivered, so any pending chain is stopped and the
                // counter is cleared.
                loadRetryCount.set(0);
                MainThreadScheduler.unschedule(loadRetryTask);
            }

        } else {
            // A nonzero counter means a chain is already waiting. Further load() calls then only
            // replace loadCallback, which the pending task reads when it next runs.
            if (loadRetryCount.get() == 0) { //防止多次load导致异步队列的多次重试
                loadRetryCount.set(1);
                MainThreadScheduler.unschedule(loadRetryTask);
                MainThreadScheduler.schedule(loadRetryTask, 3000);
            }
        }
    }

    /**
     * 检测广告是否准备好
     *
     * @return true, 已准备好, 可展示; false, 未准备好
     */
    public boolean isReady() {
        // Readiness is false without connectivity or when AdManager2 reports the network as not
        // OK. In that case isAdReady is skipped, and so is checkLoadRate.
        boolean ready = NetworkUtils.isNetworkAvailable(OpenUpSDK.getContext());

        if (ready && !AdManager2.getInstance().isNetworkOk()) {
            ready = false;
        }

        if (ready) {//此处传入load频率控制变量
            // isLoad=false makes isAdReady also require ShowRules.isAllowed for the placement.
            ready = isAdReady(false, checkLoadRate(false));
        }

        //做isReady日志统计和频率过高提示警告,只有开启了SdkSettings的isReady日志才统计
        if (SdkSettings.getInstance().isReadyLogEnabled()) {
            // The first logged call opens the window with a count of 1. Later calls are checked
            // against two limits, and either limit turns logging off for the SDK settings as a
            // whole.
            if (firstIsReadyTimeMillis == 0) {
                firstIsReadyTimeMillis = System.currentTimeMillis();
                this.isReadyCallCount = 1;
            } else {
                this.isReadyCallCount++;
                boolean overFiveSeconds = System.currentTimeMillis() - firstIsReadyTimeMillis > 5 * 1000;
                // Example: a 61st call 3 s after the window opened gives count 61 > 60, so logging
                // is switched off and no isReady event is sent for this call.
                if (!overFiveSeconds && this.isReadyCallCount > 60) {//5秒内60个以上，频率过高，提示警告，并关闭后续的isready日志统计
                    SdkSettings.getInstance().setReadyLogEnabled(false);
                    Logger.debug("WARNING: isready() was called too frequently, will close isready log.");
                    Logger.debug("WARNING: more than " + this.isReadyCallCount + " times was called in " +
                            (System.currentTimeMillis() - firstIsReadyTimeMillis) / 1000.f);
                    return ready;
                }

                // Past 5 s the average rate is used instead. For example, 60 calls over 5500 ms
                // gives 60*1000/5500 ≈ 10.9 per second, which is over 10, so logging is switched
                // off.
                if (overFiveSeconds) {
                    long elapsed = System.currentTimeMillis() - firstIsReadyTimeMillis;
                    if (elapsed > 1000 //至少1秒后开始计算
                            && (this.isReadyCallCount * 1000.f / elapsed > 10)) { //十分频繁的调用isready
                        SdkSettings.getInstance().setReadyLogEnabled(false);
                        Logger.debug("WARNING: isready() was called too frequently, will close isready log.");
                        Logger.debug("WARNING: more than " + this.isReadyCallCount + " times was called in " +
                                elapsed / 1000);
                        return ready;
                    }
                }
            }

            // Reached only when this call did not switch logging off. isLoad=false and a null
            // error message mean the event carries only the placement, the ready flag and, if
            // ready, the ad unit and source.
            reportIsReady(false, ready, null);
        }

        return ready;
    }

    //先复用已准备好的广告，过期则重新从广告缓存池中获取
    private boolean isAdReady(boolean isLoad, boolean loadInterval) {
        try {
            // Reuse window: the adapter is kept if it has no stamp or was stamped at most 5 s ago.
            // For example, stamped at t, a call at t+3000 returns true at once, while a call at
            // t+6000 clears it and searches again. A reused adapter skips the show-interval and
            // ShowRules checks below.
            if (currentAd != null && currentAd.isLoaded()) {
                //首先判断一下是否超过缓存过期时间
                boolean isExpired = !(adReadyTimeMillis <= 0 || System.currentTimeMillis() - adReadyTimeMillis <= 5 * 1000);

                if (!isExpired) { //既然已经存在就跳过后续获取广告流程
                    return true;

                } else { //过期就清除后，去获取新的广告
                    // Both fields are cleared so the lookup below is free to pick a different
                    // adapter.
                    this.adReadyTimeMillis = 0;
                    this.currentAd = null;
                }
            }

            // The config is resolved again on every pass, so config changes in AdManager2 take
            // effect on the next readiness check.
            loadPlacementConfig();
            if (placementConfig == null) { //配置为空则返回false，如此再去寻找广告商则无意义
                return false;
            }

            ShowRule showRule = placementConfig.getShowRule();
            if (showRule != null) {
                // Example: with a 30000 ms interval and a last show time 10 s ago, 10000 < 30000
                // and the method returns false.
                if (System.currentTimeMillis() - AdManager2.getLastShowTime() < showRule.getIntervalMillis()) {//时间未到不允许展示
                    Logger.info("插屏广告" + placementId + " isReady return false, not time to show");
                    return false;
                }
            }

            // This local shadows the field. It holds the source named by the show rule and is
            // passed to peek, while the field is later set from the chosen adapter's name.
            String adSource = null;
            if (showRule != null) {
                adSource = showRule.getAdSource();
            }

            adLoader = AdCacheFactory.create(placementConfig);
            if (adLoader == null) { //一般不会出现
                return false;
            }

            // The context may be null here if the activity has been collected.
            currentAd = adLoader.peek(contextRef.get(), adSource, loadInterval);

            boolean isReady = false;
            // The adapter must report both loaded and ready. A null result from peek counts as not
            // ready.
            if (currentAd != null && currentAd.isLoaded() && currentAd.isReady()) {
                isReady = true;
            }

            // Only the isReady() path requires the rule-based allowance. load() and show() pass
            // isLoad=true and skip this check.
            if (!isLoad) { //非isLoad调用则需要检测余量
                isReady = (isReady && ShowRules.isAllowed(placementConfig));
            }

            // A rejected adapter is dropped so that neither the 5-second reuse check nor showAdNow
            // can pick it up.
            if (!isReady) //isReady为false，则adapter对象不存在
                currentAd = null;

            // Stamping here starts the 5-second reuse window that the first block of this method
            // checks.
            if (currentAd != null) {
                this.adSource = currentAd.getName();
                this.adReadyTimeMillis = System.currentTimeMillis();
            }

            Logger.info("插屏广告" + placementId + " isReady return " + isReady);

            return isReady;

        } catch (Throwable t) {
            // Any exception gives false and leaves currentAd at whatever value it had at that
            // point.
            Logger.info("插屏广告" + placementId + " isReady return false, exception happened");
            return false;
        }
    }

    /**
     * Only isReady() calls this, always with isLoad=false, so the isLoad branch never suppresses
     * the event there.
     */
    private void reportIsReady(boolean isLoad, boolean isReady, String errorMsg) {
        if (!isLoad && SdkSettings.getInstance().isReadyLogEnabled()) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put(AdNetworkConstants.KEY_PLACEMENT, placementId);
                params.put(AdNetworkConstants.KEY_IS_READY, isReady ? "1" : "0");

                if (isReady && currentAd != null) {
                    if (currentAd.getAdData() != null && currentAd.getAdData().adId != null) {
                        // The ad id is URL-encoded with the configured charset. Any exception in
                        // building or sending the event is swallowed and that event is dropped.
                        params.put(AdNetworkConstants.KEY_AD_UNIT, URLEncoder.encode(currentAd.getAdData().adId, AppConfig.URL_CHARSET));
                    }
                    params.put(AdNetworkConstants.KEY_AD_SOURCE, adSource); //记录当前展示广告商
                }

                if (!TextUtils.isEmpty(errorMsg)) {
                    params.put(AppConfig.KEY_ERROR_MESSAGE, errorMsg);
                }

                EventReporter.getInstance().event(AdNetworkConstants.EVENT_IS_READY).params(params).send();
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Returns true on the first call, or when more than loadIntervalMillis has passed since the
     * window started; either case opens a new window with a count of 1. Calls inside the window
     * return false and are counted toward burst detection.
     */
    private boolean checkLoadRate(boolean isLoad) {
        if (lastLoadTimeMillis == 0) {
            lastLoadTimeMillis = System.currentTimeMillis();
            loadCallCount = 1;
            return true;
        } else {
            long timeDiff = System.currentTimeMillis() - lastLoadTimeMillis;
            if (timeDiff > loadIntervalMillis) {
                lastLoadTimeMillis = System.currentTimeMillis();
                loadCallCount = 1;
                return true;
            } else { //太频繁
                loadCallCount++;
                // Long division with a 500 ms floor on the divisor. Example: at the default 5000
                // ms, a 10th call 600 ms into the window gives 10*1000/600 = 16 > 15, so the
                // interval grows to 20000 ms and a new window starts.
                if (timeDiff > 500
                        && loadCallCount * 1000 / timeDiff > 15) {
                    loadIntervalMillis += 15000;
                    lastLoadTimeMillis = System.currentTimeMillis();
                    Logger.debug("OpenUpRewardVideoWrapper WARNING: you call load() more than " + loadCallCount + " times during " + timeDiff + " ms.");
                    if (isLoad) {
                        Logger.debug("OpenUpRewardVideoWrapper WARNING: don't call load() so frequently!");
                    } else {
                        Logger.debug("OpenUpRewardVideoWrapper WARNING: don't call isReady() so frequently!");
                    }

                    loadCallCount = 1;
                }
            }
        }
        // Calls inside the window, including the one that triggers the burst branch, return false.
        return false;
    }

    /**
     * Keys have the form "<AdType.INTERSTITIAL>_<id>". With the useDefaultPlacement flag set, the
     * default placement id replaces this instance's id; if that lookup fails, the fallback id is
     * tried.
     */
    private void loadPlacementConfig() {
        if (AdManager2.useDefaultPlacement) {
            String placementKey = AdType.INTERSTITIAL + "_" + AdNetworkConstants.DEFAULT_PLACEMENT_ID;
            this.placementConfig = AdManager2.getInstance().getPlacement(placementKey);
        } else {
            String placementKey = AdType.INTERSTITIAL + "_" + placementId;
            this.placementConfig = AdManager2.getInstance().getPlacement(placementKey);
        }

        // placementConfig stays null only when both the first lookup and the fallback lookup fail.
        if (this.placementConfig == null) {//如果没有则使用备用配置
            Logger.trace("OpenUPInterstitialWrapper not found AD placement: " + placementId + ", will check default config.");
            String placementKey = AdType.INTERSTITIAL + "_" + AdNetworkConstants.FALLBACK_PLACEMENT_ID;
            this.placementConfig = AdManager2.getInstance().getPlacement(placementKey);
        }


        // A missing placement is reported on each of the first three failed lookups and logged as
        // not found in debug mode. Later failures only return null through placementConfig.
        if (placementConfig == null && placementRetryCount < MAX_RETRY_COUNT) {
            placementRetryCount++;
            HashMap<String, String> params = new HashMap<>();
            params.put(AdNetworkConstants.KEY_PLACEMENT_MISSING, AdNetworkConstants.VALUE_PLACEMENT_MISSING);
            params.put(AdNetworkConstants.KEY_PLACEMENT, placementId);
            EventReporter.getInstance().event(AdNetworkConstants.EVENT_PLACEMENT_MISSING).params(params).send();

            Logger.debug("OpenUPInterstitialWrapper not found any AD placement:" + placementId + ", please check your ad-config. ");
            if (DebugFlags.isEnabled()) {
                DebugLogger.logNotFound(false, placementId, null, placementId + " is not exist, can't load any ad.", null);
            }
        }
    }

    /**
     * [仅做调试使用] 统计广告是否提供了展示
     */
    public void reportILDidShow(String from) {
        // Reads currentAd as it is now, so after destroy() or a timeout both adUnit and sourceName
        // are null.
        String adUnit = null;
        String sourceName = null;
        if (currentAd != null && currentAd.getAdData() != null) {
            adUnit = currentAd.getAdData().adId;
            sourceName = this.adSource;
        }
        DebugLogger.reportShow(placementId, adUnit, from, sourceName);
    }

    /**
     * [仅做调试使用] 统计广告是否提供了点击
     */
    public void reportILDidClick(String from) {
        // Uses the same lookup as reportILDidShow, so the result depends on whether currentAd is
        // still set.
        String adUnit = null;
        String sourceName = null;
        if (currentAd != null && currentAd.getAdData() != null) {
            adUnit = currentAd.getAdData().adId;
            sourceName = this.adSource;
        }
        DebugLogger.reportClick(placementId, adUnit, from, sourceName);
    }

    /**
     * [仅做调试使用] 统计广告是否提供了关闭
     */
    public void reportILDidClose(String from) {
        // Same lookup again. Once onAdClosed has run destroy(), both values are passed as null.
        String adUnit = null;
        String sourceName = null;
        if (currentAd != null && currentAd.getAdData() != null) {
            adUnit = currentAd.getAdData().adId;
            sourceName = this.adSource;
        }
        DebugLogger.reportClose(placementId, adUnit, from, sourceName);
    }

    /**
     * Set up the interstitial ad listener
     *
     * @param listener the {@link InterstitialListener}
     */
    public void setUpInterstitialAdListener(InterstitialListener listener) {
        // Posted runnables read this field when they run, so replacing it changes which listener
        // gets events that are already queued.
        this.adListener = listener;
    }

    /**
     * 展示插屏广告
     */
    public void show() {
        //展示中每2.5秒只允许展示一次
        if (isAdShowing && System.currentTimeMillis() - showTimeMillis < 2500) {
            // Reached when a show is still marked active and the previous show began under 2.5 s
            // ago. Example: shown at t, a call at t+1000 is ignored, and a call at t+3000 goes
            // ahead even if the close event has not come yet.
            Logger.debug("IL Ad is showing now, please wait a moment.");
            return;
        }

        // With a positive countdown and the network not OK, the call returns without any callback
        // or log.
        if (AdManager2.getInstance().getCountdown() > 0 &&
                !AdManager2.getInstance().isNetworkOk()) {
            return;
        }

        showAdNow();
    }

    private void showAdNow() {
        // isLoad=true, so ShowRules.isAllowed is not applied here, and an adapter kept within the
        // 5-second window is reused without a new lookup.
        if (!isAdReady(true, false)) {
            return;
        }

        // currentAd is read when the posted task runs, not when it is posted, which is why the
        // null check is inside the task.
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (currentAd != null) {
                        // A show resets the isReady rate window, so call counting starts fresh
                        // after each show.
                        if (SdkSettings.getInstance().isReadyLogEnabled()) {
                            firstIsReadyTimeMillis = 0;
                            isReadyCallCount = 0;
                        }

                        Logger.trace("OpenUPInterstitialWrapper " + "插屏广告" + placementId + "展示"
                                + ", 联盟：" + currentAd.getAdData().networkName);

                        // The placement id is written onto the ad data before the show, so
                        // anything that reads the ad data afterwards sees this placement.
                        currentAd.getAdData().placement = placementId;

                        final Context context = OpenUpSDK.getContext();
                        // When a privacy notice is needed, the show is deferred. onAdShown runs
                        // only from one of the two callbacks set here, each of which then stores
                        // the matching privacy status.
                        if (PrivacyUtils.isPrivacyNoticeRequired(context)) {
                            OpenUpAccessPrivacyInfoNotifyActivity.setStatusCallback(new OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack() {
                                @Override
                                public void onAccessPrivacyInfoAccepted() {
                                    onAdShown(); //再调会展示
                                    //隐私协议更新状态为接受
                                    OpenUpSDK.updateAccessPrivacyInfoStatus(context, PrivacyUtils.PrivacyInfoStatus.UPAccessPrivacyInfoStatusAccepted);
                                }

                                @Override
                                public void onAccessPrivacyInfoDefined() {
                                    onAdShown(); //再调会展示
                                    //隐私协议更新状态为缺省
                                    OpenUpSDK.updateAccessPrivacyInfoStatus(context, PrivacyUtils.PrivacyInfoStatus.UPAccessPrivacyInfoStatusDefined);
                                }
                            });

                            //打开隐私协议
                            final Intent intent = new Intent(context, OpenUpAccessPrivacyInfoNotifyActivity.class);
                            // The SDK context need not be an activity, so a new task is required
                            // to start an activity from it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else {
                            onAdShown();
                        }

                    } else {
                        Logger.warn("插屏广告" + placementId + "没有达到显示条件");
                    }
                } catch (Throwable t) {

                }
            }
        });
    }

    /**
     * Steps run in a fixed order: both show events are sent, the open timeout is armed, the show
     * is recorded, the state flags are set, and then the adapter is shown. The flags must be set
     * before show() so that a failure reported during it sees adDisplayed=true.
     */
    private void onAdShown() {
        if (currentAd != null) {
            //1.ad show
            try {
                HashMap<String, String> params = new HashMap<>();
                if (currentAd != null && currentAd.getAdData() != null && currentAd.getAdData().adId != null) {
                    params.put(AdNetworkConstants.KEY_AD_UNIT, URLEncoder.encode(currentAd.getAdData().adId, AppConfig.URL_CHARSET));
                }
                params.put(AdNetworkConstants.KEY_PLACEMENT, placementId);
                params.put(AdNetworkConstants.KEY_AD_SOURCE, adSource);

                // The source names come from adLoader, so this uses the cache picked by the latest
                // isAdReady pass.
                String mediations = joinAdNetworks();
                params.put(AdNetworkConstants.KEY_NETWORKS, mediations);

                EventReporter.getInstance().event(AdNetworkConstants.EVENT_SHOW).params(params).send();
            } catch (Throwable t) {

            }

            //2.ad show id
            try {
                HashMap<String, String> params = new HashMap<>();
                if (currentAd != null && currentAd.getAdData() != null && currentAd.getAdData().adId != null) {
                    params.put(AdNetworkConstants.KEY_AD_UNIT, URLEncoder.encode(currentAd.getAdData().adId, AppConfig.URL_CHARSET));
                }
                // The sequence number is sent with the show-id event alongside the ad unit,
                // placement and source.
                params.put(AdNetworkConstants.KEY_SEQUENCE, currentAd.getSequence() + "");
                params.put(AdNetworkConstants.KEY_PLACEMENT, placementId);
                params.put(AdNetworkConstants.KEY_AD_SOURCE, adSource);

                EventReporter.getInstance().event(AdNetworkConstants.EVENT_SHOW_ID).params(params).send();
            } catch (Throwable t) {

            }

            //3.开始跟踪打开状态
            ShowTracker.getInstance().setCurrent(currentAd.getAdData().getAdKey());//仅跟踪一个
            // ShowTracker follows only this ad's key until close or timeout. If no open, failure
            // or close event arrives within 5000 ms, openTimeoutTask treats the show as failed.
            MainThreadScheduler.postDelayed(openTimeoutTask, OPEN_FAIL_TIMEOUT_DELAY);

            //4.记录本次展示
            AdManager2.getInstance().recordShow(); //只有展示才记录

            if (DebugFlags.isEnabled()) {
                String adUnit = null;
                String sourceName = null;
                if (currentAd != null && currentAd.getAdData() != null) {
                    adUnit = currentAd.getAdData().adId;
                    sourceName = this.adSource;
                }
                DebugLogger.logEvent(placementId, adUnit, AdNetworkConstants.MSG_SHOW + ", " + adUnit, sourceName);
            }

            //5.显示广告
            adDisplayed = true;
            // Clearing openFailed stops a failure flag from an earlier show from suppressing this
            // show's close reporting.
            openFailed = false;
            isAdShowing = true;
            showTimeMillis = System.currentTimeMillis();
            // The same lazily created listener is attached each time, and it reads this wrapper's
            // fields when events arrive.
            currentAd.setEventListener(getAdEventListener()); //每次都重新设定
            currentAd.show();

            //6.记录展示规则并把当前广告交还缓存
            ShowRules.markShown(placementConfig);
            // The shown adapter is handed back to the cache, which replaces it once its show ends.
            if (adLoader != null)
                adLoader.markShown(currentAd, adSource);
        }
    }

    /**
     * Example: sources {a, b} build "|||a|||b", and substring(3) gives "a|||b". An empty set gives
     * "". HashSet order is unspecified, so the name order can vary.
     */
    private String joinAdNetworks() {
        HashSet<String> mediations = adLoader.getSources();

        StringBuilder networks = new StringBuilder();
        for (String name : mediations) {
            networks.append("|||").append(name);
        }

        // Nonempty output always starts with the three-character separator, so length under 3
        // means no names were added.
        if (networks.length() < 3) {
            return "";
        }

        return networks.substring(3);
    }

    /**
     * 销毁广告，插屏有多个adapter实例，请在{@link AdEventListener#onAdClosed()}中调用
     */
    public void destroy() {
        // The finally block nulls currentAd even when destroy throws, so a failed adapter is never
        // reused. adReadyTimeMillis is left as it is, but the reuse check needs a non-null
        // currentAd.
        if (currentAd != null) {
            try {
                currentAd.destroy();
            } catch (Throwable t) {
                //ignore it
            } finally {
                currentAd = null;
            }
        }
    }

    /**
     * Created once and cached. Its handlers read currentAd, adSource and adListener when they are
     * called, not when the listener is created.
     */
    private AdEventListener getAdEventListener() {
        if (adEventListener == null) {
            adEventListener = new AdEventListener() {
                @Override
                public void onAdReserved() {
                }

                @Override
                public void onAdOpened() {//实际点击打开
                    Logger.trace("OpenUPInterstitialWrapper onAdOpened: " + placementId);
                    // The timeout is cancelled first, so a real open can no longer be turned into
                    // a failure.
                    MainThreadScheduler.cancel(openTimeoutTask);

                    MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (adListener != null) {
                                adListener.onAdOpened();
                            }
                        }
                    }));

                    if (DebugFlags.isEnabled()) {
                        String adUnit = null;
                        String sourceName = null;
                        if (currentAd != null && currentAd.getAdData() != null) {
                            adUnit = currentAd.getAdData().adId;
                            sourceName = adSource;
                        }
                        // Appending the boolean adds "true" or "false", recording whether an app
                        // listener was set.
                        DebugLogger.logOpen(placementId, adUnit, AdNetworkConstants.MSG_OPENED + (adListener != null), sourceName);
                    }

                    try {//打开事件(只和打开相关)
                        HashMap<String, String> params = new HashMap<>();
                        if (currentAd != null && currentAd.getAdData() != null) {
                            String adUnitId = currentAd.getAdData().adId;
                            if (adUnitId != null)
                                params.put(AdNetworkConstants.KEY_AD_UNIT, URLEncoder.encode(adUnitId, AppConfig.URL_CHARSET));
                        }

                        params.put(AdNetworkConstants.KEY_PLACEMENT, placementId);
                        params.put(AdNetworkConstants.KEY_AD_SOURCE, adSource);

                        EventReporter.getInstance().event(AdNetworkConstants.EVENT_OPEN).params(params).send();
                    } catch (Throwable t) {
                        Logger.error(t.getMessage());
                    }
                }

                @Override
                public void onAdOpenFailed(String message) {
                    // Order matters: the timeout is cancelled, the failure is reported once
                    // through adDisplayed, and openFailed is set before the close handler is
                    // posted, so that handler skips the normal close event and the dialog.
                    isAdShowing = false;
                    Logger.trace("OpenUPInterstitialWrapper onAdOpenFail: " + placementId + ", message: " + message);
                    MainThreadScheduler.cancel(openTimeoutTask);

                    if (DebugFlags.isEnabled()) {
                        String adUnit = null;
                        String sourceName = null;
                        if (currentAd != null && currentAd.getAdData() != null) {
                            adUnit = currentAd.getAdData().adId;
                            sourceName = adSource;
                        }
                        DebugLogger.logOpen(placementId, adUnit, AdNetworkConstants.MSG_OPEN_FAILED + (adListener != null), sourceName);
                    }

                    try {
                        reportOpenFailed(message);
                    } catch (Throwable t) {
                        Logger.error(t.getMessage());
                    }

                    openFailed = true;

                    // Posting lets the shared close handling run after this callback returns, on
                    // the main thread.
                    MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            AdEventListener adEventListener = getAdEventListener();
                            if (adEventListener != null) {
                                adEventListener.onAdClosed();
                            }
                        }
                    }));
                }

                @Override
                public void onAdClicked() {
                    Logger.trace("OpenUPInterstitialWrapper onAdClicked: " + placementId);

                    MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }
                    }));

                    // Click tracking runs only when AdManager2 enables it and an adapter is still
                    // held.
                    if (AdManager2.getInstance().adClickTrackingEnabled && currentAd != null) {
                        String aid = currentAd.getAdData().getAdKey();
                        String adUnitId = currentAd.getAdData().adId;
                        ClickReporter.getInstance().reportClick(aid, adSource, adUnitId);
                    }

                    if (DebugFlags.isEnabled()) {
                        String adUnit = null;
                        String sourceName = null;
                        if (currentAd != null && currentAd.getAdData() != null) {
                            adUnit = currentAd.getAdData().adId;
                            sourceName = adSource;
                        }
                        DebugLogger.logClick(placementId, adUnit, AdNetworkConstants.MSG_CLICKED + (adListener != null), sourceName);
                    }

                    try {
                        HashMap<String, String> params = new HashMap<>();
                        if (currentAd != null && currentAd.getAdData() != null && currentAd.getAdData().adId != null) {
                            params.put(AdNetworkConstants.KEY_AD_UNIT, URLEncoder.encode(currentAd.getAdData().adId, AppConfig.URL_CHARSET));
                        }
                        params.put(AdNetworkConstants.KEY_PLACEMENT, placementId);
                        params.put(AdNetworkConstants.KEY_AD_SOURCE, adSource);

                        EventReporter.getInstance().event(AdNetworkConstants.EVENT_CLICK).params(params).send();
                    } catch (Throwable t) {

                    }
                }

                @Override
                public void onAdClosed() {
                    // Clears the tracked key and any pending timeout before anything else, so the
                    // timeout cannot fire after the ad has closed.
                    isAdShowing = false;
                    Logger.trace("OpenUPInterstitialWrapper onAdClosed: " + placementId + ", isOpenFailed: " + openFailed);
                    ShowTracker.getInstance().setCurrent(null);
                    MainThreadScheduler.cancel(openTimeoutTask);

                    try {

                        // The application context is used for both the stored timestamp and the
                        // dialog activity, so neither depends on the activity that hosts the ad.
                        final Context appContext = OpenUpSDK.getContext().getApplicationContext();

                        MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                            }
                        }));

                        // Only a normal close writes the debug log, may show the dialog and sends
                        // the close event. The failure and timeout paths set openFailed first.
                        if (!openFailed) {//打开是不是正常打开的
                            if (DebugFlags.isEnabled()) {
                                String adUnit = null;
                                String sourceName = null;
                                if (currentAd != null && currentAd.getAdData() != null) {
                                    adUnit = currentAd.getAdData().adId;
                                    sourceName = adSource;
                                }
                                DebugLogger.logClose(placementId, adUnit, "InterstitialAd onClosed() is called: " + (adListener != null), sourceName);
                            }

                            //每天最多弹出一次提示窗口
                            if (contextRef != null && placementConfig != null && placementConfig.isFallbackEnabled() &&
                                    !DateUtils.isToday(Prefs.getLong(appContext, "show_ad_remove_msg"))) {

                                // The stamp is written before the activity starts, so a second
                                // close on the same day sees isToday as true and skips the dialog.
                                Prefs.putLong(appContext, "show_ad_remove_msg", System.currentTimeMillis());

                                Intent intent = new Intent(appContext, OpenUpInterstitialDialogActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(intent);
                            }

                            try {
                                HashMap<String, String> params = new HashMap<>();
                                if (currentAd != null && currentAd.getAdData() != null) {
                                    String adUnitId = currentAd.getAdData().adId;
                                    if (adUnitId != null)
                                        params.put(AdNetworkConstants.KEY_AD_UNIT, URLEncoder.encode(adUnitId, AppConfig.URL_CHARSET));
                                }

                                params.put(AdNetworkConstants.KEY_PLACEMENT, placementId);
                                params.put(AdNetworkConstants.KEY_AD_SOURCE, adSource);

                                EventReporter.getInstance().event(AdNetworkConstants.EVENT_CLOSE).params(params).send();
                            } catch (Throwable t) {

                            }
                        }

                        // Runs after the close event so that the event can still read the ad id
                        // from currentAd.
                        destroy();

                        // The reload is scheduled with zero delay, so it runs after the current
                        // main-thread work rather than inside this callback.
                        if (adLoader != null && contextRef != null && contextRef.get() != null) {
                            MainThreadScheduler.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    // contextRef is read again when this task runs, not at the
                                    // time it was scheduled.
                                    adLoader.load(contextRef.get());
                                }
                            }, 0);
                        }
                    } catch (Throwable t) {

                    }
                }
            };
        }
        return adEventListener;
    }

    /**
     * Runs 5000 ms after onAdShown unless cancelled. It reports the failure, marks openFailed,
     * posts the shared close handler, and destroys the adapter now if the adapter allows it.
     */
    private SafeRunnable openTimeoutTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            // The app status only decides whether the debug log line below is written.
            int appStatus = AdManager2.getInstance().getAppStatus();
            Logger.trace("OpenUPInterstitialWrapper mOpenFailRunnable run, appStatus:" + appStatus);

            // The tracked key is cleared here, matching what onAdClosed does.
            ShowTracker.getInstance().setCurrent(null);

            if (appStatus == 0 && DebugFlags.isEnabled()) {
                String adUnit = null;
                String sourceName = null;
                if (currentAd != null && currentAd.getAdData() != null) {
                    adUnit = currentAd.getAdData().adId;
                    sourceName = adSource;
                }
                DebugLogger.logEvent(placementId, adUnit, "Failed, no ad activity showed in past 4 seconds, appStatus:" + appStatus, sourceName);
            }

            // Sends nothing if onAdOpenFailed already reported for this show, because that report
            // cleared adDisplayed.
            reportOpenFailed("No ad activity showed in past 4 seconds"); //不会重复上报

            // Set before onAdClosed runs, so that handler skips the normal close event and the
            // dialog.
            openFailed = true;

            MainThreadScheduler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    AdEventListener adEventListener = getAdEventListener();
                    if (adEventListener != null) {
                        adEventListener.onAdClosed();
                    }
                }
            }));

            // Runs before the posted close handler, so that handler's destroy() finds currentAd
            // null and does nothing. The reuse stamp is cleared as well.
            if (currentAd != null && currentAd.isDestroyable()) {
                currentAd.destroy();
                currentAd = null;
                adReadyTimeMillis = 0;
            }
        }
    });

    private void reportOpenFailed(String message) {
        // adDisplayed is set only by onAdShown, so an adapter that was never shown gets no
        // open-failed report.
        if (!adDisplayed) {
            return;
        }

        // Cleared before sending, so a second failure report for the same show returns early even
        // if sending throws.
        adDisplayed = false;

        // If encoding fails, the ad unit is left out but the event is still sent with placement,
        // source and message.
        HashMap<String, String> params = new HashMap<>();
        try {
            if (currentAd != null && currentAd.getAdData() != null) {
                String adUnitId = currentAd.getAdData().adId;
                if (adUnitId != null)
                    params.put(AdNetworkConstants.KEY_AD_UNIT, URLEncoder.encode(adUnitId, AppConfig.URL_CHARSET));
            }

        } catch (Exception e) {
            //ignore
        }

        params.put(AdNetworkConstants.KEY_PLACEMENT, placementId);
        params.put(AdNetworkConstants.KEY_AD_SOURCE, adSource);
        params.put(AdNetworkConstants.KEY_MESSAGE, message);

        // The message is either the adapter's failure text or the timeout text from
        // openTimeoutTask.
        EventReporter.getInstance().event(AdNetworkConstants.EVENT_OPEN_FAILED).params(params).send();
    }
}
