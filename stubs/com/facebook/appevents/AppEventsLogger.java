/*
 * Stand-in for Facebook's app events logger (com.facebook.appevents.AppEventsLogger). The served
 * facebook-core AAR can't run with this app's manifest (it names no Facebook app id, so newLogger
 * throws that the SDK is not initialised) and would send to Facebook's servers; see README. This
 * one sends nothing: it records what is logged, per application, for a run or test to read.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AppEventsLogger {

    /** The name a purchase is recorded under; its amount and currency go into its parameters. */
    public static final String EVENT_PURCHASED = "purchase";

    private static final Map<Context, List<Pair<String, Bundle>>> sLogged = new WeakHashMap<>();

    private final List<Pair<String, Bundle>> mEvents;

    private AppEventsLogger(List<Pair<String, Bundle>> events) {
        mEvents = events;
    }

    public static synchronized AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(logOf(context));
    }

    public void logEvent(String eventName, Bundle parameters) {
        mEvents.add(Pair.create(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        // Keys of this stub: the SDK logs the amount as the event's value to sum and the currency
        // as a parameter of its own.
        params.putString("amount", purchaseAmount.toPlainString());
        params.putString("currency", currency.getCurrencyCode());
        mEvents.add(Pair.create(EVENT_PURCHASED, params));
    }

    /** What the application's loggers have logged so far, oldest first. */
    public static synchronized List<Pair<String, Bundle>> getLoggedEvents(Context context) {
        // The SDK has no such reader.
        synchronized (logOf(context)) {
            return new ArrayList<>(logOf(context));
        }
    }

    private static synchronized List<Pair<String, Bundle>> logOf(Context context) {
        Context app = context.getApplicationContext();
        List<Pair<String, Bundle>> events = sLogged.get(app);
        if (events == null) {
            events = Collections.synchronizedList(new ArrayList<Pair<String, Bundle>>());
            sLogged.put(app, events);
        }
        return events;
    }
}
