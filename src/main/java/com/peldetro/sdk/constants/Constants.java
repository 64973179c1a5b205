/*
 * Holds the string constants of the reward-video reports: the slot ids a wrapper looks up, the
 * keys of report parameters, the "rd_" event names and the log messages that go with them. All are
 * compile-time constants, so Java copies their values into the classes that use them.
 */
package com.peldetro.sdk.constants;

/**
 * Keys, event names and messages of the reward-video reports.
 */
public class Constants {
    /** The reward-video placement ids the wrapper looks up (AdType.REWARDVIDEO + "_" + id). */
    public static final String REWARD_SLOT_DEFAULT = "default";
    /**
     * By the lookup rule above, this slot is looked up as AdType.REWARDVIDEO + "_secondary".
     */
    public static final String REWARD_SLOT_SECONDARY = "secondary";

    public static final String KEY_AD_ID = "ad_id";
    public static final String KEY_SLOT_ID = "slot_id";
    /**
     * Same strings as AdNetworkConstants.KEY_PLACEMENT and KEY_IS_READY, so both kinds of report
     * use one key for these.
     */
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_ERROR_MESSAGE = "error_message";
    public static final String KEY_ERROR_TYPE = "error_type";
    public static final String KEY_IS_READY = "is_ready";
    public static final String KEY_SOURCES = "sources";
    public static final String KEY_LOAD_TIME = "load_time";

    public static final String ERROR_CONFIG_MISSING = "config_missing";

    public static final String EVENT_CONFIG_ERROR = "rd_config_error";
    public static final String EVENT_IS_READY = "rd_is_ready";
    public static final String EVENT_SHOW = "rd_show";
    public static final String EVENT_LOAD_TIME = "rd_load_time";
    public static final String EVENT_OPENED = "rd_opened";
    public static final String EVENT_OPEN_FAILED = "rd_open_failed";
    public static final String EVENT_CLICKED = "rd_clicked";
    public static final String EVENT_REWARDED = "rd_rewarded";
    public static final String EVENT_NOT_REWARDED = "rd_not_rewarded";
    public static final String EVENT_REWARD_WITHOUT_VIDEO = "rd_reward_without_video";
    public static final String EVENT_CLOSED = "rd_closed";

    /**
     * MSG_SHOW, MSG_OPENED and MSG_OPEN_FAILED stand alone, while the messages ending in ": " take
     * a value after them.
     */
    public static final String MSG_SHOW = "RewardVideo show() is called";
    public static final String MSG_OPENED = "RewardVideo onOpened() is called";
    public static final String MSG_OPEN_FAILED = "RewardVideo onOpenFailed() is called";
    public static final String MSG_CLICKED = "RewardVideo onClicked() is called: ";
    public static final String MSG_REWARDED = "RewardVideo onRewarded() is called: ";
    /**
     * Ends with a space after the colon so the seconds can follow, e.g. "RewardVideo not rewarded,
     * watched seconds: 12".
     */
    public static final String MSG_NOT_REWARDED = "RewardVideo not rewarded, watched seconds: ";
    public static final String MSG_REWARD_WITHOUT_VIDEO = "Video is off, reward given without video";
    public static final String MSG_CLOSED = "RewardVideo onClosed() is called: ";
}
