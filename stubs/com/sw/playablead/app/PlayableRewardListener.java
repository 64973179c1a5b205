/* Stand-in for the PlayableAds recommended-ads SDK: events of a reward ad. */
package com.sw.playablead.app;

public interface PlayableRewardListener {
    void onRewardAdDidLoad();

    void onRewardAdDidFailToLoad(int code);

    void onRewardAdDidShow(boolean shown);

    void onRewardAdDidRewardUser();

    void onRewardAdDidClose();
}
