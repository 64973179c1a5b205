/*
 * Both POST calls go through one private post helper. It builds the URL from AdManager2.serverUrl
 * plus a path, sends a JSON body and returns the body of a 200 answer. Every failure ends in the
 * callback's onFailure rather than being thrown: a missing address, a bad status or a reply that
 * can't be parsed.
 */
package com.peldetro.sdk.request;

import android.content.Context;

import com.peldetro.config.AppConfig;
import com.peldetro.sdk.ads.core.AdConfig;
import com.peldetro.sdk.bid.model.BidResult;
import com.peldetro.sdk.manager.config.AdManager2;
import com.peldetro.sdk.request.callback.BidCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bids through the SDK backend at the settings' address. Both requests block: callers run them
 * on a background thread, and the callback runs on that thread.
 */
public class BidRequestHelper {

    /**
     * Asks the backend to price a bid for the config's bid unit with the network's bidder token.
     */
    public static void requestBid(Context context, String token, AdConfig adConfig, BidCallback<BidResult> callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("token", token);
            body.put("unit", adConfig.bidUnit);
            body.put("placement", adConfig.placementId);
            body.put("app", context.getPackageName());
            // The reply must be a JSON object; anything else throws a JSONException, which is
            // handled below. An exception thrown by onSuccess itself is also caught and passed to
            // onFailure.
            callback.onSuccess(new BidResult(new JSONObject(post("/bid", body.toString()))));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Sends a network's own bid (body {"d":[{request id key, type: price}]}) for the backend to
     * decide; the answer is "win" or "loss". bidUnit comes URL-encoded.
     */
    public static void reportBid(Context context, String body, String type, String bidUnit, BidCallback<String> callback) {
        try {
            // type and bidUnit are appended to the query as given, and the reply text goes to
            // onSuccess unchanged.
            callback.onSuccess(post("/bid/report?t=" + type + "&u=" + bidUnit, body));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    private static String post(String path, String body) throws IOException {
        String server = AdManager2.getInstance().serverUrl;
        if (server == null) {
            // Thrown as an IOException so both callers report it through onFailure.
            throw new IOException("no backend address in the settings");
        }
        // The path is appended directly, so serverUrl should not end with a slash, since every
        // path here starts with one.
        HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            // 10 s to connect and 10 s per read, so a stalled backend fails the request instead of
            // holding the thread indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=" + AppConfig.URL_CHARSET);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(AppConfig.URL_CHARSET));
            }
            // Any status other than 200, other 2xx codes included, counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("backend answered " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                return buf.toString(AppConfig.URL_CHARSET);
            }
        } finally {
            // Runs on every exit, including the failures above.
            conn.disconnect();
        }
    }
}
