/*
 * Stores the user's privacy answer as the enum's ordinal in the SDK's preferences and reads it
 * back, falling back to Unknown for any out-of-range number. The notice is needed only while the
 * answer is Unknown and the first locale's country is in the fixed list.
 */
package com.peldetro.common.util;

import android.content.Context;
import android.os.LocaleList;

import com.peldetro.common.base.support.Prefs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The user's answer to the privacy notice, and whether the notice must be shown before an ad.
 */
public class PrivacyUtils {
    private static final String KEY_STATUS = "access_privacy_info_status";

    /** Countries (EEA and the UK) where the notice is asked for before ads are shown. */
    private static final Set<String> NOTICE_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS",
            "LI", "NO", "GB"));

    /**
     * Saved by ordinal, so reordering or inserting constants changes the meaning of answers
     * already stored.
     */
    public enum PrivacyInfoStatus {
        UPAccessPrivacyInfoStatusUnknown,
        UPAccessPrivacyInfoStatusAccepted,
        UPAccessPrivacyInfoStatusDefined
    }

    public static PrivacyInfoStatus getStatus(Context context) {
        // A status never saved reads 0, which is Unknown.
        int ordinal = (int) Prefs.getLong(context, KEY_STATUS);
        PrivacyInfoStatus[] values = PrivacyInfoStatus.values();
        // e.g. a stored 5 is past the three constants and reads as Unknown.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : PrivacyInfoStatus.UPAccessPrivacyInfoStatusUnknown;
    }

    public static void setStatus(Context context, PrivacyInfoStatus status) {
        Prefs.putLong(context, KEY_STATUS, status.ordinal());
    }

    /**
     * The notice is required while the user has not answered it and the device's country is one
     * where it applies.
     */
    public static boolean isPrivacyNoticeRequired(Context context) {
        if (context == null || getStatus(context) != PrivacyInfoStatus.UPAccessPrivacyInfoStatusUnknown) {
            return false;
        }
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        // Only the first, preferred locale is checked, and an empty locale list never requires the
        // notice.
        return !locales.isEmpty() && NOTICE_COUNTRIES.contains(locales.get(0).getCountry());
    }
}
