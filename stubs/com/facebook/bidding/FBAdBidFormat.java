/* Stand-in for the Facebook bidding kit: the format a bid is for. */
package com.facebook.bidding;

public enum FBAdBidFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
