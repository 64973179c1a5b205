/*
 * Ten fixed lookups into the shared string table under the message group. Each method's ordinal is
 * appended after a dot, so ninth() asks StringSettings for "message.9".
 */
package com.peldetro.config;

/** Holds the message group of AppConfig's strings: each ordinal reads its key in StringSettings. */
final class MessageStrings {

    /**
     * Only the prefix differs between this class and its sibling holders. The key scheme and the
     * fallback on an absent key both come from StringSettings.
     */
    private static final String GROUP = "message";

    private MessageStrings() {
    }

    static String first() {
        return StringSettings.get(GROUP, 1);
    }

    static String second() {
        return StringSettings.get(GROUP, 2);
    }

    static String third() {
        return StringSettings.get(GROUP, 3);
    }

    static String fourth() {
        return StringSettings.get(GROUP, 4);
    }

    static String fifth() {
        return StringSettings.get(GROUP, 5);
    }

    static String sixth() {
        return StringSettings.get(GROUP, 6);
    }

    static String seventh() {
        return StringSettings.get(GROUP, 7);
    }

    static String eighth() {
        return StringSettings.get(GROUP, 8);
    }

    static String ninth() {
        return StringSettings.get(GROUP, 9);
    }

    static String tenth() {
        return StringSettings.get(GROUP, 10);
    }
}
