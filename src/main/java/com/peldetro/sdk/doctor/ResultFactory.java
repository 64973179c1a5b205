/*
 * Builds InspectResults; the three-argument form fills in an empty description rather than null.
 */
package com.peldetro.sdk.doctor;

public final class ResultFactory {

    public static InspectResult create(OrderType order, OrderStatus status, CompleteCode code) {
        return create(order, status, code, "");
    }

    public static InspectResult create(OrderType order, OrderStatus status, CompleteCode code, String description) {
        return new InspectResult(order, status, code, description);
    }
}
