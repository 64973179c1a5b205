/*
 * Loads and shows an Audience Network rewarded video, either by placement id or from a bid
 * payload. load checks COPPA and the config, initialises the SDK if needed, and then takes one
 * path: loadAd, requestBid through BidRequestHelper, or requestBidWithSdk through FBAdBidRequest.
 * A won bid is either reported through callback.onBid and held until reportBidResult decides, or
 * passed to reportBid, which asks the bid server. Failed bids fall back to loadAd, and adListener
 * forwards events of the current RewardedVideoAd to callback and eventListener.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.RewardedVideoAd;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.peldetro.config.AppConfig;
import com.peldetro.base.common.util.MainThreadScheduler;
import com.peldetro.common.util.Logger;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ads.core.AdConfig;
import com.peldetro.sdk.ads.core.AdNetworkType;
import com.peldetro.sdk.bid.model.BidResult;
import com.peldetro.sdk.common.callback.ResultCallback;
import com.peldetro.sdk.manager.config.AdManager2;
import com.peldetro.sdk.constants.AdNetworkConstants;
import com.peldetro.sdk.request.BidRequestHelper;
import com.peldetro.sdk.request.callback.BidCallback;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookRewardAdapter extends TimedAdapter {
    private Context context;
    private String placementId;
    private String platformId;
    private com.facebook.ads.RewardedVideoAd rewardedVideoAd;
    private ResultCallback<String> callback;
    /**
     * Start time of the last plain load, first set at construction; loadAd uses it to space loads
     * at least 200 ms apart.
     */
    private long lastLoadTime = System.currentTimeMillis();

    /**
     * Set when a bid succeeds, and it stops clearPreviousBid from discarding that bid.
     */
    private boolean hasBid;
    /**
     * True while a won bid waits for reportBidResult. While it is set, load returns at once, and
     * only reportBidResult clears it.
     */
    private boolean bidReady;

    /**
     * The same listener is set on every RewardedVideoAd this adapter creates, so plain loads and
     * bid loads report through one place.
     */
    private com.facebook.ads.RewardedVideoAdListener adListener = new com.facebook.ads.RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            // The show ends when the video completes, before the reward is reported, not when the
            // ad closes.
            endShow();
            if(eventListener != null) {
                eventListener.onAdRewarded();
            }
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
            if(eventListener != null) {
                eventListener.onAdOpened();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            if(eventListener != null) {
                eventListener.onAdClosed();
            }
            // Closing destroys the ad, so isReady is false until the next load.
            destroy();
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
            if(callback != null) {
                callback.onError(adConfig.getPlatformId(), "FacebookRewardAdapter failed with code: " + error.getErrorCode() + " and message: " + error.getErrorMessage());
            }
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            markEnd();
            if(callback != null) {
                callback.onSuccess(adConfig.getPlatformId());
            }
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
            if(eventListener != null) {
                eventListener.onAdClicked();
            }
        }
    };

    public static FacebookRewardAdapter create(Context context) {
        // No adapter is created for a child user with COPPA on; load and isReady repeat the same
        // check each time they are called.
        if (OpenUpSDK.isChild() && AdManager2.getInstance().coppaEnabled) {
            return null;
        }

        return new FacebookRewardAdapter(context);
    }

    private FacebookRewardAdapter(Context context) {
       this.context = context;
    }

    @Override
    public String getName() {
        return AdNetworkType.FACEBOOK.getName();
    }

    /**
     * The bid paths reset hasBid to false before each request. A new request can therefore clear
     * the old bid, while a stored bid is kept between requests.
     */
    @Override
    public void clearPreviousBid() {
        if(hasBid)
            return;
        super.clearPreviousBid();
    }

    @Override
    public void load(ResultCallback<String> callback) {

        // Returns without calling callback at all, so a caller waiting on this load gets no
        // result.
        if (OpenUpSDK.isChild() && AdManager2.getInstance().coppaEnabled) {
            Logger.info("FacebookRewardAdapter coppa is child, skip load");
            return;
        }

        // A missing config or an empty placementId is reported to callback as an error.
        if(adConfig == null) {
            if (callback != null) callback.onError(null, "FacebookRewardAdapter has no config");
            return;
        }
        if (TextUtils.isEmpty(adConfig.placementId)) {
            Logger.error("FacebookRewardAdapter 配置有错，请检查配置参数");
            if (callback != null) callback.onError(adConfig.getPlatformId(), "FacebookRewardAdapter config error");
            return;
        }

        // A pending won bid blocks new loads, and the callback stored earlier stays in place
        // because this return comes before it is replaced.
        if(bidReady)
            return;

        this.callback = callback;
        this.placementId = adConfig.placementId;
        if(!TextUtils.isEmpty(placementId)) {
            // platformId is the part of placementId before the first underscore: "123_456" gives
            // "123". An id with no underscore makes indexOf return -1, and substring throws
            // StringIndexOutOfBoundsException out of load.
            platformId = placementId.substring(0, placementId.indexOf("_"));
        }

        try {
            // The SDK is initialised only when it is not yet initialised; any throwable from this
            // is swallowed and the load goes on.
            if(!com.facebook.ads.AudienceNetworkAds.isInitialized(context)) {
                com.facebook.ads.AudienceNetworkAds.initialize(context);
            }
        } catch (Throwable t) {
        }

        // Bidding needs the FBAdBidRequest class at run time and either the per-config bidEnabled
        // flag or the global bidding flag; otherwise the plain load runs.
        final boolean bidding = MainThreadScheduler.isClassAvailable("com.facebook.bidding.FBAdBidRequest") && (adConfig.bidEnabled || AdManager2.getInstance().globalBidding);

        //获取竞价bidding api
        if(bidding) {
            // useBidHelper chooses between a server bid through BidRequestHelper and an SDK bid
            // built from platformId and placementId.
            if(adConfig.useBidHelper) {
                requestBid(adConfig);
            }
            else {
                requestBidWithSdk();
            }
        }
        else {
            loadAd();
        }
    }

    /**
     * Plain load by adConfig.placementId on a background thread; any throwable, including one from
     * the RewardedVideoAd constructor, goes to callback.onError.
     */
    private void loadAd() {
        MainThreadScheduler.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    long now = System.currentTimeMillis();
                    long deltaTime = now - lastLoadTime;
                    // Spaces loads out: if the last load started 150 ms ago the thread sleeps 50
                    // ms, and a delta of 0 or less, or of 200 ms or more, skips the wait.
                    if(deltaTime > 0 && deltaTime < 200) {
                        try {
                            Thread.sleep(200 - deltaTime);
                        } catch (InterruptedException ie){

                        }
                    }
                    lastLoadTime = System.currentTimeMillis();

                    // markStart comes after the wait, so the spacing delay is not counted in the
                    // load time.
                    markStart();
                    // The previous ad is destroyed, with its throwables ignored, before the new
                    // one replaces it, so at most one RewardedVideoAd is held.
                    if(rewardedVideoAd != null) {
                        try {
                            rewardedVideoAd.destroy();
                        } catch (Throwable t) {

                        }
                    }
                    rewardedVideoAd = new RewardedVideoAd(context, adConfig.placementId);
                    rewardedVideoAd.setAdListener(adListener);
                    rewardedVideoAd.loadAd();
                } catch (Throwable t) {
                    if(callback != null) {
                        callback.onError(adConfig.getPlatformId(), "FacebookRewardAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });
    }

    private BidResult bidResult;

    private void requestBid(final AdConfig adConfig) {
        MainThreadScheduler.runBidTask(new Runnable() {
            @Override
            public void run() {
                // Resetting before each request means a request that fails leaves no stale bid
                // result behind.
                bidResult = null;
                hasBid = false;
                // The SDK's bidder token goes to BidRequestHelper together with adConfig.
                BidRequestHelper.requestBid(context, com.facebook.ads.BidderTokenProvider.getBidderToken(context), adConfig, new BidCallback<BidResult>() {
                    @Override
                    public void onSuccess(BidResult result) {
                        if(result != null && result.isSuccess()) {
                            // This runs while hasBid is still false, so the previous bid really
                            // is cleared before the new one is marked.
                            clearPreviousBid();
                            hasBid = true;
                            bidResult = result;
                            bidReady = true;

                            // Price and currency are sent as strings, so price 1.5 in USD gives
                            // {"price":"1.5","currency":"USD"}. A null currency becomes the text
                            // "null", and put errors are ignored.
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("price", String.valueOf(result.getPrice()));
                                obj.put("currency", result.getCurrency() + "");
                            } catch (Throwable t2) {

                            }
                            if(callback != null) {
                                // onBid only reports the price and request id; the ad is loaded
                                // later, when reportBidResult(true) runs.
                                callback.onBid(adConfig.getPlatformId(), result.getPrice(), getRequestId(), obj.toString());
                            }
                        }
                        else {
                            // A null or unsuccessful result falls back to the plain placement
                            // load, and so does onFailure.
                            loadAd();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        loadAd();
                    }
                });
            }
        });
    }

    private FBAdBidResponse bidResponse;

    /**
     * Relies on platformId and placementId set earlier in load, so it must run after that parsing.
     */
    private void requestBidWithSdk() {
        MainThreadScheduler.runBidTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final FBAdBidRequest adBidRequest = new FBAdBidRequest(OpenUpSDK.getContext(),
                            platformId, placementId, FBAdBidFormat.REWARDED_VIDEO).withPlatformId(platformId);
                    bidResponse = null;
                    hasBid = false;
                    adBidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
                            if (fbAdBidResponse != null && fbAdBidResponse.isSuccess()) {
                                clearPreviousBid();
                                hasBid = true;
                                // With global bidding on, the bid is held for reportBidResult as
                                // in requestBid. Otherwise reportBid asks the bid server at once
                                // and either loads the bid or reports the loss itself.
                                if(AdManager2.getInstance().globalBidding) {
                                    bidResponse = fbAdBidResponse;
                                    bidReady = true;

                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("price", String.valueOf(fbAdBidResponse.getPrice()));
                                        obj.put("currency", fbAdBidResponse.getCurrency() + "");
                                    } catch (Throwable t2) {

                                    }
                                    if(callback != null) {
                                        callback.onBid(adConfig.getPlatformId(), fbAdBidResponse.getPrice(), getRequestId(), obj.toString());
                                    }
                                }
                                else {
                                    reportBid(fbAdBidResponse);
                                }
                            } else {
                                // A null or unsuccessful response falls back to the plain
                                // placement load.
                                loadAd();
                            }
                        }
                    });
                } catch (Throwable t) {
                    // 即使发生exception也尝试用placementId方式初始化
                    loadAd();
                }
            }
        });
    }

    /**
     * Sends the price as field "f" under this request's id inside a "d" array, together with the
     * URL-encoded adConfig.bidUnit; price 2.0 gives {"d":[{REQUEST_ID_KEY: id, "f":2.0}]}. A
     * network failure, or any throwable while building the body or encoding, falls back to loadAd.
     */
    private void reportBid(final FBAdBidResponse fbAdBidResponse) {
        try {
            final double price = fbAdBidResponse.getPrice();
            JSONArray bd = new JSONArray();
            JSONObject item = new JSONObject();
            item.put(AdNetworkConstants.REQUEST_ID_KEY, getRequestId());
            item.put("f", price);
            bd.put(item);
            JSONObject body = new JSONObject();
            body.put("d", bd);

            BidRequestHelper.reportBid(OpenUpSDK.getContext(),
                    body.toString(),
                    "f",
                    URLEncoder.encode(adConfig.bidUnit, AppConfig.URL_CHARSET),
                    new BidCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Only the exact reply "win" loads the bid. Any other reply sends a
                            // loss notice and reports FB_BID_FAIL to callback.
                            if(s.equals("win")) {
                                loadBid(fbAdBidResponse.getPlacementId(), fbAdBidResponse.getPayload());
                                // loadBid only queues the load, so the win notice goes out once
                                // the load is queued, not after it finishes.
                                fbAdBidResponse.notifyWin();
                            }
                            else {
                                fbAdBidResponse.notifyLoss();
                                if(callback != null) {
                                    callback.onError(adConfig.getPlatformId(), "FB_BID_FAIL");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            loadAd();
                        }
                    });

        } catch (Throwable t) {
            loadAd();
        }
    }

    /**
     * Acts only while a bid is held, and clears bidReady first so the decision is taken once. A
     * server bid is loaded when succ is true. An SDK bid is loaded with a win notice when succ is
     * true, or gets a loss notice otherwise. Every case that does not load, including a server bid
     * with succ false, reports FB_BID_FAIL to callback.
     */
    @Override
    public void reportBidResult(boolean succ) {
        if(bidReady) {
            bidReady = false;

            if(bidResult != null && succ) {
                loadBid(bidResult.getPlacementId(), bidResult.getPayload());
                return;
            }
            if(bidResponse != null) {
                if(succ) {
                    loadBid(bidResponse.getPlacementId(), bidResponse.getPayload());
                    bidResponse.notifyWin();
                    return;
                }
                else {
                    bidResponse.notifyLoss();
                }
            }
            if(callback != null) {
                callback.onError(adConfig.getPlatformId(), "FB_BID_FAIL");
            }
        }
    }

    /**
     * Loads the bid payload in the background for the placement id that came with the bid rather
     * than adConfig.placementId. Unlike loadAd there is no 200 ms spacing, and the SDK context is
     * used instead of the stored one.
     */
    private void loadBid(final String placementId, final String payload) {
        MainThreadScheduler.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    if(rewardedVideoAd != null) {
                        try {
                            rewardedVideoAd.destroy();
                        } catch (Throwable t) {

                        }
                    }
                    rewardedVideoAd = new RewardedVideoAd(OpenUpSDK.getContext(), placementId);
                    rewardedVideoAd.setAdListener(adListener);
                    markStart();
                    rewardedVideoAd.loadAdFromBid(payload);
                } catch (Throwable t) {
                    if(callback != null) {
                        callback.onError(adConfig.getPlatformId(), "FacebookRewardAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Ready means an ad exists, has loaded and has not been invalidated; COPPA child mode forces
     * false even then.
     */
    @Override
    public boolean isReady() {
        if (OpenUpSDK.isChild() && AdManager2.getInstance().coppaEnabled) {
            Logger.info("FacebookRewardAdapter coppa is child, isReady return false");
            return false;
        }

        return (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated());
    }

    @Override
    public void show() {
        // Both failures reach eventListener.onAdOpenFailed: not being ready, and show() returning
        // false after beginShow has already run.
        if(isReady()) {
            beginShow();
            if(!rewardedVideoAd.show()) {
                if(eventListener != null) {
                    eventListener.onAdOpenFailed("Facebook Video show return false");
                }
            }
        }
        else {
            if(eventListener != null)
                eventListener.onAdOpenFailed("Facebook Video is not ready");
        }
    }

    /**
     * Does nothing when no ad is held; otherwise adListener is detached from the ad before it is
     * destroyed and dropped.
     */
    @Override
    public void destroy() {
        if(rewardedVideoAd != null) {
            endShow();
            rewardedVideoAd.setAdListener(null);
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void pause() {

    }
}
