package com.peldetro.common.base.support;

import android.text.TextUtils;

import com.peldetro.base.common.util.MainThreadScheduler;
import com.peldetro.common.util.Logger;
import com.peldetro.sdk.manager.config.AdManager2;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's events to its backend: {@code getInstance().event(name).params(map).send()}
 * posts {"event": name, "params": {...}} to the settings' backend address + {@link #PATH}, in the
 * background. Without a backend address events are only logged.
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
            final JSONObject body = new JSONObject();
            try {
                body.put("event", name);
                body.put("params", new JSONObject(params != null ? params : new HashMap<String, String>()));
            } catch (Exception e) {
                Logger.error("EventReporter " + name + ": " + e);
                return;
            }
            if (TextUtils.isEmpty(server)) {
                Logger.debug("EventReporter, no backend: " + body);
                return;
            }
            MainThreadScheduler.runInBackground(new Runnable() {
                @Override
                public void run() {
                    post(server + PATH, body.toString());
                }
            });
        }
    }

    private static void post(String address, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.warn("EventReporter " + address + " answered " + code);
            }
        } catch (Exception e) {
            Logger.warn("EventReporter " + address + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
