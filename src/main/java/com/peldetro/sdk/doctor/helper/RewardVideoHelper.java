/*
 * Wraps one RewardVideoWrapper for the doctor: attach creates it, loadAd loads, showAd sets the
 * listener that show's display reports to, so showAd goes before show.
 */
package com.peldetro.sdk.doctor.helper;

import android.app.Activity;

import com.peldetro.sdk.constants.Constants;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoCallback;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoListener;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoWrapper;

/**
 * The doctor's reward video: loads and shows the default slot through a real
 * {@link RewardVideoWrapper}.
 */
public class RewardVideoHelper {
    /**
     * Null until attach runs and used by every other method, so attach must come first; each
     * attach builds a new wrapper.
     */
    private RewardVideoWrapper wrapper;

    public void attach(Activity activity) {
        wrapper = new RewardVideoWrapper(activity);
    }

    public void loadAd(RewardVideoCallback callback) {
        wrapper.load(callback);
    }

    /** Sets the listener of the next show. */
    public void showAd(RewardVideoListener listener) {
        wrapper.setUpVideoAdListener(listener);
    }

    public void show() {
        wrapper.show(Constants.REWARD_SLOT_DEFAULT);
    }
}
