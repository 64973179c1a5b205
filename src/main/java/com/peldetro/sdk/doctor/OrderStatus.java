/*
 * Tells whether an InspectResult is provisional or final.
 */
package com.peldetro.sdk.doctor;

/**
 * WAIT: nothing known yet, the result follows through the same callback. DONE: final answer.
 */
public enum OrderStatus {
    ORDER_STATUS_WAIT,
    ORDER_STATUS_DONE
}
