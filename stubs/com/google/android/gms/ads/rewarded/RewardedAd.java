/*
 * Stand-in for the Google Mobile Ads SDK (rewarded ad API): load fills for a non-empty ad unit
 * id; a show reports showed, reward earned and dismissed; both on the main looper.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedAd {

    public interface LoadCallback {
        void onAdLoaded(RewardedAd ad);

        void onAdFailedToLoad(String error);
    }

    public interface ShowCallback {
        void onAdShowed();

        void onUserEarnedReward();

        void onAdClicked();

        void onAdDismissed();
    }

    private RewardedAd() {
    }

    /**
     * Takes no AdRequest, which the SDK's load takes between the unit id and the callback.
     */
    public static void load(Context context, final String adUnitId, final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) callback.onAdFailedToLoad("No fill");
            else callback.onAdLoaded(new RewardedAd());
        });
    }

    public void show(Context context, final ShowCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShowed();
            callback.onUserEarnedReward();
            callback.onAdDismissed();
        });
    }
}
