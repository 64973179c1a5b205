/*
 * Stand-in for the maio SDK: started with a media id, it readies a zone for a non-empty zone id
 * (canShow) and shows it, reporting open, a finished view and close; on the main looper.
 */
package jp.maio.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class MaioAds {
    private static String mediaId;
    private static MaioAdsListener listener;
    private static final Set<String> ready = new HashSet<>();

    public interface MaioAdsListener {
        void onChangedCanShow(String zoneId, boolean canShow);

        void onFailed(String reason, String zoneId);

        void onOpenAd(String zoneId);

        void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId);

        void onClickedAd(String zoneId);

        void onClosedAd(String zoneId);
    }

    public static void init(Context context, String id, MaioAdsListener l) {
        mediaId = id;
        listener = l;
    }

    public static void load(final String zoneId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The fill rests only on non-empty ids, and nothing is requested, whereas maio fetches
            // zone ads from its servers.
            if (TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(zoneId)) {
                listener.onFailed("NETWORK_NOT_READY", zoneId);
            } else {
                ready.add(zoneId);
                listener.onChangedCanShow(zoneId, true);
            }
        });
    }

    public static boolean canShow(String zoneId) {
        return ready.contains(zoneId);
    }

    public static void show(final String zoneId) {
        ready.remove(zoneId);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpenAd(zoneId);
            // Every view reports a fixed play time of 30 out of 30 and is never skipped, whereas
            // maio reports the actual play time and skips.
            listener.onFinishedAd(30, false, 30, zoneId);
            listener.onClosedAd(zoneId);
        });
    }
}
