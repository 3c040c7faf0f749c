/*
 * Wraps the locale read when getInstance is called. Each call builds a new object, so a later
 * configuration change shows only in instances created after it.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;

import java.util.Locale;

/**
 * Language and country of the app's current configuration. The constants name the locales that
 * use the Chinese month-day date pattern.
 */
public class LocaleUtils {
    /**
     * Lower-case to match getLanguage, while the country constants are upper-case like getCountry.
     */
    public static final String LANGUAGE_MATCH = "zh";
    public static final String COUNTRY_MATCH_1 = "CN";
    public static final String COUNTRY_MATCH_2 = "TW";

    private final Locale locale;

    private LocaleUtils(Locale locale) {
        this.locale = locale;
    }

    public static LocaleUtils getInstance(Context context) {
        return new LocaleUtils(context.getResources().getConfiguration().locale);
    }

    public String getLanguage() {
        return locale.getLanguage();
    }

    public String getCountry() {
        return locale.getCountry();
    }
}
