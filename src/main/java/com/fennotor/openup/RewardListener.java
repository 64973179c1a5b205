package com.fennotor.openup;

/** Told how a reward video shown through {@link OpenUpAds#showRewardVideo} ended. */
public interface RewardListener {

    /** The video was watched: the game gives its reward. */
    void onVideoRewarded(String s);

    /** The video failed or was cut short: no reward. */
    void onVideoFailed(String s);
}
