/*
 * Maps ad event ids to analytics names through an array indexed by id. The array stays null until
 * initEventIds fills it; until then nameOf gives null and OpenUpAds skips logging.
 */
package com.fennotor.openup;

/**
 * The names under which {@link OpenUpAds} logs the game's ad events to analytics, by event id.
 * Until {@link #initEventIds()} has run (the game's start), no id has a name and nothing is logged.
 */
public class EventNames {

    public static final int BANNER_SHOWN = 0;
    public static final int INTERSTITIAL_SHOWN = 1;
    public static final int VIDEO_REWARDED = 2;
    public static final int VIDEO_FAILED = 3;

    private static String[] sNames;

    public static void initEventIds() {
        // Array order must follow the id constants above, since nameOf indexes by id: index 2 is
        // VIDEO_REWARDED.
        sNames = new String[]{"ad_banner_show", "ad_interstitial_show", "ad_video_reward", "ad_video_fail"};
    }

    /** The name of event id, or null before initEventIds. */
    static String nameOf(int id) {
        return sNames == null ? null : sNames[id];
    }
}
