/*
 * Publish-subscribe bus that routes each event to the handlers registered for its exact type, each
 * on that handler's own executor. Events published before flushPendingEvents are held in a queue.
 * The flush swaps that queue for null under the lock and republishes the events in order, after
 * which publish dispatches at once. The outer map is guarded by the instance lock, while each
 * per-type handler map is concurrent so that dispatch can iterate it outside the lock.
 */
package com.google.firebase.components;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/** Simple thread safe implementation of an event bus. */
class ComponentEventBus implements Publisher, Subscriber {
  private final Executor executor;

  /**
   * Looked up by event.getType() exactly, so handlers for a supertype do not receive subtype
   * events. A type's entry is removed when its last handler unsubscribes.
   */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribers =
      new HashMap<>();

  /**
   * Non-null until the first flush. A null value marks the bus as live, so publish dispatches
   * instead of queueing.
   */
  @GuardedBy("this")
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  ComponentEventBus(Executor executor) {
    this.executor = executor;
  }

  @Override
  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    // Iterates the live ConcurrentHashMap entry set without the lock. A concurrent subscribe or
    // unsubscribe does not throw here, and a handler added mid-loop may or may not receive this
    // event.
    for (Map.Entry<EventHandler<Object>, Executor> entry : getSubscribers(event)) {
      entry.getValue().execute(EventDispatchTask.create(entry, event));
    }
  }

  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(Event<?> event) {
    Map<EventHandler<Object>, Executor> contextSubscribers = subscribers.get(event.getType());
    if (contextSubscribers == null) {
      return Collections.emptySet();
    }
    return contextSubscribers.entrySet();
  }

  @Override
  public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);
    if (!subscribers.containsKey(type)) {
      subscribers.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }
    // Subscribing the same handler again replaces its executor rather than adding a second entry.
    subscribers.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, executor, handler);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    if (!subscribers.containsKey(type)) {
      return;
    }
    ConcurrentHashMap<EventHandler<Object>, Executor> handlers = subscribers.get(type);
    handlers.remove(handler);
    if (handlers.isEmpty()) {
      subscribers.remove(type);
    }
  }

  /**
   * Because pendingEvents is already null when the queued events are republished, they dispatch
   * immediately. A second call finds null and does nothing.
   */
  void flushPendingEvents() {
    Queue<Event<?>> oldPendingEvents = null;
    synchronized (this) {
      if (pendingEvents != null) {
        oldPendingEvents = pendingEvents;
        pendingEvents = null;
      }
    }

    if (oldPendingEvents != null) {
      for (Event<?> event : oldPendingEvents) {
        publish(event);
      }
    }
  }
}
