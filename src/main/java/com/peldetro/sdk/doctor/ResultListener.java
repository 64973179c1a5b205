/*
 * AdManager2 replays every stored result to a newly added listener before live ones.
 */
package com.peldetro.sdk.doctor;

/**
 * Registered with AdManager2, which reports the doctor's results as the SDK reaches them.
 */
public interface ResultListener {
    void onResult(InspectResult result);
}
