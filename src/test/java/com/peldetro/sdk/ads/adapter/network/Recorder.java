/*
 * Serves as both the load callback and the show listener in the adapter tests. Each call becomes a
 * short string in events, so a test can compare a whole sequence through one toString, such as
 * "[bid:fb:2.5, success:fb]". Tests call drain after load or show to let asynchronous callbacks
 * arrive.
 */
package com.peldetro.sdk.ads.adapter.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.common.callback.ResultCallback;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Records an adapter's load results and show events, in order. */
class Recorder implements ResultCallback<String>, AdEventListener {
    final List<String> events = new ArrayList<>();

    /** Runs what the background thread and the main looper have queued, until both are idle. */
    static void drain() {
        // Four passes over all loopers let work that one looper posts to another run too, so a
        // chain of up to four hand-offs completes. Loopers whose thread has ended are skipped.
        for (int i = 0; i < 4; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }

    @Override
    public void onSuccess(String id) {
        events.add("success:" + id);
    }

    @Override
    public void onError(String id, String message) {
        events.add("error:" + id + ":" + message);
    }

    @Override
    public void onBid(String id, double price, String requestId, String info) {
        // Only the id and the price are kept; requestId and info are dropped and cannot be
        // compared.
        events.add("bid:" + id + ":" + price);
    }

    @Override
    public void onAdOpened() {
        events.add("open");
    }

    @Override
    public void onAdOpenFailed(String message) {
        // The failure message is dropped, so every open failure reads just "openFailed".
        events.add("openFailed");
    }

    @Override
    public void onAdRewarded() {
        events.add("reward");
    }

    @Override
    public void onAdClicked() {
        events.add("click");
    }

    @Override
    public void onAdClosed() {
        events.add("close");
    }
}
