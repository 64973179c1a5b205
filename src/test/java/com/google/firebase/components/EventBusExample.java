/*
 * Shows the bus holding events until they are flushed, using an executor that runs each task on
 * the calling thread. "first" and "second" print only during flushPendingEvents, after the "held
 * until flush" line. "third" prints during its own publish.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;

import java.util.concurrent.Executor;

/** The README's example: events are held until flushPendingEvents, then delivered. */
public class EventBusExample {

    public static void main(String[] args) {
        Executor direct = Runnable::run;
        ComponentEventBus bus = new ComponentEventBus(direct);
        bus.subscribe(String.class, event -> System.out.println("delivered: " + event.getPayload()));

        bus.publish(new Event<>(String.class, "first"));
        bus.publish(new Event<>(String.class, "second"));
        System.out.println("published two events; held until flush");

        bus.flushPendingEvents();
        bus.publish(new Event<>(String.class, "third"));
    }
}
