/*
 * Runs diagnostic queries on its own HandlerThread and answers them through callbacks stored per
 * order type. A caller passes a request and a callback to inspect; the callback is stored, and the
 * request is posted to the worker handler. There messageCallback answers from resultCache,
 * computes a live answer, or starts the polling checkRunnable, which fills the cache over time.
 * Results that AdManager2 reports through resultListener are cached and posted back to the same
 * handler, so every dispatch happens on the worker thread. Ad load and show calls go either to
 * local helpers (unity mode) or out over UnityBridge, with callbacks held until onPluginReply
 * delivers the answer.
 */
package com.peldetro.sdk.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.peldetro.analytics.UserIdProvider;
import com.peldetro.common.SafeRunnable;
import com.peldetro.common.util.FileUtils;
import com.peldetro.common.util.Logger;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.constants.AdNetworkConstants;
import com.peldetro.sdk.manager.config.AdManager2;
import com.peldetro.sdk.debug.DebugFlags;
import com.peldetro.sdk.debug.DebugLogger;
import com.peldetro.sdk.doctor.helper.InterstitialHelper;
import com.peldetro.sdk.doctor.helper.RewardVideoHelper;
import com.peldetro.sdk.config.SdkSwitches;
import com.peldetro.sdk.support.SupportLibScanner;
import com.peldetro.sdk.unity.UnityBridge;
import com.peldetro.sdk.wrapper.interstitial.InterstitialCallback;
import com.peldetro.sdk.wrapper.interstitial.InterstitialListener;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoCallback;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks and cached results are keyed by OrderType.ordinal(), so only one callback per order
 * type is kept; a later inspect for the same type replaces the earlier callback.
 */
public final class OnlineDoctor implements DoctorControl {
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Latest result per order ordinal, filled by resultListener from AdManager2 and by
     * checkRunnable's own findings, and read when a request arrives.
     */
    private SparseArray<InspectResult> resultCache;
    /**
     * Guarded by synchronizing on itself, since inspect and onDoctorOffDuty may run on the
     * caller's thread while dispatchResult runs on the worker thread.
     */
    private SparseArray<ResultCallback> callbackMap;
    /**
     * When true, ads load and show through local helpers; when false, requests go out through
     * UnityBridge and the answers come back in onPluginReply.
     */
    private boolean unityMode;
    private InterstitialHelper ilShowHelper;
    private RewardVideoHelper rdShowHelper;
    /**
     * Load callbacks are cleared after their ok or fail reply; the show listeners stay set and
     * receive every later show event until replaced.
     */
    private InterstitialCallback ilLoadCallback;
    private InterstitialListener ilShowCallback;
    private RewardVideoCallback rdLoadCallback;
    private RewardVideoListener rdShowCallback;

    /**
     * Start time of the current checkRunnable chain; zero means no chain is running, which
     * scheduleCheck uses as its guard. It is set back to zero whenever the chain reports a
     * failure.
     */
    private long lastCheckTime;
    /**
     * 0 means the config lookup has not run yet, 1 that a config resource or file was found, 2
     * that none was found. It never goes back to 0, so the lookup runs at most once per instance.
     */
    private int checkState;

