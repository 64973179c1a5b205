/*
 * Stand-in for the Facebook bidding kit: a bid request. It bids BID_PRICE for a non-empty
 * placement id and answers on the calling thread; the payload names the bid's format.
 */
package com.facebook.bidding;

import android.content.Context;
import android.text.TextUtils;

public class FBAdBidRequest {
    /** The stand-in's own bid, in USD. */
    static final double BID_PRICE = 1.0;

    private final String placementId;
    private final FBAdBidFormat format;
    private String platformId;

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.placementId = placementId;
        this.format = format;
    }

    public FBAdBidRequest withPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public void getFBBid(BidResponseCallback callback) {
        boolean bid = !TextUtils.isEmpty(placementId);
        // The price is fixed and the answer immediate, where the bidding kit asks the bid server
        // and uses its price.
        callback.handleBidResponse(new FBAdBidResponse(bid, BID_PRICE, placementId,
                bid ? "fb-bid:" + format + ":" + platformId + ":" + placementId : null));
    }
}
