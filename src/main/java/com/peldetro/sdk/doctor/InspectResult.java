/*
 * Holds one inspection outcome as an order type, a status, a completion code and an optional
 * description. Order, status and code are final and package-visible, so code in this package reads
 * them directly, for example result.order.
 */
package com.peldetro.sdk.doctor;

/**
 * 状态检测结果
 */
public final class InspectResult {
    final OrderType order;
    final OrderStatus status;
    final CompleteCode result;
    String description;

    public InspectResult(OrderType order, OrderStatus status, CompleteCode result, String description) {
        this.order = order;
        this.status = status;
        this.result = result;
        this.description = description;
    }

    public OrderType getOrder() {
        return order;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public CompleteCode getResult() {
        return result;
    }

    /**
     * Returns an empty string rather than null, so callers can parse or measure the text without a
     * null check. toString still prints the raw field.
     */
    public String getDescription() {
        if (this.description == null) return "";
        return description;
    }

    @Override
    public String toString() {
        return "InspectResult{" +
                "order=" + order +
                ", status=" + status +
                ", result=" + result +
                ", description='" + description + '\'' +
                '}';
    }
}