    // config和状态检查，最长持续2分钟
    private SafeRunnable checkRunnable = new SafeRunnable(new Runnable() {
        @Override public void run() {
            boolean checked;
            OrderType orderid;
            // The lookup runs only on the first pass: the raw resource count is tried first, then
            // the four fixed paths, and it stops at the first hit.
            if (checkState == 0) {
                checked = FileUtils.countResource(OpenUpSDK.getContext(), "raw", AdNetworkConstants.RAW_CONFIG) > 0;
                if(!checked)checked = FileUtils.exists(AdNetworkConstants.CONFIG_PATH_1);
                if(!checked)checked = FileUtils.exists(AdNetworkConstants.CONFIG_PATH_2);
                if(!checked)checked = FileUtils.exists(AdNetworkConstants.CONFIG_PATH_3);
                if(!checked)checked = FileUtils.exists(AdNetworkConstants.CONFIG_PATH_4);
                // 找到任一文件即视为检查未通过
                if (checked) {
                    // A hit leads to the UNDEFINE report below, on this run and on every later
                    // run.
                    checkState = 1;
                } else {
                    checkState = 2;
                    // done
                    orderid = OrderType.OrderAppRSKQuery;
                    // With no config found, the RSK query is cached as NORMAL, so later requests
                    // for it are answered straight from resultCache.
                    InspectResult result = ResultFactory.create(orderid, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_NORMAL);
                    resultCache.put(orderid.ordinal(), result);
                    dispatchResult(orderid.ordinal(), result);
                }
            }

            // In state 1 every run reports UNDEFINE for the RSK query and clears lastCheckTime so
            // scheduleCheck can start again. It also skips the lifecycle checks.
            if (checkState == 1) {
                dispatchResult(OrderType.OrderAppRSKQuery.ordinal(), ResultFactory.create(OrderType.OrderAppRSKQuery, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_UNDEFINE));
                lastCheckTime = 0;
                return;
            }

            // flag位: 1 userid, 2 onResume, 4 onPause
            int flag=0;

            // Each of the three checks below follows one pattern. It reuses a cached result;
            // otherwise it tests the live condition, and on success it caches a NORMAL result and
            // posts a request for that order so a registered callback receives it.
            orderid = OrderType.OrderAnalysisUserIdQuery;
            InspectResult analysisUserIdResult = resultCache.get(orderid.ordinal());
            if(analysisUserIdResult == null){
                String userid = UserIdProvider.getUserId();
                if(!TextUtils.isEmpty(userid)){
                    // 触发orderid的request消息
                    analysisUserIdResult = ResultFactory.create(orderid, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_NORMAL, "UserId:"+userid);
                    resultCache.put(orderid.ordinal(), analysisUserIdResult);
                    // A null callback leaves the stored callback for this order in place. The
                    // posted request makes handleMessage dispatch the freshly cached result.
                    inspect(OrderFactory.create(orderid), null);
                    DebugLogger.log("sdk_analysis_userid", null, "got userid:"+userid);
                }
            }
            if(analysisUserIdResult != null) flag |= 1;


            orderid = OrderType.OrderAppOnResumeQuery;
            InspectResult onResumeResult = resultCache.get(orderid.ordinal());
            if (onResumeResult == null) {
                // Once cached, the resume and pause results are never tested again, so each is
                // reported at most once by this chain.
                if (AdManager2.getInstance().isResumeEnabled()) {
                    onResumeResult = ResultFactory.create(orderid, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_NORMAL);
                    resultCache.put(orderid.ordinal(), onResumeResult);
                    inspect(OrderFactory.create(orderid), null);
                    DebugLogger.log("sdk_app_onresume", null, "called onResume()");
                }
            }
            if(onResumeResult != null) flag |= 2;

            orderid = OrderType.OrderAppOnPauseQuery;
            InspectResult onPauseResult = resultCache.get(orderid.ordinal());
            if (onPauseResult == null) {
                if (AdManager2.getInstance().isPauseEnabled()) {
                    onPauseResult = ResultFactory.create(orderid, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_NORMAL);
                    resultCache.put(orderid.ordinal(), onPauseResult);
                    inspect(OrderFactory.create(orderid), null);
                    DebugLogger.log("sdk_app_onpause", null, "called onPause()");
                }
            }
            if (onPauseResult != null) flag |= 4;

            Logger.info("InspectDoctor doInnerCheck flag："+flag+", status:"+AdManager2.getInstance().getStatusText());
            // 10s 后仍未检查到onResume和onPause，则报告失败，不用等到2分钟
            if( ((flag&2)!=0 && (flag&4)!=0) || (System.currentTimeMillis() - lastCheckTime) <= 1000*10 ) {
                // Flag 7 means all three checks passed. Then no further post is made and
                // lastCheckTime stays set, so later scheduleCheck calls return early.
                if(flag!=7 && (System.currentTimeMillis() - lastCheckTime) < 1000*120) {
                    // Reposts itself every 200 ms on the same worker handler, so the checks never
                    // overlap with message handling.
                    workerHandler.postDelayed(checkRunnable, 200);
                }
                // 超过2分钟仍未完成时,上报
                else if(flag!=7) {
                    // orderid still holds OrderAppOnPauseQuery here, so a timeout is reported to
                    // the callback of that order.
                    dispatchResult(orderid.ordinal(), ResultFactory.create(orderid, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_UNDEFINE));
                    lastCheckTime = 0; // 复位时间,以便下次重新启动该检查
                }
            }
            else{
                Logger.info("InspectDoctor doInnerCheck flag："+flag+", notify failed");
                // As with the timeout, the early failure goes to the callback registered for
                // OrderAppOnPauseQuery.
                dispatchResult(orderid.ordinal(), ResultFactory.create(orderid, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_UNDEFINE));
                lastCheckTime = 0;
            }
        }
    });

