package com.peldetro.sdk.debug;

import com.peldetro.common.util.Logger;

/**
 * The debug log of the ad wrappers: each entry names what happened, the placement, the ad unit,
 * a message and the ad's source (network or session). All members write through one body.
 */
public class DebugLogger {

    private static void write(String type, String placement, String adUnit, String message, String source) {
        Logger.debug("[debug] " + type + " placement=" + placement + " unit=" + adUnit
                + " source=" + source + ": " + message);
    }

    // Interstitial entries (source is the network).
    public static void logOpen(String placement, String adUnit, String message, String source) {
        write("il_open", placement, adUnit, message, source);
    }

    public static void logClick(String placement, String adUnit, String message, String source) {
        write("il_click", placement, adUnit, message, source);
    }

    public static void logClose(String placement, String adUnit, String message, String source) {
        write("il_close", placement, adUnit, message, source);
    }

    public static void logEvent(String placement, String adUnit, String message, String source) {
        write("il_event", placement, adUnit, message, source);
    }

    public static void reportShow(String placement, String adUnit, String from, String source) {
        write("il_did_show", placement, adUnit, from, source);
    }

    public static void reportClick(String placement, String adUnit, String from, String source) {
        write("il_did_click", placement, adUnit, from, source);
    }

    public static void reportClose(String placement, String adUnit, String from, String source) {
        write("il_did_close", placement, adUnit, from, source);
    }

    /** A placement that has no settings; isReward tells the reward video from the interstitial. */
    public static void logNotFound(boolean isReward, String placement, String adUnit, String message, String source) {
        write(isReward ? "rd_not_found" : "il_not_found", placement, adUnit, message, source);
    }

    public static void logConfigError(boolean isReward, String placement, String adUnit, String message, String source) {
        logNotFound(isReward, placement, adUnit, message, source);
    }

    // Reward-video entries (source is the session id).
    public static void logShowEvent(String slot, String adId, String message, String session) {
        write("rd_show", slot, adId, message, session);
    }

    public static void logOpenEvent(String slot, String adId, String message, String session) {
        write("rd_open", slot, adId, message, session);
    }

    public static void logClickEvent(String slot, String adId, String message, String session) {
        write("rd_click", slot, adId, message, session);
    }

    public static void logRewardEvent(String slot, String adId, String message, String session) {
        write("rd_reward", slot, adId, message, session);
    }

    public static void logNoRewardEvent(String slot, String adId, String message, String session) {
        write("rd_no_reward", slot, adId, message, session);
    }

    public static void logCloseEvent(String slot, String adId, String message, String session) {
        write("rd_close", slot, adId, message, session);
    }

    // What a plugin (the game engine's side) says it did with a reward video.
    public static void logPluginShow(String placement, String adId, String message, String session) {
        write("rd_plugin_show", placement, adId, message, session);
    }

    public static void logPluginShowDid(String placement, String adId, String message, String session) {
        write("rd_plugin_did_show", placement, adId, message, session);
    }

    public static void logRewardGiven(String placement, String adId, String message, String session) {
        write("rd_plugin_reward_given", placement, adId, message, session);
    }

    public static void logRewardCancel(String placement, String adId, String message, String session) {
        write("rd_plugin_reward_cancel", placement, adId, message, session);
    }

    public static void logRewardClick(String placement, String adId, String message, String session) {
        write("rd_plugin_click", placement, adId, message, session);
    }

    public static void logRewardClose(String placement, String adId, String message, String session) {
        write("rd_plugin_close", placement, adId, message, session);
    }

    // Banner entries (no ad unit or source).
    public static void logEvent(String placement, String adUnit, String message) {
        write("banner_event", placement, adUnit, message, null);
    }

    public static void logDetail(String placement, String adUnit, String message) {
        write("banner_detail", placement, adUnit, message, null);
    }
}
