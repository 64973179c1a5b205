/*
 * Follows one shown reward video from display and clicks to its outcome, either a reward or a
 * failure with a message, and then to its close.
 */
package com.peldetro.sdk.wrapper.rewardvideo;

/**
 * The events of a shown reward video, on the main thread. At close the listener hears either
 * onVideoAdReward or onVideoAdFailed, then onVideoAdClosed.
 */
public interface RewardVideoListener {
    void onVideoAdDisplayed();

    void onVideoAdClicked();

    void onVideoAdClosed();

    void onVideoAdReward();

    void onVideoAdFailed(String message);
}