    /**
     * The worker thread and both maps are created first, so inspect and the handlers can use them
     * as soon as the object exists.
     */
    protected OnlineDoctor(boolean unityMode) {
        initThread();
        this.unityMode=unityMode;
    }

    @Override
    public void onDoctorDuty() {
        // 直接通知到plugin
        if(!unityMode) {
            // The plugin is notified over the bridge only outside unity mode; the debug log line
            // is written in both modes.
            UnityBridge.getInstance().sendMessage("auto_ad_checking_doctor_on_duty", "onDoctorDuty()");
        }
        DebugLogger.log("invoke_plugin_doctor_on_duty", null, "autoOneKeyInspect()");
    }
    /**
     * Clearing all callbacks means results still queued on the worker thread are dropped, because
     * dispatchResult returns when it finds no callback.
     */
    @Override public void onDoctorOffDuty() {   // remove all pending callbacks.
        if (callbackMap != null) {
            synchronized (callbackMap) {
                callbackMap.clear();
            }
        }
        if(!unityMode) {
            UnityBridge.getInstance().sendMessage("auto_ad_checking_doctor_off_duty", "closeDoctorView()");
        }
        DebugLogger.log("invoke_plugin_doctor_off_duty", null, "closeDoctorView()");
    }

    /**
     * The null check on workerThread means a repeated call starts no second thread. The handler
     * uses messageCallback, so every request and result message is processed on this thread.
     */
    private void initThread() {
        if (workerThread == null) {
            workerThread = new HandlerThread("OnlineDoctor_check");
            workerThread.start();

            // messageCallback is a field initializer and is already assigned when the constructor
            // calls this method.
            workerHandler = new Handler(workerThread.getLooper(), messageCallback);
            resultCache = new SparseArray<InspectResult>(10);
            callbackMap = new SparseArray<ResultCallback>(10);
        }
    }

    /**
     * The message's what is the order ordinal and its obj is the request; handleMessage switches
     * on the request's order.
     */
    @Override public void inspect(InspectRequest request, ResultCallback callback) {
        if (callback != null) {
            // The callback is stored before the request is posted, so the worker thread finds it
            // when it dispatches.
            storeCallback(request.order.ordinal(), callback);
        }


        if (request != null) {
            workerHandler.obtainMessage(request.order.ordinal(), request).sendToTarget();
        }
    }

    @Override public void loadIl(InterstitialCallback callback) {
        if(unityMode) {
            // The helper is built on demand. If the SDK context is not an Activity, no helper
            // exists and the call returns without invoking the callback.
            ensureIlHelper();
            if (ilShowHelper == null) return;
            ilShowHelper.loadAd(callback);
        }else{
            // Kept until onPluginReply gets auto_ad_il_load_ok_reply or
            // auto_ad_il_load_fail_reply; a second load before a reply overwrites it.
            ilLoadCallback = callback;
            UnityBridge.getInstance().sendMessage("invoke_plugin_ad_il_load_request", "notify plugin to load il ad.");
        }
    }

    @Override public void showIl(InterstitialListener listener) {
        if(unityMode) {
            ensureIlHelper();
            if (ilShowHelper == null) return;
            // The listener is handed to the helper before show() is called.
            ilShowHelper.showAd(listener);
            ilShowHelper.show();
        }else{
            // Stays set after replies, so it receives every open, click and close event until the
            // next showIl replaces it.
            ilShowCallback=listener;
            UnityBridge.getInstance().sendMessage("invoke_plugin_ad_il_show_request", "notify plugin to show il ad.");
        }
    }

