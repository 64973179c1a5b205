/*
 * Delivers a backend request's outcome: a typed result, or its exception.
 */
package com.peldetro.sdk.request.callback;

/**
 * The answer of a request to the SDK backend.
 */
public interface BidCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
