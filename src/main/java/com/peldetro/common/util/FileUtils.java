/*
 * Small file and resource checks that treat missing input as absent: an empty path or a null
 * context gives false or 0.
 */
package com.peldetro.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class FileUtils {

    /** True if a file or folder exists at {@code path}. */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * How many resources of {@code type} (e.g. "raw") are named {@code name} in the app's package:
     * 1 or 0. A null context counts none.
     */
    public static int countResource(Context context, String type, String name) {
        if (context == null) return 0;
        // getIdentifier returns 0 when no resource matches; that maps to 0, and any found id maps
        // to 1.
        return context.getResources().getIdentifier(name, type, context.getPackageName()) != 0 ? 1 : 0;
    }
}
