/*
 * Stand-in for the Bytedance (Toutiao) ad SDK: loads reward videos. With the SDK started with an
 * app id, a load fills for a non-empty code id (loaded, then cached) on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    private final TTAdConfig config;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    TTAdNative(TTAdConfig config) {
        this.config = config;
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || TextUtils.isEmpty(config.appId)) {
                listener.onError(40000, "SDK not initialised");
            } else if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(20001, "No fill");
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                // Cached comes at once, with nothing downloaded; the SDK reports it after the
                // video file is stored.
                listener.onRewardVideoCached();
            }
        });
    }
}