    @Override public void loadRewardVideo(RewardVideoCallback callback) {
        if(unityMode) {
            ensureRdHelper();
            if (rdShowHelper == null) return;
            rdShowHelper.loadAd(callback);
        }else{
            // One-shot: cleared by the first rd load ok or fail reply; a newer load request
            // overwrites an unanswered one.
            rdLoadCallback=callback;
            UnityBridge.getInstance().sendMessage("invoke_plugin_ad_rd_load_request", "notify plugin to load rd ad.");
        }
    }

    @Override public void showRewardVideo(RewardVideoListener listener) {
        if(unityMode) {
            ensureRdHelper();
            if (rdShowHelper == null) return;
            rdShowHelper.showAd(listener);
            rdShowHelper.show();
        }else{
            // Receives display, click, close, reward and cancel events until the next
            // showRewardVideo replaces it.
            rdShowCallback=listener;
            UnityBridge.getInstance().sendMessage("invoke_plugin_ad_rd_show_request", "notify plugin to show rd ad.");
        }
    }

    /**
     * Routes by prefix first and then by exact message; a message matching no branch is ignored.
     * The debug log line is written whether or not a callback is set.
     */
    @Override public void onPluginReply(String message, String flag, String content) {
        if(message.startsWith("auto_ad_il_")){
            if ("auto_ad_il_load_ok_reply".equals(message)) {
                if(ilLoadCallback != null) {
                    // The interstitial load callbacks receive the reply content, while the reward
                    // video load callbacks are called without it.
                    ilLoadCallback.onLoaded(content);
                    ilLoadCallback = null;
                }
                DebugLogger.log("invoke_plugin_il_load_ok_reply", flag, content);

            }
            else if ("auto_ad_il_load_fail_reply".equals(message)) {
                if(ilLoadCallback != null) {
                    ilLoadCallback.onLoadFailed(content);
                    ilLoadCallback = null;
                }
                DebugLogger.log("invoke_plugin_il_load_fail_reply", flag, content);
            }
            else if ("auto_ad_il_didshow_reply".equals(message)){
                if(ilShowCallback != null) ilShowCallback.onAdOpened();
                DebugLogger.log("invoke_plugin_il_show_open_reply", flag, content);
            }
            else if ("auto_ad_il_didclick_reply".equals(message)){
                if(ilShowCallback != null) ilShowCallback.onAdClicked();
                DebugLogger.log("invoke_plugin_il_show_click_reply", flag, content);

            }
            else if ("auto_ad_il_didclose_reply".equals(message)){
                if(ilShowCallback != null) ilShowCallback.onAdClosed();
                DebugLogger.log("invoke_plugin_il_show_close_reply", flag, content);
            }
        }
        else if(message.startsWith("auto_ad_rd_")){
            if ("auto_ad_rd_load_ok_reply".equals(message)) {
                if(rdLoadCallback != null) {
                    rdLoadCallback.onLoadSucceeded();
                    rdLoadCallback=null;
                }
                DebugLogger.log("invoke_plugin_rd_load_ok_reply", flag, content);
            }
            else if ("auto_ad_rd_load_fail_reply".equals(message)) {
                if(rdLoadCallback != null) {
                    rdLoadCallback.onLoadFailed();
                    rdLoadCallback=null;
                }
                DebugLogger.log("invoke_plugin_rd_load_fail_reply", flag, content);
            }
            else if ("auto_ad_rd_didshow_reply".equals(message)){
                if(rdShowCallback != null) rdShowCallback.onVideoAdDisplayed();
                DebugLogger.log("invoke_plugin_rd_show_open_reply", flag, content);
            }
            else if ("auto_ad_rd_didclick_reply".equals(message)){
                if(rdShowCallback != null) rdShowCallback.onVideoAdClicked();
                DebugLogger.log("invoke_plugin_rd_show_click_reply", flag, content);
            }
            else if ("auto_ad_rd_didclose_reply".equals(message)){
                if(rdShowCallback != null) rdShowCallback.onVideoAdClosed();
                DebugLogger.log("invoke_plugin_rd_show_close_reply", flag, content);
            }
            else if ("auto_ad_rd_reward_given_reply".equals(message)){
                if(rdShowCallback != null) rdShowCallback.onVideoAdReward();
                DebugLogger.log("invoke_plugin_rd_show_given_reward_reply", flag, content);
            }
            else if ("auto_ad_rd_reward_cancel_reply".equals(message)){
                // A reward-cancel reply is delivered as onVideoAdFailed, carrying the reply
                // content.
                if(rdShowCallback != null) rdShowCallback.onVideoAdFailed(content);
                DebugLogger.log("invoke_plugin_rd_show_no_reward_reply", flag, content);
            }
        }
    }

