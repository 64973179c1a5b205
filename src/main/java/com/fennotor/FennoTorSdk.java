/*
 * Static bridge between the Cocos2d-x game's native code and the Android ad, share, billing and
 * analytics helpers. The constructor must run first, because it stores the activity and itself in
 * _instance and sets up the Firebase and Facebook loggers that later static calls such as
 * showBanner, buyGoods and FirebaselogEvent read. Ad, purchase and native-view requests are posted
 * to the activity's UI thread. Results go back to native code through the run*Callback methods,
 * which queue the native VideoCallBack, HasCallBack and BuyCallBack on the GL thread. Game events
 * flow from UMUserAgent into FirebaselogEvent, which maps known event names to fixed parameter
 * keys.
 */
package com.fennotor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.gamejoy.manager.AdManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fennotor.ads.BillingConfig;
import com.fennotor.ads.BillingHelper;
import com.fennotor.ads.PurchaseManager;
import com.fennotor.openup.EventNames;
import com.fennotor.openup.ExitDialog;
import com.fennotor.openup.OpenUpAds;
import com.fennotor.openup.RewardListener;

import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.Currency;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.share.ShareHelper;

public class FennoTorSdk {
    private AppActivity mActivity = null;
    private static FennoTorSdk _instance = null;
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static AppEventsLogger logger;
    public static boolean isTestEnv() {
        return false;
    }

    /**
     * Must run before any static method that dereferences _instance, mFirebaseAnalytics or logger,
     * or those calls fail with a NullPointerException. A later instance replaces _instance and
     * both shared loggers.
     */
    public FennoTorSdk(AppActivity activity) {
        mActivity = activity;
        _instance = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        EventNames.initEventIds();
        logger = AppEventsLogger.newLogger(mActivity);
    }

