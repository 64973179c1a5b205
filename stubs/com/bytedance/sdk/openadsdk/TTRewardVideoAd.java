/* Stand-in for the Bytedance (Toutiao) ad SDK: a loaded reward video; a show reports show, reward and close on the main looper. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onRewardVerify(boolean verified);

        void onAdClose();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdShow();
            // Always verified, with no video played, unlike the SDK.
            if (listener != null) listener.onRewardVerify(true);
            if (listener != null) listener.onAdClose();
        });
    }
}
