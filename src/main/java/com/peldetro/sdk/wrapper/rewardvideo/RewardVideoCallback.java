/*
 * Tells a reward video load's caller whether the load succeeded.
 */
package com.peldetro.sdk.wrapper.rewardvideo;

/**
 * The result of {@link RewardVideoWrapper#load(RewardVideoCallback)}, on the main thread.
 */
public interface RewardVideoCallback {
    void onLoadSucceeded();

    void onLoadFailed();
}
