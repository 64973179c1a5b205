/*
 * Gives a random UUID per install as the analytics user id. The first call that has an SDK context
 * stores it in private preferences, and later calls return the stored one. The method is
 * synchronized, so two first calls can't each create and store a different id.
 */
package com.peldetro.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldetro.sdk.OpenUpSDK;

import java.util.UUID;

/**
 * The analytics user id: made once, when the SDK first has a context, and kept in the app's
 * preferences from then on.
 */
public final class UserIdProvider {
    private static final String PREFS = "peldetro_analytics";
    private static final String KEY_USER_ID = "user_id";

    /**
     * @return the user id, or "" while the SDK has no context yet
     */
    public static synchronized String getUserId() {
        Context context = OpenUpSDK.getContext();
        if (context == null) return "";
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, "");
        if (userId.isEmpty()) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }
}
