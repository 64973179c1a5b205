package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A {@link Runnable} that represents the task of dispatching a single event to a registered event
 * handler in the registry.
 */
final class EventDispatchTask implements Runnable {
  private final Map.Entry<EventHandler<Object>, Executor> entry;
  private final Event<?> event;

  private EventDispatchTask(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
    this.entry = entry;
    this.event = event;
  }

  /**
   * The handler runs on whichever executor was paired with it in the entry that was passed in.
   */
  public static Runnable create(final Map.Entry<EventHandler<Object>, Executor> entry, final Event<?> event) {
    return new EventDispatchTask(entry, event);
  }

  @Override
  public void run() {
    // The handler is read from the entry when the task runs, not when it is created.
    entry.getKey().handle((Event<Object>) event);
  }
}
