/*
 * Static entry point for the SDK. init stores the given activity as the shared context, loads
 * SdkSettings with it and hands the result to AdManager2, and the lifecycle calls then forward to
 * the same manager. The stored context also backs isChild, so init must run before that check can
 * read preferences. Privacy status updates take their own context instead.
 */
package com.peldetro.sdk;

import android.app.Activity;
import android.content.Context;

import com.peldetro.common.util.PrivacyUtils;
import com.peldetro.sdk.manager.config.AdManager2;
import com.peldetro.sdk.manager.settings.SdkSettings;

/**
 * The SDK's start: keeps the game's activity as the SDK's context and loads the SDK settings
 * (see {@link SdkSettings} for the file and how to point it elsewhere).
 */
public class OpenUpSDK {
    /** SharedPreferences the app's privacy answers are kept in. */
    static final String PREFS = "openup_sdk";
    static final String KEY_CHILD = "is_child";

    private static Context context;

    /**
     * The answer to the privacy notice shown before an ad.
     */
    public interface OpenUpAccessPrivacyInfoStatusCallBack {
        void onAccessPrivacyInfoAccepted();

        void onAccessPrivacyInfoDefined();
    }

    public static void init(Activity activity) {
        // The activity itself is kept in a static field, not its application context. getContext
        // and isChild both read it from there.
        context = activity;
        AdManager2.getInstance().onSettingsLoaded(SdkSettings.getInstance().load(activity));
    }

    public static Context getContext() {
        return context;
    }

    /** The app's activity came to the front. */
    public static void onResume() {
        AdManager2.getInstance().onResume();
    }

    /** The app's activity left the front. */
    public static void onPause() {
        AdManager2.getInstance().onPause();
    }

    public static void updateAccessPrivacyInfoStatus(Context context, PrivacyUtils.PrivacyInfoStatus status) {
        PrivacyUtils.setStatus(context, status);
    }

    /** Whether the user is a child (COPPA), as kept in the SDK's preferences. */
    public static boolean isChild() {
        // Before init there is no context, so this answers false without touching preferences. An
        // unset flag also reads as false.
        return context != null
                && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CHILD, false);
    }
}
