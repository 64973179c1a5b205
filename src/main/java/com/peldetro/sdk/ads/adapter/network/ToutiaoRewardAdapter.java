/*
 * Loads and shows a reward video through TTAdSdk, using adConfig.appId to initialise the SDK and
 * adConfig.codeId for the ad slot. The adapter is built with an Activity, which is kept for
 * creating the ad loader and for showing. A load is ready only once the ad object has arrived and
 * its video is cached, tracked through videoCached. The stored callback gets onSuccess at that
 * point, and interactionListener forwards show events to eventListener.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.peldetro.base.common.util.ScreenUtils;
import com.peldetro.common.util.Logger;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.common.callback.ResultCallback;
import com.peldetro.sdk.constants.AdNetworkConstants;

public class ToutiaoRewardAdapter extends TimedAdapter {

    private TTRewardVideoAd rewardVideoAd;
    /**
     * Kept for the adapter's whole life; isReady turns false once this Activity is finishing.
     */
    private Activity activity;
    private boolean videoCached = false;
    private ResultCallback<String> callback;

    /** Passes the show events of the loaded video on to eventListener. */
    private final TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            if (eventListener != null) eventListener.onAdOpened();
        }

        @Override
        public void onAdVideoBarClick() {
            if (eventListener != null) eventListener.onAdClicked();
        }

        @Override
        public void onRewardVerify(boolean verified) {
            if (eventListener != null && verified) eventListener.onAdRewarded();
        }

        @Override
        public void onAdClose() {
            endShow();
            if (eventListener != null) eventListener.onAdClosed();
        }
    };

    public static ToutiaoRewardAdapter create(Context context) {
        // Any non-Activity context, such as an application Context, yields null, and the factory
        // passes that null on.
        if(!(context instanceof  Activity)) {
            return null;
        }
        return new ToutiaoRewardAdapter(context);
    }
    private ToutiaoRewardAdapter(Context context) {
        activity = (Activity)context;
    }

    @Override
    public String getName() {
        return AdNetworkConstants.TOUTIAO;
    }

    @Override
    public void load(ResultCallback<String> callback) {
        // A missing config or an empty appId or codeId is reported to callback as an error.
        if(adConfig == null) {
            if (callback != null) callback.onError(null, "TTRewardVideoAdapter has no config");
            return;
        }
        if (TextUtils.isEmpty(adConfig.appId) || TextUtils.isEmpty(adConfig.codeId)) {
            Logger.error("TTRewardVideoAdapter 配置有错，请检查配置参数");
            if (callback != null) callback.onError(adConfig.getPlatformId(), "TTRewardVideoAdapter config error");
            return;
        }
        this.callback = callback;

        Context context = OpenUpSDK.getContext();
        // The SDK is initialised on every load with the current appId, using the SDK context's
        // package name as the app name.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(adConfig.appId)
                        .useTextureView(false)
                        .appName(context.getPackageName())
                        .titleBarTheme(1)
                        .allowShowPageWhenScreenLock(true)
                        .debug(false)
                        .supportMultiProcess(false)
                        .build());

        // The ad loader is built from the stored Activity, not from the SDK context.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        // Width and height are both parsed from ScreenUtils.getScreenSize(activity);
        // Integer.parseInt throws NumberFormatException out of load if that text is not a whole
        // number.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adConfig.codeId).setAdCount(2)
                .setImageAcceptedSize(Integer.parseInt(ScreenUtils.getScreenSize(activity)), Integer.parseInt(ScreenUtils.getScreenSize(activity)))
                .build();

        // Cleared on each load and after each show.
        videoCached = false;
        markStart();
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error reaches the stored callback; videoCached stays false, so isReady
                // stays false.
                if(ToutiaoRewardAdapter.this.callback != null) {
                    ToutiaoRewardAdapter.this.callback.onError(adConfig.getPlatformId(), "ToutiaoRewardAdapter failed with code: " + code + " and message: " + message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The load succeeds once the video is cached too: onRewardVideoCached, which
                // follows, calls onSuccess, and this call only if the video is cached already.
                markEnd();
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(interactionListener);
                if(callback != null && videoCached) {
                    callback.onSuccess(adConfig.getPlatformId());
                }
            }

            @Override
            public void onRewardVideoCached() {
                markEnd();
                videoCached = true;
                if(callback != null) {
                    callback.onSuccess(adConfig.getPlatformId());
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // All four must hold: an ad object, a cached video, an Activity, and that Activity not
        // finishing.
        return  rewardVideoAd != null && videoCached && activity != null && !activity.isFinishing();
    }

    @Override
    public void show() {
        if(isReady()) {
            beginShow();
            rewardVideoAd.showRewardVideoAd(activity); //Activity
            // Once shown, the same ad cannot pass isReady again, so a new load is needed before
            // the next show.
            videoCached = false;
        }
    }

    @Override
    public void destroy() {
        // Detaches interactionListener and drops the ad; isReady is false afterwards because
        // rewardVideoAd is null, whatever videoCached holds.
        endShow();
        if(rewardVideoAd != null) {
            rewardVideoAd.setRewardAdInteractionListener(null);
            rewardVideoAd = null;
        }
    }

    @Override
    public void pause() {

    }
}
