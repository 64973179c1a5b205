/*
 * Reports whether the active network is connected, answering false when any step is missing: no
 * context, no connectivity service, or no active network.
 */
package com.peldetro.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * True when the device has a connected network. A null context gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network can be active while still connecting, so isConnected is checked as well.
        return info != null && info.isConnected();
    }
}
