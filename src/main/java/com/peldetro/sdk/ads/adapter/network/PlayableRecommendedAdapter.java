/*
 * Loads and shows a reward ad from the playable ad library, keyed by adConfig.playableId. load
 * checks the config, stores the callback and posts the work through MainThreadScheduler.post. The
 * posted work runs loadAd, which initialises the library, creates the reward ad once and starts a
 * load. rewardListener turns the load result into callback calls and show, reward and close events
 * into eventListener calls, while markStart and markEnd time the load.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.base.common.util.MainThreadScheduler;
import com.peldetro.common.util.Logger;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ads.core.AdNetworkType;
import com.peldetro.sdk.common.callback.ResultCallback;
import com.sw.playablead.app.PlayableRecommendedAd;
import com.sw.playablead.app.PlayableRecommendedRewardAd;
import com.sw.playablead.app.PlayableRewardListener;

public class PlayableRecommendedAdapter extends TimedAdapter {

    private PlayableRecommendedRewardAd rewardAd;
    private ResultCallback<String> callback;

    /**
     * One listener serves every load of the reused reward ad instance.
     */
    private PlayableRewardListener rewardListener = new PlayableRewardListener()  {
        @Override
        public void onRewardAdDidLoad() {
            markEnd();
            if(callback != null) {
                callback.onSuccess(adConfig.getPlatformId());
            }
        }

        @Override
        public void onRewardAdDidFailToLoad(int code) {
            if(callback != null) {
                callback.onError(adConfig.getPlatformId(), "PlayableInnerAdsRewardAdapter failed with code: " + code);
            }
        }

        @Override
        public void onRewardAdDidShow(boolean shown) {
            // shown splits the outcome: true reports an opened ad, false an open failure, and
            // nothing is reported when eventListener is null.
            if(eventListener != null && shown)
                eventListener.onAdOpened();

            if(eventListener != null && !shown)
                eventListener.onAdOpenFailed("PlayableInnerAds reward ad show failed");
        }

        @Override
        public void onRewardAdDidRewardUser() {
            if(eventListener != null) {
                eventListener.onAdRewarded();
            }
        }

        @Override
        public void onRewardAdDidClose() {
            // endShow runs before the close is reported, pairing with beginShow in show.
            endShow();
            if(eventListener != null) {
                eventListener.onAdClosed();
            }
        }
    };

    public static PlayableRecommendedAdapter create(Context context) {
        return new PlayableRecommendedAdapter();
    }

    @Override
    public String getName() {
        return AdNetworkType.PLAYABLEADS_INNER.getName();
    }

    @Override
    public void load(final ResultCallback<String> callback) {
        // A missing config or an empty playableId is reported to callback as an error.
        if(adConfig == null) {
            if (callback != null) callback.onError(null, "PlayableInnerAdsRewardAdapter has no config");
            return;
        }
        if (TextUtils.isEmpty(adConfig.playableId)) {
            Logger.error("PlayableInnerAdsRewardAdapter 配置有错，请检查配置参数");
            if (callback != null) callback.onError(adConfig.getPlatformId(), "PlayableInnerAdsRewardAdapter config error");
            return;
        }

        this.callback = callback;
        // Because the load runs later inside the posted task, load returns before any init or
        // request. A throwable there reaches the stored callback instead of the caller.
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    markStart();
                    loadAd();
                } catch (Throwable t) {
                    // The field is read rather than the parameter, so if a later load replaced the
                    // callback, that newer callback gets the error.
                    if(PlayableRecommendedAdapter.this.callback != null) {
                        PlayableRecommendedAdapter.this.callback.onError(adConfig.getPlatformId(), "PlayableInnerAdsRewardAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Runs inside the task posted by load. init is called again on every load, while the reward ad
     * instance is created only when rewardAd is null, so repeated loads reuse it and set the
     * listener again before load.
     */
    private void loadAd() {

        //1 初始化
        PlayableRecommendedAd.init(OpenUpSDK.getContext(), adConfig.playableId, true);

        //2 New Rd Instance
        if(rewardAd == null) {
            rewardAd = PlayableRecommendedAd.newRdAd();
        }

        //4 listener
        rewardAd.setAdListener(rewardListener);

        //5 Load
        rewardAd.load();
    }

    @Override
    public boolean isReady() {
        return rewardAd != null && rewardAd.isReady();
    }

    @Override
    public void show() {
        // Does nothing when not ready. A throwable ends the show and reaches eventListener as an
        // open failure.
        try {
            if(isReady()) {
                beginShow();
                rewardAd.show();
            }
        } catch (Throwable t) {
            endShow();
            if (eventListener != null) eventListener.onAdOpenFailed("PlayableInnerAds reward ad show failed: " + t.getMessage());
        }
    }

    @Override
    public void destroy() {
        // After rewardAd is set to null, the next loadAd creates a fresh instance and isReady
        // stays false until then.
        endShow();
        if(rewardAd != null) {
            rewardAd.setAdListener(null);
            rewardAd = null;
        }
    }

    @Override
    public void pause() {

    }
}
