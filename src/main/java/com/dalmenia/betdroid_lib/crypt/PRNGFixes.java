package com.dalmenia.betdroid_lib.crypt;

/**
 * Place of the SecureRandom fix for the weak default PRNG of Android 4.1-4.3 (API 16-18). The app
 * needs API 21 or later, whose platform PRNG is sound, so apply has nothing to install.
 */
public final class PRNGFixes {

    private PRNGFixes() {
    }

    public static void apply() {
    }
}
