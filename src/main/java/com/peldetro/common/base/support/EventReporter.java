/*
 * One shared reporter makes an Event per name. params replaces any earlier map, and send builds
 * the form body on the caller's thread, then posts it from the scheduler's background thread. The
 * backend address is read at send time, so events sent before it is set are only logged, not
 * queued. Failures and non-200 answers are logged and never reach the caller.
 */
package com.peldetro.common.base.support;

import android.text.TextUtils;

import com.peldetro.base.common.util.MainThreadScheduler;
import com.peldetro.common.util.Logger;
import com.peldetro.sdk.manager.config.AdManager2;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the SDK's events to its backend: {@code getInstance().event(name).params(map).send()}
 * posts the form event=name&amp;key=value... (null values left out) to the settings' backend
 * address + {@link #PATH}, in the background. Without a backend address events are only logged.
 */
public class EventReporter {
    public static final String PATH = "/event";
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public Event event(String name) {
        return new Event(name);
    }

    public static class Event {
        private final String name;
        /**
         * Null until params is called; send then posts only the event name.
         */
        private Map<String, String> params;

        Event(String name) {
            this.name = name;
        }

        public Event params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public void send() {
            final String server = AdManager2.getInstance().serverUrl;
            // Names, keys and values are URL-encoded as UTF-8, e.g. the value "a b&c" is sent as
            // "a+b%26c".
            final StringBuilder body = new StringBuilder("event=").append(encode(name));
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getValue() != null) {
                        body.append('&').append(encode(param.getKey())).append('=').append(encode(param.getValue()));
                    }
                }
            }
            if (TextUtils.isEmpty(server)) {
                Logger.debug("EventReporter, no backend: " + body);
                return;
            }
            // The body is finished before the hand-off, so later changes to the params map don't
            // affect this send.
            MainThreadScheduler.runInBackground(new Runnable() {
                @Override
                public void run() {
                    post(server + PATH, body.toString());
                }
            });
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java platforms, so this branch can't be reached in
            // practice.
            throw new IllegalStateException(e);
        }
    }

    private static void post(String address, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Limits connecting and reading to 10 seconds each; the background thread runs one
            // task at a time, so a slow backend delays every later background task.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // The body has to be fully written and closed before this call, which completes the
            // request and reads the status.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.warn("EventReporter " + address + " answered " + code);
            }
        } catch (Exception e) {
            Logger.warn("EventReporter " + address + " failed: " + e);
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, releasing the connection.
                connection.disconnect();
            }
        }
    }
}
