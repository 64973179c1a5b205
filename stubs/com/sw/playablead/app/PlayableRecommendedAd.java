/* Stand-in for the PlayableAds recommended-ads SDK: SDK start with the app's playable id. */
package com.sw.playablead.app;

import android.content.Context;

public class PlayableRecommendedAd {
    static String playableId;

    public static void init(Context context, String id, boolean autoLoad) {
        playableId = id;
    }

    public static PlayableRecommendedRewardAd newRdAd() {
        return new PlayableRecommendedRewardAd();
    }
}
