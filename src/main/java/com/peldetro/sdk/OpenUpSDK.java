package com.peldetro.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * The SDK's start: keeps the game's activity as the SDK's context.
 */
public class OpenUpSDK {
    /** SharedPreferences the app's privacy answers are kept in. */
    static final String PREFS = "openup_sdk";
    static final String KEY_CHILD = "is_child";

    private static Context context;

    public static void init(Activity activity) {
        context = activity;
    }

    public static Context getContext() {
        return context;
    }

    /** Whether the user is a child (COPPA), as kept in the SDK's preferences. */
    public static boolean isChild() {
        return context != null
                && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CHILD, false);
    }
}
