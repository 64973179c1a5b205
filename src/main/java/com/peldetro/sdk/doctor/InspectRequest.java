/*
 * Immutable holder for one order; its fields are package-private, so only code in the doctor
 * package reads them.
 */
package com.peldetro.sdk.doctor;

/**
 * One inspect order, with the flag and text that came with it (null when there are none).
 */
public final class InspectRequest {
    final OrderType order;
    final String flag;
    final String content;

    public InspectRequest(OrderType order, String flag, String content) {
        this.order = order;
        this.flag = flag;
        this.content = content;
    }
}
