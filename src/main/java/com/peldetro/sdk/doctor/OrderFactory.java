/*
 * Builds an InspectRequest for one order type, passing null for its other two arguments.
 */
package com.peldetro.sdk.doctor;

public class OrderFactory{
    public static InspectRequest create(OrderType type){
        return new InspectRequest(type, null, null);
    }
}
