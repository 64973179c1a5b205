/* Stand-in for Facebook Audience Network: the bidder token sent with a bid request. */
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {
    /** A token naming the app that asks. */
    public static String getBidderToken(Context context) {
        return "token-" + context.getPackageName();
    }
}