    /**
     * Creates the helper once, and only when the SDK context is an Activity. Otherwise the field
     * stays null, callers return early, and the next call tries again.
     */
    private void ensureIlHelper(){
        if(unityMode) {
            if (ilShowHelper == null) {
                Context context = OpenUpSDK.getContext();
                if (context instanceof Activity) {
                    ilShowHelper = new InterstitialHelper();
                    ilShowHelper.attach((Activity) context);
                }
            }
        }
    }

    /**
     * Same rule as ensureIlHelper, applied to the reward video helper.
     */
    private void ensureRdHelper(){
        if(unityMode) {
            if (rdShowHelper == null) {
                Context context = OpenUpSDK.getContext();
                if (context instanceof Activity) {
                    rdShowHelper = new RewardVideoHelper();
                    rdShowHelper.attach((Activity) context);
                }
            }
        }
    }

    /**
     * Handles two message kinds on workerThread: requests posted by inspect and results posted by
     * resultListener. Both resolve to an order and are answered the same way. Any other obj is
     * consumed without action.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            OrderType order;
            InspectResult result;

            if (msg.obj instanceof InspectRequest) {    // 普通请求
                InspectRequest request = (InspectRequest) msg.obj;
                order = request.order;
            } else if (msg.obj instanceof InspectResult) {  // 结果分发
                result = (InspectResult) msg.obj;
                order = result.order;
            }
            else return true;

            // Order types not listed here are consumed without a reply.
            switch (order) {
                case OrderDoctorWork:
                    runDoctorWork();
                    break;
                case OrderInitQuery:
                case OrderBannerQuery:
                case OrderRDExistQuery:
                case OrderILExistQuery:
                    // An init query also starts the check chain. The cached result is dispatched
                    // even when it is null, so the callback may receive null.
                    if(order == OrderType.OrderInitQuery) scheduleCheck();
                    result = resultCache.get(order.ordinal());
                    dispatchResult(order.ordinal(), result);
                    break;
                case OrderAppRSKQuery:
                case OrderAppOnPauseQuery:
                case OrderAppOnResumeQuery:
                case OrderAnalysisInitQuery:
                case OrderAnalysisUserIdQuery:
                    result = resultCache.get(order.ordinal());
                    // With nothing cached yet, a WAIT result is sent now and the check chain is
                    // started; the chain later caches and posts the final result.
                    if(result == null) {
                        scheduleCheck();
                        dispatchResult(order.ordinal(), ResultFactory.create(order, OrderStatus.ORDER_STATUS_WAIT, CompleteCode.COMPELTE_UNDEFINE));
                        break;
                    }
                    dispatchResult(order.ordinal(), result);
                    break;
                case OrderConfigRDAffsQuery:
                case OrderConfigILAffsQuery:
                    result = resultCache.get(order.ordinal());
                    if(result != null) {
                        // A cached config result is rewritten with support status on every
                        // request. Nothing is sent while no result is cached.
                        result = markPackageStatus(result);
                        if (result != null) {
                            dispatchResult(order.ordinal(), result);
                        }
                    }
                    break;
                case OrderSupportLibQuery:
                    // 直接检查库
                    result = querySupportLib();
                    if(result != null){
                        dispatchResult(order.ordinal(), result);
                    }
                    break;
                case OrderPermissionQuery:
                    // 直接检查权限
                    result = queryPermissions(OpenUpSDK.getContext());
                    if(result != null){
                        dispatchResult(order.ordinal(), result);
                    }
                    break;

            }
            return true;
        }
    };

    /**
     * Called by AdManager2 once runDoctorWork has registered it. The result is cached first and
     * then posted, so handleMessage finds it in resultCache and forwards it to the callback on the
     * worker thread.
     */
    private ResultListener resultListener = new ResultListener() {
        @Override public void onResult(InspectResult result) {
            resultCache.put(result.order.ordinal(), result);

            // 结果入队列
            workerHandler.obtainMessage(result.order.ordinal(), result).sendToTarget();
        }
    };

