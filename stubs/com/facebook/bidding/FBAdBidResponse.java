/* Stand-in for the Facebook bidding kit: the answer to a bid request. */
package com.facebook.bidding;

import android.util.Log;

public class FBAdBidResponse {
    private final boolean success;
    private final double price;
    private final String placementId;
    private final String payload;

    FBAdBidResponse(boolean success, double price, String placementId, String payload) {
        this.success = success;
        this.price = price;
        this.placementId = placementId;
        this.payload = payload;
    }

    public boolean isSuccess() {
        return success;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return "USD";
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return payload;
    }

    public void notifyWin() {
        // Only logged; the kit's notifyWin and notifyLoss tell the bid server.
        Log.i("FBAdBidResponse", "win " + placementId);
    }

    public void notifyLoss() {
        Log.i("FBAdBidResponse", "loss " + placementId);
    }
}
