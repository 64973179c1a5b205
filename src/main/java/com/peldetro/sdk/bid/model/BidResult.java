/*
 * Reads one bid answer from a JSONObject into final fields, using the opt getters so that missing
 * keys give defaults instead of throwing.
 */
package com.peldetro.sdk.bid.model;

import org.json.JSONObject;

/**
 * A bid priced by the SDK backend: the price, and the placement and payload to load on a win.
 */
public class BidResult {
    private final boolean success;
    private final double price;
    private final String currency;
    private final String placementId;
    private final String payload;

    public BidResult(JSONObject json) {
        // A missing "success" reads as false and a missing or non-numeric "price" as 0; the three
        // strings are null when their key is absent.
        success = json.optBoolean("success");
        price = json.optDouble("price", 0);
        currency = json.optString("currency", null);
        placementId = json.optString("placement", null);
        payload = json.optString("payload", null);
    }

    public boolean isSuccess() {
        return success;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return payload;
    }
}