    private void storeCallback(final Integer order, final ResultCallback callback) {
        synchronized (callbackMap) {
            callbackMap.put(order, callback);
        }
    }

    /**
     * Only the lookup holds the lock; the callback runs outside it, on the worker thread for every
     * call in this class. With no stored callback the result is dropped.
     */
    private void dispatchResult(final Integer order, final InspectResult result) {
        ResultCallback callback;
        synchronized (callbackMap) {
            callback = callbackMap.get(order);
        }

        if (callback == null) {
            return;
        }

        callback.onResult(result);
    }

    /**
     * Enables the debug flags if they are off, resets them if they are already on, then registers
     * resultListener with AdManager2.
     */
    private void runDoctorWork() {
        if (!DebugFlags.isEnabled()) {
            DebugFlags.enable(true, true);
        }
        else{
            DebugFlags.reset();
        }

        // 触发
        AdManager2.getInstance().addResultListener(resultListener);
    }

    /**
     * Expects the description to be a JSON array of names and turns each name into an object whose
     * status is 1 if SdkSwitches supports it, else 0. Example: ["a","b"] with only b supported
     * gives [{"name":"a","status":0},{"name":"b","status":1}]. Text that is not a JSON array
     * yields UNDEFINE with the parse error.
     */
    private InspectResult markPackageStatus(InspectResult result){
        String des = result.getDescription();
        try {
            JSONArray array = new JSONArray(des);
            JSONArray values = new JSONArray();
            for(int i=0; i<array.length(); i++){
                JSONObject obj = new JSONObject();
                obj.put("name", array.getString(i));
                if(!SdkSwitches.isSupported(array.getString(i)))
                    obj.put("status", 0);
                else obj.put("status", 1);
                values.put(obj);
            }

            return new InspectResult(result.order, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_NORMAL, values.toString());
        } catch (JSONException ex) {
            return new InspectResult(result.order, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_UNDEFINE, "json error :"+ex.getMessage());
        }
    }

    /**
     * Any non-empty scanner output counts as a finding and is returned as UNDEFINE with that text;
     * empty output gives NORMAL with an empty description. The scanner is released right after the
     * scan.
     */
    private InspectResult querySupportLib() {
        SupportLibScanner scanner = new SupportLibScanner(OpenUpSDK.getContext());
        String result = scanner.scan();
        scanner.release();
        if(result.length()>0){
            return new InspectResult(OrderType.OrderSupportLibQuery, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_UNDEFINE, result);
        }
        else return new InspectResult(OrderType.OrderSupportLibQuery, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_NORMAL, "");
    }



    /**
     * Lists the denied permissions by short name, comma-separated. Example: with both denied it
     * gives WRITE_EXTERNAL_STORAGE,READ_PHONE_STATE once the trailing comma is removed; with none
     * denied it gives an empty string. An exception is swallowed and the text built so far is
     * returned.
     */
    private String missingPermissions(Context context){
        StringBuilder builder=new StringBuilder();
        try {
            if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                builder.append("WRITE_EXTERNAL_STORAGE");builder.append(",");
            }
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                builder.append("READ_PHONE_STATE");builder.append(",");
            }
            if(builder.length()>0){
                builder.deleteCharAt(builder.length()-1);
            }
        }catch (Exception ex){
        }
        return builder.toString();
    }

    /**
     * An empty list maps to NORMAL; any missing permission maps to UNDEFINE, with the names as the
     * description.
     */
    private InspectResult queryPermissions(Context context){
        String result = missingPermissions(context);
        if(result.length()>0){
            return new InspectResult(OrderType.OrderPermissionQuery, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_UNDEFINE, result);
        }
        else return new InspectResult(OrderType.OrderPermissionQuery, OrderStatus.ORDER_STATUS_DONE, CompleteCode.COMPELTE_NORMAL, "");
    }

    /*
       * 作用：启动config配置检查
       * */
    private void scheduleCheck(){
        // A nonzero lastCheckTime means a chain is active or has finished with flag 7, so no
        // parallel chain is started. The first run comes after 100 ms, then every 200 ms while
        // checkRunnable keeps polling.
        if(lastCheckTime > 0) return;

        lastCheckTime = System.currentTimeMillis();
        workerHandler.postDelayed(checkRunnable, 100);
    }
}
