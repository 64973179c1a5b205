package com.peldetro.sdk.constants;

public class AdNetworkConstants {
    public static final String TOUTIAO = "toutiao";
    public static final String EXTRA_NETWORK = "extra";
    /** Key of the request id in a bid report. */
    public static final String REQUEST_ID_KEY = "rid";

    // Interstitial placements and reports.
    /** The interstitial placement id used for every wrapper while AdManager2.useDefaultPlacement is set. */
    public static final String DEFAULT_PLACEMENT_ID = "default";
    /** The interstitial placement id used when a wrapper's own placement has no settings. */
    public static final String FALLBACK_PLACEMENT_ID = "fallback";

    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_IS_READY = "is_ready";
    public static final String KEY_AD_UNIT = "ad_unit";
    public static final String KEY_AD_SOURCE = "ad_source";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_NETWORKS = "networks";
    public static final String KEY_SEQUENCE = "sequence";
    public static final String KEY_PLACEMENT_MISSING = "error_type";
    public static final String VALUE_PLACEMENT_MISSING = "placement_missing";

    public static final String EVENT_IS_READY = "il_is_ready";
    public static final String EVENT_PLACEMENT_MISSING = "il_placement_missing";
    public static final String EVENT_SHOW = "il_show";
    public static final String EVENT_SHOW_ID = "il_show_id";
    public static final String EVENT_OPEN = "il_open";
    public static final String EVENT_OPEN_FAILED = "il_open_failed";
    public static final String EVENT_CLICK = "il_click";
    public static final String EVENT_CLOSE = "il_close";

    public static final String MSG_SHOW = "InterstitialAd show() is called";
    public static final String MSG_OPENED = "InterstitialAd onOpened() is called: ";
    public static final String MSG_OPEN_FAILED = "InterstitialAd onOpenFailed() is called: ";
    public static final String MSG_CLICKED = "InterstitialAd onClicked() is called: ";

    // Banner events sent to Unity (the placement, when there is one, goes with the event).
    public static final String EVENT_BANNER_LOADED = "banner_loaded";
    public static final String EVENT_BANNER_SHOWN = "banner_shown";
    /** Sent on success and on failure of a remove; the message tells which. */
    public static final String EVENT_BANNER_REMOVED = "banner_removed";
    public static final String EVENT_TOP_BANNER_HIDDEN = "top_banner_hidden";
    public static final String EVENT_BOTTOM_BANNER_HIDDEN = "bottom_banner_hidden";
    public static final String EVENT_TOP_BANNER_INVISIBLE = "top_banner_invisible";
    public static final String EVENT_BOTTOM_BANNER_INVISIBLE = "bottom_banner_invisible";

    public static final String MSG_BANNER_LOADED = "Banner loaded: ";
    public static final String MSG_BANNER_SHOWN = "Banner shown: ";
    public static final String MSG_BANNER_REMOVED = "Banner removed: ";
    public static final String MSG_BANNER_REMOVE_FAILED = "Banner remove failed, no banner: ";
    public static final String MSG_TOP_BANNER_HIDDEN = "TopBanner is hidden";
    public static final String MSG_BOTTOM_BANNER_HIDDEN = "BottomBanner is hidden";
}
