/*
 * Loads and shows an AppLovin incentivized interstitial for adConfig.placementId. load creates a
 * new ad object and preloads it with loadListener, which sends success or error to the stored
 * callback. show hands over the display and click listeners, whose events come back through
 * onDisplayed, onHidden and onClicked and go on to eventListener. markStart before the preload and
 * markEnd on receipt give the load time kept by TimedAdapter.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.peldetro.common.util.Logger;
import com.peldetro.sdk.ads.core.AdNetworkType;
import com.peldetro.sdk.common.callback.ResultCallback;

public class AppLovinAdapter extends TimedAdapter {

    private AppLovinIncentivizedInterstitial rewardAd;
    private Context context;
    private String placementId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private ResultCallback<String> callback;

    public static AppLovinAdapter create(Context context) {
        return new AppLovinAdapter(context);
    }

    private AppLovinAdapter(Context context) {
        this.context = context;
        loadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                markEnd();
                if (callback != null) {
                    callback.onSuccess(adConfig.getPlatformId());
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // Nothing is reported unless load stored a callback; for error code 204 the
                // current ad is also dropped through destroy before the error goes out.
                if (callback != null) {
                    if (errorCode == 204) {
                        AppLovinAdapter.this.destroy();
                    }
                    callback.onError(adConfig.getPlatformId(), "AppLovinAdapter failed with code: " + errorCode);
                }
            }
        };
        displayListener = new AppLovinDisplayListener(this);
        clickListener = new AppLovinClickListener(this);
    }

    @Override
    public String getName() {
        return AdNetworkType.APPLOVIN.getName();
    }

    @Override
    public void load(ResultCallback<String> callback) {
        if (adConfig == null || TextUtils.isEmpty(adConfig.placementId)) {
            Logger.error("AppLovinAdapter 配置有错，请检查配置参数");
            // With no adConfig there is no platform id to read, so onError receives null for it.
            if (callback != null) callback.onError(adConfig == null ? null : adConfig.getPlatformId(), "AppLovinAdapter config error");
            return;
        }
        this.callback = callback;
        placementId = adConfig.placementId;
        // Every load replaces rewardAd with a new object, so an earlier preloaded ad is no longer
        // reachable.
        rewardAd = AppLovinIncentivizedInterstitial.create(placementId, context);
        markStart();
        rewardAd.preload(loadListener);
    }

    @Override
    public boolean isReady() {
        return rewardAd != null && rewardAd.isAdReadyToDisplay();
    }

    @Override
    public void show() {
        // When no ad is ready, show neither displays anything nor notifies eventListener.
        if (isReady()) {
            beginShow();
            rewardAd.show(context, displayListener, clickListener);
        }
    }

    @Override
    public void destroy() {
        // Clearing rewardAd makes isReady false until the next load.
        endShow();
        rewardAd = null;
    }

    void onDisplayed() {
        if (eventListener != null) eventListener.onAdOpened();
    }

    void onHidden() {
        // endShow runs before the close is reported, pairing with beginShow in show.
        endShow();
        if (eventListener != null) eventListener.onAdClosed();
    }

    void onClicked() {
        if (eventListener != null) eventListener.onAdClicked();
    }

    @Override
    public void pause() {
    }
}
