/*
 * Stand-in for Facebook Audience Network: a banner ad view. A load fills for a non-empty
 * placement id on the main looper; the view then takes the parent's width and the size's height.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final int heightPx;
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        heightPx = Math.round(size.getHeight() * context.getResources().getDisplayMetrics().density);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(placementId);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill"));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size is taken; no ad is drawn in it, unlike the SDK's banner.
        setMeasuredDimension(loaded ? MeasureSpec.getSize(widthMeasureSpec) : 0, loaded ? heightPx : 0);
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
