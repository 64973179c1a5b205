/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib.Cocos2dxHelper): only the key-value
 * store that the engine's UserDefault writes, kept in the engine's shared preferences.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {

    /** The preferences file the engine's UserDefault writes. */
    public static final String PREFS_NAME = "Cocos2dxPrefsFile";

    private static SharedPreferences sPrefs;

    static void init(Context context) {
        sPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return sPrefs.getString(key, defaultValue);
    }
}
