/*
 * Callback for an adapter's load that reports success, an error or a bid, each under the adapter's
 * platform id as T.
 */
package com.peldetro.sdk.common.callback;

/**
 * Load results of an adapter, each under the adapter's platform id.
 */
public interface ResultCallback<T> {
    void onSuccess(T id);

    void onError(T id, String message);

    /** A bid was made; the ad loads only after reportBidResult(true). */
    void onBid(T id, double price, String requestId, String info);
}
