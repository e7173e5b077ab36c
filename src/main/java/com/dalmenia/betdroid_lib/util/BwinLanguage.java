package com.dalmenia.betdroid_lib.util;

import android.content.Context;

import com.dalmenia.betdroid_lib.Prefs;

import java.util.Locale;

/**
 * Languages of the offer and their ids and url prefixes. The app language is the one the web lobby
 * last switched to, else the device language.
 */
public enum BwinLanguage {
    ENGLISH(1, "en"),
    GERMAN(2, "de"),
    FRENCH(3, "fr"),
    SPANISH(4, "es"),
    ITALIAN(5, "it"),
    PORTUGUESE(6, "pt"),
    GREEK(7, "el"),
    POLISH(8, "pl"),
    TURKISH(9, "tr"),
    DANISH(10, "da"),
    SWEDISH(11, "sv"),
    RUSSIAN(12, "ru"),
    BULGARIAN(13, "bg"),
    ROMANIAN(14, "ro"),
    HUNGARIAN(15, "hu"),
    CZECH(16, "cs");

    private static final BwinLanguage DEFAULT = ENGLISH;

    private static volatile String sLanguagePrefix = DEFAULT.prefix;

    private final int code;
    private final String prefix;

    BwinLanguage(int code, String prefix) {
        this.code = code;
        this.prefix = prefix;
    }

    /**
     * Url prefix of the current app language, e.g. "en".
     */
    public static String getLanguagePrefix() {
        return sLanguagePrefix;
    }

    /**
     * Prefix of the language with this id; the default language's for an unknown id.
     */
    public static String getPrefixByCode(int code) {
        for (BwinLanguage language : values()) {
            if (language.code == code) {
                return language.prefix;
            }
        }
        return DEFAULT.prefix;
    }

    /**
     * Takes the language the web lobby chose (or the device language) as app language, for the
     * prefix and for LocaleHelper's strings. A language the offer does not have falls back to the
     * default one.
     */
    public static void updateLocale(Context context) {
        String language = Prefs.getWebLangPref(context);
        if (StringHelper.isEmptyString(language)) {
            language = Locale.getDefault().getLanguage();
        }
        String prefix = DEFAULT.prefix;
        for (BwinLanguage bwinLanguage : values()) {
            if (bwinLanguage.prefix.equalsIgnoreCase(language)) {
                prefix = bwinLanguage.prefix;
                break;
            }
        }
        sLanguagePrefix = prefix;
        LocaleHelper.setCurrentLanguage(prefix);
    }
}
