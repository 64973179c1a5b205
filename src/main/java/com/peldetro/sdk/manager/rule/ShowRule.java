/*
 * Immutable; SdkSettings builds it from a placement's show_rule object and turns interval and
 * delay from seconds into ms, so 30 becomes 30000.
 */
package com.peldetro.sdk.manager.rule;

/**
 * A placement's show rule from the SDK settings.
 */
public class ShowRule {
    private final long intervalMillis;
    /**
     * ShowRules treats 0 and negative values alike as no limit.
     */
    private final int dailyQuota;
    private final String adSource;
    private final long showDelay;

    /**
     * @param intervalMillis the least time between two shows
     * @param dailyQuota     the most shows a day, 0 for no limit
     * @param adSource       the network to prefer, or null
     * @param showDelay      the time after the SDK's start before an ad may show, in ms
     */
    public ShowRule(long intervalMillis, int dailyQuota, String adSource, long showDelay) {
        this.intervalMillis = intervalMillis;
        this.dailyQuota = dailyQuota;
        this.adSource = adSource;
        this.showDelay = showDelay;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public int getDailyQuota() {
        return dailyQuota;
    }

    public String getAdSource() {
        return adSource;
    }

    public long getShowDelay() {
        return showDelay;
    }
}
