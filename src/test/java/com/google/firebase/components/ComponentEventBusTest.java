/*
 * Checks ComponentEventBus. Events published before the first flushPendingEvents are held and then
 * replayed in publish order by that flush. Later events go straight to each subscriber's executor,
 * which is the bus's own executor when the subscription names none. unsubscribe stops delivery.
 * Every delivery passes through a QueueExecutor, so a test can see which executor received a task
 * and run it when it chooses.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class ComponentEventBusTest {

    /** Runs each task when asked, so a test sees which executor a delivery went through. */
    private static class QueueExecutor implements Executor {
        final List<Runnable> tasks = new ArrayList<>();

        @Override
        public void execute(Runnable command) {
            tasks.add(command);
        }

        void runAll() {
            // Walks a copy so that a task which queues another does not change the list being
            // iterated; the clear afterwards also drops tasks queued during this run, so those
            // never run.
            for (Runnable task : new ArrayList<>(tasks)) {
                task.run();
            }
            tasks.clear();
        }
    }

    private final QueueExecutor busExecutor = new QueueExecutor();
    private final ComponentEventBus bus = new ComponentEventBus(busExecutor);
    private final List<String> received = new ArrayList<>();
    private final EventHandler<String> handler = event -> received.add(event.getPayload());

    @Test
    public void eventsAreHeldUntilFlushThenDeliveredInOrder() {
        bus.subscribe(String.class, handler);
        bus.publish(new Event<>(String.class, "a"));
        bus.publish(new Event<>(String.class, "b"));
        // Running the executor before the flush shows that nothing had been handed to it yet.
        busExecutor.runAll();
        assertTrue(received.isEmpty());

        bus.flushPendingEvents();
        busExecutor.runAll();
        assertEquals(Arrays.asList("a", "b"), received);

        // Only the first flush replays anything.
        bus.flushPendingEvents();
        busExecutor.runAll();
        assertEquals(2, received.size());
    }

    @Test
    public void laterEventsGoStraightToEachSubscribersOwnExecutorByType() {
        QueueExecutor own = new QueueExecutor();
        List<Integer> numbers = new ArrayList<>();
        // Flushing up front switches the bus to direct delivery, so each publish below hands a
        // task to an executor at once.
        bus.flushPendingEvents();
        bus.subscribe(String.class, own, handler);
        bus.subscribe(Integer.class, event -> numbers.add(event.getPayload()));

        bus.publish(new Event<>(String.class, "c"));
        bus.publish(new Event<>(Integer.class, 7));
        // "c" went to the executor given with its subscription and 7 went to busExecutor because
        // its subscription named none, so each queue holds one task.
        assertEquals(1, own.tasks.size());
        assertEquals(1, busExecutor.tasks.size());
        own.runAll();
        busExecutor.runAll();
        assertEquals(Arrays.asList("c"), received);
        assertEquals(Arrays.asList(7), numbers);
    }

    @Test
    public void unsubscribeStopsDelivery() {
        bus.flushPendingEvents();
        bus.subscribe(String.class, handler);
        bus.unsubscribe(String.class, handler);
        // Unsubscribing from a type that has no subscribers must not throw.
        bus.unsubscribe(Long.class, event -> { });

        bus.publish(new Event<>(String.class, "d"));
        busExecutor.runAll();
        assertTrue(received.isEmpty());
    }
}
