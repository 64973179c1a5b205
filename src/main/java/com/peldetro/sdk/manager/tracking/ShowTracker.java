/*
 * A single volatile slot shared across threads; AdManager2.onPause reads it to decide whether a
 * pause moves appStatus from 0 to 1.
 */
package com.peldetro.sdk.manager.tracking;

/**
 * Holds the key of the ad whose opening is being tracked (null when none). While one is tracked,
 * a pause of the app counts as the ad's activity coming up.
 */
public class ShowTracker {
    private static final ShowTracker INSTANCE = new ShowTracker();
    private volatile String current;

    public static ShowTracker getInstance() {
        return INSTANCE;
    }

    public void setCurrent(String adKey) {
        current = adKey;
    }

    public String getCurrent() {
        return current;
    }
}
