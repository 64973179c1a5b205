/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which is not
 * served from Maven Central. It sends nothing: it records the events and user properties it is
 * given while collection is on, one instance per application, for a run or test to read.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private final Context mApp;
    private boolean mEnabled = true;
    private final List<Pair<String, Bundle>> mEvents = new ArrayList<>();
    private final Map<String, String> mUserProperties = new HashMap<>();

    private FirebaseAnalytics(Context app) {
        mApp = app;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new FirebaseAnalytics(app);
        }
        return sInstance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public synchronized void logEvent(String name, Bundle params) {
        if (mEnabled) {
            mEvents.add(Pair.create(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    public synchronized void setUserProperty(String name, String value) {
        if (mEnabled) {
            // A null value is kept here as a key mapped to null, whereas Firebase removes the user
            // property; names are not checked for length or reserved prefixes either.
            mUserProperties.put(name, value);
        }
    }

    /** The events logged so far, oldest first. */
    public synchronized List<Pair<String, Bundle>> getEvents() {
        return new ArrayList<>(mEvents);
    }

    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(mUserProperties);
    }
}