    /**
     * runOnUiThread runs the change at once when already on the UI thread; otherwise it queues it
     * after earlier posts, so show and hide calls take effect in the order they were made.
     */
    public static void showBanner() {
        _instance.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                OpenUpAds.showBanner();
            }
        });
    }
    public static void hideBanner() {
        _instance.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                OpenUpAds.hideBanner();
            }
        });
    }

    /** The index of the latest loadInters or closeAd call; their runnables use their own. */
    private static int sIndex = 0;

    public static boolean isUpDate() {
        return false;
    }

    public static void showInterstitial(String name) {
        AppActivity activity = _instance.mActivity;
        // The runnable is built but never posted; the full screen ad is shown instead.
        final Runnable runnable = new Runnable () {
            public void run() {
                OpenUpAds.showInterstitial(2);
            }
        };
        AdManager.showMobFullAd();
    }

    /**
     * sIndex is updated on the caller's thread right away, while the load itself runs later on the
     * UI thread.
     */
    public static void loadInters(final int i) {
        sIndex = i;
        _instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenUpAds.loadInterstitial(i);
            }
        });
    }

    /**
     * Unlike the loaders, this check is not posted, so it runs on the calling thread and reflects
     * the ad state at the moment of the call.
     */
    public static boolean hasInters(int i) {
        return OpenUpAds.hasInterstitial(i);
    }

    /**
     * b is not read. Every code first pauses ads. Code 3 toggles the exit view, 7 and 8 report
     * exit view 13, 10 reports 12 and 6 reports 11. Any other code only pauses.
     */
    public static void showNative(final int t, final String b) {
        _instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenUpAds.pauseAds();
                if (t == 3){//退出
                    OpenUpAds.toggleExitView();
                }
                if (t == 7 || t == 8){
                    OpenUpAds.onExitViewReady(13);
                }
                if (t == 10){
                    OpenUpAds.onExitViewReady(12);
                }
                if (t == 6) {
                    OpenUpAds.onExitViewReady(11);
                }
            }
        });
    }

    /**
     * Null or empty names return false without a lookup. An unknown package throws
     * NameNotFoundException, which maps to false. GET_UNINSTALLED_PACKAGES also matches packages
     * that were uninstalled with their data kept.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkFacebookExist(Context context) {
        return checkApkExist(context, "com.facebook.katana");
    }
    /*
     * Facebook分享
     * */
    public static void FacebookShare(int idx) {
        // Shares only when the Facebook app package is found; otherwise nothing is shared and only
        // an error is logged.
        if (checkFacebookExist(_instance.mActivity)) {
            ShareHelper.shareToFacebook(_instance.mActivity, idx);
            return;
        }
        Log.e("----FacebookShare", "not facebook");
    }
    //关闭原生广告
    public static void closeAd(final int i) {
        // Writes the same sIndex as loadInters, so the later of the two calls sets it. Code 5
        // hides the exit dialog view, and every other code pauses ads instead.
        sIndex = i;
        _instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (i == 5) {
                    ExitDialog.setExitViewVisibility(View.GONE);
                } else {
                    OpenUpAds.pauseAds();
                }
            }
        });
    }
    //原生广告是否有广告 有就返回true 没有返回false
    public static boolean hasNative(String t) {
        boolean ret = false;
        // t must not be null because it is compared with equals. minigame, free and live query
        // hasNoAds(1), relive queries 2 and restart queries 3. Any other key returns false without
        // a query.
        if (t.equals("minigame") || t.equals("free") || t.equals("live")){
            ret = OpenUpAds.hasNoAds(1);
        } else if (t.equals("relive")){
            ret = OpenUpAds.hasNoAds(2);
        } else if (t.equals("restart")){
            ret = OpenUpAds.hasNoAds(3);
        }
        return ret;
    }
    /**
     * Returns true for any i without asking an ad source.
     */
    public static boolean hasVideo(int i) {
        return true;
    }
    public static void showExcitationVideo(String adId) {
        AppActivity activity = _instance.mActivity;
        // The runnable is built but never posted; the ad manager's video is shown instead.
        final Runnable runnable = new Runnable () {
            public void run() {
                // In this listener a reward reports suc 0 and a failure reports suc 1, both with
                // adid 1. This is the reverse of runBuyCallback's use of 1 for success.
                RewardListener listener = new RewardListener() {
                    public void onVideoRewarded(String s){
                        runVideoCallback(0, 1);

                    }

                    public void onVideoFailed(String s){
                        runVideoCallback(1, 1);

                    }
                };
                OpenUpAds.setRewardListener(listener);
                OpenUpAds.showRewardVideo(3);
            }
        };

        AdManager.showVideo();
    }
    /**
     * 是否解锁所有关卡
     */
    public static boolean isAllCheckpointOpen(){

        return false;
    }
    //商品购买
    public static void buyGoods(final float price, final String productId, String contentType, String contentId){
        // Listener registration and the purchase run together on the UI thread, in that order, so
        // the listener is set before the purchase starts.
        final Runnable runnable = new Runnable () {
            public void run() {
                PurchaseManager.setPurchaseListener(new BillingHelper.PurchaseCallback() {
                    @Override
                    public void onPurchaseSuccess(Integer purchaseID) {
                        runBuyCallback(1, purchaseID);
                        addAdjustEvent("shop_success", price);
                        // The parsed productId is sent as fb_num_items and its sku map entry as
                        // the content id, priced in USD. For example, productId "3" at price 0.99
                        // logs a 0.99 USD purchase with fb_num_items 3.
                        logPurchasedEvent(new Integer(productId), "purchase", BillingConfig.skuMap.get(new Integer(productId)), "USD", price);
                    }
                    @Override
                    public void onPurchaseFailed(Integer purchaseID) {
                        runBuyCallback(0, purchaseID);
                    }
                });
                // new Integer throws NumberFormatException on the UI thread if productId is not a
                // decimal integer, and this happens before any purchase begins.
                PurchaseManager.purchase(new Integer(productId));
            }
        };
        _instance.mActivity.runOnUiThread(runnable);
    }

    public static void UMStartLevel(String s){

    }
    public static void UMFinishLevel(String s){

    }
    public static void UMFailLevel(String s){

    }
    /**
     * click_5star opens more games whatever the type. Only eventType "event" refreshes the user
     * properties and logs eventName with empty parameters, which the default branch of
     * FirebaselogEvent turns into an empty bundle. a, b and level are not read, and eventType must
     * not be null.
     */
    public static void UMUserAgent(String eventType, String eventName, int a, double b, int level){
        if (eventName != null && eventName.equals("click_5star")){
            OpenUpAds.openMoreGames();
        }
        if (eventType.equals("event")){
            addGeneralAttributes();
            FirebaselogEvent(eventName, "", "", "");
        }
    }
    //firebase
    public static void FirebaselogEvent(String eventName, String key_1, String value_1, String value_2){
        Bundle bundle = new Bundle();
        addAdjustEvent(eventName, 0);
        switch(eventName) {
            case "select_content":
                bundle.putString("content_type", key_1);
                bundle.putString("item_id", value_1);
                break;
            case "tutorial_begin":
            case "tutorial_complete":
                bundle.putString("level", key_1);
                break;
            case "unlock_achievement":
                bundle.putString("achievement_id", key_1);
                break;
            case "earn_virtual_currency":
                bundle.putString("virtual_currency_name", key_1);
                bundle.putString("value", value_1);
                break;
            case "level_up":
                bundle.putString("character", key_1);
                bundle.putString("level", value_1);
                break;
            case "spend_virtual_currency":
                bundle.putString("item_name", key_1);
                bundle.putString("virtual_currency_name", value_1);
                bundle.putString("value", value_2);
                break;
            case "post_score":
                bundle.putString("level", key_1);
                bundle.putString("character", value_1);
                bundle.putString("score", value_2);
                break;
            case "shop_click":
            case "shop_success":
                bundle.putString("item", key_1);
                bundle.putString("type", value_1);
                bundle.putString("value", value_2);
                break;
            default:
            {
                // Custom names add key_1=value_1 only when both strings are longer than one
                // character. For example, ("stage", "7") adds nothing because "7" has length 1,
                // while ("stage", "12") adds stage=12. A null key_1 or value_1 throws here.
                if (!key_1.equals("") && key_1.length() > 1 && !value_1.equals("") && value_1.length() > 1) {
                    bundle.putString(key_1, value_1);
                }
                break;
            }
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void addAdjustEvent(String item, float pay){
    }

    public static void addFacebookEvent(String p, String item, boolean suc){
        Bundle bundle = new Bundle();

        // Unknown event names keep typeID -1, match no case below and are logged with an empty
        // bundle.
        int typeID = -1;
        switch (p) {
            case "fb_mobile_tutorial_completion":
                typeID = 0;
                break;
            case "fb_mobile_level_achieved":
                typeID = 1;
                break;
            case "fb_mobile_achievement_unlocked":
                typeID = 2;
                break;
            case "AdClick":
                typeID = 3;
                break;
            case "AdImpression":
                typeID = 4;
                break;
        }

        switch (typeID) {
            case 0:
            {
                bundle.putString("fb_content_id", item);
                // Tutorial completion is the only type that also records success, as 1 or 0.
                bundle.putInt("fb_success", (suc ? 1 : 0));
                break;
            }
            case 1:
            {
                bundle.putString("fb_level", item);
                break;
            }
            case 2:
            {
                bundle.putString("fb_description", item);
                break;
            }
            case 3:
            {
                bundle.putString("ad_type", item);
                break;
            }
            case 4:
            {
                bundle.putString("ad_type", item);
                break;
            }
        }

        logger.logEvent(p, bundle);
    }
    public static void logPurchasedEvent(int numItems, String contentType, String contentId, String currency, double amount){
        Bundle bundle = new Bundle();
        bundle.putInt("fb_num_items", numItems);
        bundle.putString("fb_content_type", contentType);
        bundle.putString("fb_content_id", contentId);
        bundle.putString("fb_currency", currency);
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
        // BigDecimal.valueOf keeps the double's shortest decimal form, so 0.99 is logged as 0.99.
        logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), bundle);
    }

    /**
     * The package manager comes from this activity but the package name from OpenUpAds.activity,
     * so both must be set. The stored Cocos2dx values default to "0", "0", "true" and "0" when a
     * key is absent. If the version lookup throws, no property is set, because every setter
     * follows it inside the try.
     */
    private static void addGeneralAttributes() {
        PackageManager packageManager = _instance.mActivity.getPackageManager();
        String packageName = OpenUpAds.activity.getPackageName();
        String versionName = null;

        try {
            versionName = packageManager.getPackageInfo(packageName, 0).versionName;

            mFirebaseAnalytics.setUserProperty("version", versionName);
            mFirebaseAnalytics.setUserProperty("first_date", Cocos2dxHelper.getStringForKey("first_date", "0"));
            mFirebaseAnalytics.setUserProperty("days", Cocos2dxHelper.getStringForKey("days", "0"));
            mFirebaseAnalytics.setUserProperty("isnew", Cocos2dxHelper.getStringForKey("isnew", "true"));
            mFirebaseAnalytics.setUserProperty("continue_30days", Cocos2dxHelper.getStringForKey("continue_30days", "0"));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void dataPoint(String data, int day, int money) {
        Bundle bundle = new Bundle();
        bundle.putString("Day", "" + day);
        bundle.putString("Lv", "" + money);

    }
    public static void dataPointVideo(String data, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "" + type);

    }
    /**
     * Implemented in native game code. The run* methods below call these through queueEvent, which
     * runs them on the GL renderer thread where Cocos2d-x's native code runs.
     */
    public static native void VideoCallBack(int suc, int adid);
    public static native void HasCallBack(int has, int adid);
    public static native void BuyCallBack(int suc, int itemid);
    public static native void isOpenCallBack(String ad, int isOpen);

    /**
     * The arguments are captured by the queued runnable, so the native call happens after this
     * method has returned.
     */
    public static void runHasCallback(final int has, final int adid) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
        {
            public void run()
            {
                HasCallBack(has, adid);
            }
        });
    }

    public static void runVideoCallback(final int suc, final int adid) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
        {
            public void run()
            {
                VideoCallBack(suc, adid);
            }
        });
    }

    public static void runBuyCallback(final int suc, final int itemid) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
        {
            public void run()
            {
                BuyCallBack(suc, itemid);
            }
        });
    }

    /**
     * Always answers with isOpen 1 for the given ad name, asynchronously on the GL thread.
     */
    public static void isOpen(final String ad) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                isOpenCallBack(ad, 1);
            }
        });
    }
    /**
     * Same as showNative code 3: it pauses ads and toggles the exit view.
     */
    public static void GameOut() {
        showNative(3, "退出");
    }

    public static void getDate() {
        // Runs on a new background thread and returns at once. Any exception is printed, and
        // nothing is returned or stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = null;
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    long ld = conn.getDate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
