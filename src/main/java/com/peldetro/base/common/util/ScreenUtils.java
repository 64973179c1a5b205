/*
 * Gives the display width in pixels as decimal text, e.g. 1080 becomes "1080".
 */
package com.peldetro.base.common.util;

import android.content.Context;

public class ScreenUtils {
    /** The screen's width in pixels, as text. */
    public static String getScreenSize(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
    }
}
