/*
 * Stand-in for the SDK of the "extra" network: a reward ad of an ad unit. A load fills for a
 * non-empty unit id; a show reports shown, reward and closed; both on the main looper.
 */
package com.extra.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ExtraRewardAd {
    private final String unitId;
    private Listener listener;
    private boolean ready;

    public interface Listener {
        void onLoaded();

        void onFailed(int code);

        void onShown();

        void onReward();

        void onClick();

        void onClosed();
    }

    public ExtraRewardAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = !TextUtils.isEmpty(unitId);
        final boolean fill = ready;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (fill) listener.onLoaded();
            else listener.onFailed(204);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onShown();
            if (listener != null) listener.onReward();
            if (listener != null) listener.onClosed();
        });
    }
}
