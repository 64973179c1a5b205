/*
 * Two accessors, first and second, pass the group "banner" and 1 or 2 to StringSettings.get and
 * return its answer unchanged.
 */
package com.peldetro.config;

/** Holds the banner group of AppConfig's strings: each ordinal reads its key in StringSettings. */
final class BannerStrings {

    private static final String GROUP = "banner";

    private BannerStrings() {
    }

    static String first() {
        return StringSettings.get(GROUP, 1);
    }

    static String second() {
        return StringSettings.get(GROUP, 2);
    }
}
