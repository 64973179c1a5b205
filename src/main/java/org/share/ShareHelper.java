/*
 * Builds a store-page link for this app whose referrer carries the share index, and sends it as
 * plain text to the Facebook app only.
 */
package org.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares the game to the Facebook app: the game's store page, its referrer naming the game's
 * share point idx, so the installs it brings can be told apart.
 */
public class ShareHelper {

    /** The Facebook app, which FennoTorSdk.checkFacebookExist looks for. */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static void shareToFacebook(Activity activity, int idx) {
        // appendQueryParameter encodes the & and = inside the referrer, so idx 2 yields a single
        // referrer parameter ending in share_2.
        String link = Uri.parse("https://play.google.com/store/apps/details").buildUpon()
                .appendQueryParameter("id", activity.getPackageName())
                .appendQueryParameter("referrer", "utm_source=facebook&utm_content=share_" + idx)
                .build().toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        // setPackage limits the intent to that one app. If nothing in it handles ACTION_SEND,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(intent);
    }
}
