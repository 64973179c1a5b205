/*
 * Answers for one order, as opposed to the SDK-wide ResultListener.
 */
package com.peldetro.sdk.doctor;

/**
 * Receives the answers to one inspect order, on the doctor's worker thread.
 */
public interface ResultCallback {
    void onResult(InspectResult result);
}
