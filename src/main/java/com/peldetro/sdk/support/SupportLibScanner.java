/*
 * Asks a class loader for one marker class per listed library and collects the names of the
 * libraries whose class can't be found. Until release the app context's loader is searched. After
 * release the context is null and scan falls back to this class's own loader.
 */
package com.peldetro.sdk.support;

import android.content.Context;

/**
 * Looks on the app's class path for the support libraries the SDK uses.
 */
public final class SupportLibScanner {
    /** One class per library: the library's name, then the class that stands for it. */
    private static final String[][] LIBRARIES = {
            {"androidx.core", "androidx.core.content.ContextCompat"},
            {"androidx.annotation", "androidx.annotation.GuardedBy"},
            {"play-services-basement", "com.google.android.gms.common.internal.Preconditions"},
    };

    private Context context;

    public SupportLibScanner(Context context) {
        this.context = context;
    }

    /**
     * @return the missing libraries' names, comma separated; "" when none is missing.
     */
    public String scan() {
        ClassLoader loader = context != null ? context.getClassLoader() : getClass().getClassLoader();
        StringBuilder missing = new StringBuilder();
        for (String[] library : LIBRARIES) {
            try {
                // initialize is false, so the class is only located; its static initializers don't
                // run.
                Class.forName(library[1], false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                // A class that exists but fails to link also counts as missing. The comma goes
                // before every name but the first, so if core and basement are missing the result
                // is "androidx.core,play-services-basement".
                if (missing.length() > 0) missing.append(",");
                missing.append(library[0]);
            }
        }
        return missing.toString();
    }

    /** Drops the context; the scanner is not used after this. */
    public void release() {
        context = null;
    }
}
