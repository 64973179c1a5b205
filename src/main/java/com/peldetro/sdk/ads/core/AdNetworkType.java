/*
 * Maps each network to the lower-case name that SdkSwitches keys its SDK class by and that the
 * adapters return from getName.
 */
package com.peldetro.sdk.ads.core;

/**
 * The networks, by the name the settings and the adapters use.
 */
public enum AdNetworkType {
    ADMOB("admob"),
    ADMOB_NEW("admob_new"),
    VUNGLE("vungle"),
    FACEBOOK("facebook"),
    FACEBOOK_R("facebook_r"),
    VK("vk"),
    NEND("nend"),
    ADCOLONY("adcolony"),
    APPLOVIN("applovin"),
    UNITY("unity"),
    MAIO("maio"),
    IRONSOURCE("ironsource"),
    CHARTBOOST("chartboost"),
    CHARTBOOST_N("chartboost_n"),
    PLAYABLEADS("playableads"),
    PLAYABLEADS_INNER("playableads_inner");

    /**
     * getName returns this string, not the constant's own name(), which is upper case.
     */
    private final String name;

    AdNetworkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
