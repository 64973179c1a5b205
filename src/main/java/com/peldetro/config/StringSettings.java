/*
 * Loads the string resource once, at class initialization, into a shared Properties table that get
 * then answers group-and-ordinal lookups from.
 */
package com.peldetro.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The string-settings resource that the holders ServerStrings ... BannerStrings read: one key per
 * group and ordinal ("server.1" ... "banner.2"), loaded once from the class path.
 */
final class StringSettings {

    static final String RESOURCE = "/com/peldetro/config/strings.properties";

    static final Properties values = new Properties();

    static {
        try (InputStream in = StringSettings.class.getResourceAsStream(RESOURCE)) {
            // If the resource is not on the class path, the table stays empty and every get
            // returns its default.
            if (in != null) {
                values.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private StringSettings() {
    }

    static String get(String group, int ordinal) {
        // The key is the group, a dot, then the ordinal: get("server", 3) looks up "server.3".
        // When nothing matches, the fallback replaces null.
        return values.getProperty(group + "." + ordinal, "");
    }
}
