/*
 * Reads and writes longs in one private preferences file for the SDK. A key never written reads as
 * 0, and putLong writes through apply, which updates memory now and disk later.
 */
package com.peldetro.common.base.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own shared preferences.
 */
public class Prefs {
    private static final String NAME = "openup_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
