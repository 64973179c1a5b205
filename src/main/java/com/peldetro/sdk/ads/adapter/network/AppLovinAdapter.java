package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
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
        new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // Elapsed time is recorded only on success, so a failure leaves getElapsedTime at
                // its previous value.
                markEnd();
                if (callback != null) {
                    callback.onSuccess(adConfig.getPlatformId());
                }
            }

            @Override
            public void failedToReceiveAd(int i) {
                // Nothing is reported or destroyed when no callback is set.
                if (callback != null) {
                    // Code 204 destroys the adapter before the error is passed on. Any other code
                    // only reports the error.
                    if (i == 204) {
                        AppLovinAdapter.this.destroy();
                    }
                    callback.onError(adConfig.getPlatformId(), "AppLovinAdapter failed with code: " + i);
                }
            }
        };
    }

    @Override
    public String getName() {
        return AdNetworkType.APPLOVIN.getName();
    }

    @Override
    public void load(ResultCallback<String> callback) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void show() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }
}
