/*
 * Turns each reported ad click into one ad_click_revenue analytics event, sent through the shared
 * EventReporter with the ad key, source and ad unit as string parameters. Callers reach it through
 * the single static instance.
 */
package com.peldetro.sdk.stat;

import com.peldetro.common.base.support.EventReporter;

import java.util.HashMap;

/**
 * Reports ad clicks for revenue tracking, when the settings' click tracking is on.
 */
public class ClickReporter {
    public static final String EVENT_AD_CLICK = "ad_click_revenue";
    private static final ClickReporter INSTANCE = new ClickReporter();

    public static ClickReporter getInstance() {
        return INSTANCE;
    }

    /**
     * @param adKey  the ad's key (network and id)
     * @param source where the click came from: the network, or the reward video's session
     * @param adId   the ad unit
     */
    public void reportClick(String adKey, String source, String adId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_key", adKey);
        params.put("source", source);
        params.put("ad_id", adId);
        // Each call builds a fresh map, so parameters never carry over from one click to the next.
        EventReporter.getInstance().event(EVENT_AD_CLICK).params(params).send();
    }
}
