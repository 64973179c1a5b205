/*
 * Adapter for the extra network's ExtraRewardAd. Every load builds a new ad object for the ad
 * unit, attaches the shared listener and starts loading, and the listener maps the network's
 * callbacks onto the base events. Its name comes from AdNetworkConstants rather than
 * AdNetworkType.
 */
package com.peldetro.sdk.ads.adapter.network;

import android.content.Context;

import com.extra.ads.ExtraRewardAd;
import com.peldetro.sdk.constants.AdNetworkConstants;

/**
 * The extra network: placementId is the ad unit.
 */
public class ExtraRewardAdapter extends NetworkRewardAdapter {
    private ExtraRewardAd rewardAd;

    private final ExtraRewardAd.Listener listener = new ExtraRewardAd.Listener() {
        @Override
        public void onLoaded() {
            loaded();
        }

        @Override
        public void onFailed(int code) {
            // The failure reason is the numeric code as text; code 3 gives "code: 3".
            failed("code: " + code);
        }

        @Override
        public void onShown() {
            opened();
        }

        @Override
        public void onReward() {
            rewarded();
        }

        @Override
        public void onClick() {
            clicked();
        }

        @Override
        public void onClosed() {
            closed();
        }
    };

    public static ExtraRewardAdapter create(Context context) {
        return new ExtraRewardAdapter(context);
    }

    private ExtraRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return AdNetworkConstants.EXTRA_NETWORK;
    }

    @Override
    protected String[] loadIds() {
        return new String[]{adConfig.placementId};
    }

    @Override
    protected void loadAd() {
        // The object is rebuilt on each load, so isReady always reflects the latest request.
        rewardAd = new ExtraRewardAd(context, adConfig.placementId);
        rewardAd.setListener(listener);
        rewardAd.load();
    }

    @Override
    public boolean isReady() {
        // False before the first load and after destroyAd, since both leave the field null.
        return rewardAd != null && rewardAd.isReady();
    }

    @Override
    protected void showAd() {
        rewardAd.show();
    }

    @Override
    protected void destroyAd() {
        if (rewardAd != null) {
            // The listener is detached before the ad is dropped, so a late callback from it no
            // longer reaches this adapter.
            rewardAd.setListener(null);
            rewardAd = null;
        }
    }
}
