/*
 * Stand-in for the VK (myTarget) SDK: a rewarded ad of a slot. A load fills for a non-empty slot
 * id; a show reports display, reward and dismiss; both on the main looper.
 */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedAd {
    private final String slotId;
    private RewardedAdListener listener;

    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(String reason, RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onReward(RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);
    }

    public RewardedAd(String slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            // Only an empty slot id gives no ad; no request is sent, whereas myTarget asks its
            // servers and can report no ad for a valid slot.
            if (TextUtils.isEmpty(slotId)) listener.onNoAd("No ad", this);
            else listener.onLoad(this);
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onDisplay(this);
            if (listener != null) listener.onReward(this);
            if (listener != null) listener.onDismiss(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
