/*
 * The ad formats the SDK distinguishes. It is a plain enum with no data per constant.
 */
package com.peldetro.sdk.adapter.model;

public enum AdType {
    INTERSTITIAL,
    REWARDVIDEO,
    BANNER
}
