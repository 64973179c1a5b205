/*
 * Keeps two preference entries per placement key: the day of the last counted show and that day's
 * count. Moving to a new day restarts the count at 0 without any reset step.
 */
package com.peldetro.sdk.manager.rule;

import android.content.Context;

import com.peldetro.common.base.support.Prefs;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.manager.placement.PlacementConfig;

import java.util.Calendar;

/**
 * Counts each placement's shows per day (kept in the SDK's preferences) against its show rule's
 * daily quota.
 */
public class ShowRules {

    /** True when the placement has no quota or today's shows are still under it. */
    public static boolean isAllowed(PlacementConfig config) {
        ShowRule rule = config.getShowRule();
        if (rule == null || rule.getDailyQuota() <= 0) {
            return true;
        }
        // Example: quota 3 with 2 shows today gives 2 < 3, allowed; after the third markShown, 3 <
        // 3 is false.
        return todaysShows(OpenUpSDK.getContext(), config.getKey()) < rule.getDailyQuota();
    }

    public static void markShown(PlacementConfig config) {
        Context context = OpenUpSDK.getContext();
        String key = config.getKey();
        // Read before the day is rewritten: if the stored day is yesterday with 5 shows, this
        // gives 0 and the new count is 1.
        long shows = todaysShows(context, key);
        Prefs.putLong(context, "show_day_" + key, today());
        Prefs.putLong(context, "show_count_" + key, shows + 1);
    }

    private static long todaysShows(Context context, String key) {
        return Prefs.getLong(context, "show_day_" + key) == today()
                ? Prefs.getLong(context, "show_count_" + key) : 0;
    }

    /** The local date as one number, e.g. 2024123 for day 123 of 2024. */
    private static long today() {
        Calendar now = Calendar.getInstance();
        // Day 5 of 2024 gives 2024005; days never exceed 366, so years can't overlap.
        return now.get(Calendar.YEAR) * 1000L + now.get(Calendar.DAY_OF_YEAR);
    }
}
