/*
 * Stand-in for the gamejoy ad manager (com.gamejoy.manager.AdManager), a publisher's ad library
 * that cannot be had here. A show reports its events on the main looper, as an ad network would:
 * a full-screen ad opens and closes, a video opens, rewards and closes. The reports are kept in
 * order for a run or test to read.
 */
package com.gamejoy.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdManager {

    private static final List<String> sReports = Collections.synchronizedList(new ArrayList<String>());

    public static void showMobFullAd() {
        report("full", "open", "close");
    }

    public static void showVideo() {
        report("video", "open", "reward", "close");
    }

    /** What the shows reported so far, as "ad:event" (e.g. "video:reward"), oldest first. */
    public static List<String> getReports() {
        synchronized (sReports) {
            return new ArrayList<>(sReports);
        }
    }

    private static void report(final String ad, final String... events) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String event : events) {
                    sReports.add(ad + ":" + event);
                }
            }
        });
    }
}
