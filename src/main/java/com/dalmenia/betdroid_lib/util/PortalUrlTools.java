/*
 * Fills in URL templates: replaces every "XX" with the current language prefix, then optionally
 * appends the session token as a query parameter.
 */
package com.dalmenia.betdroid_lib.util;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.login.Session;

public class PortalUrlTools
{
    @NonNull
    public static String ensureLangId(@NonNull String requestUrl)
    {
        // replaceAll treats "XX" as a regular expression, which matches the literal text, and it
        // replaces every occurrence, not only a language slot.
        String ensureUrl = requestUrl.replaceAll("XX", BwinLanguage.getLanguagePrefix());
        return ensureUrl;
    }

    @NonNull
    public static String ensureSessionKey(@NonNull String requestUrl, boolean addSessionKey)
    {
        // The key is appended with "&", so the URL must already have a query.
        String ensureUrl = (addSessionKey) ? requestUrl.concat("&sessionKey=" + Session.instance().getSsoTokenString()) : requestUrl;
        return ensureUrl;
    }

    @NonNull
    public static String ensureRequestUrl(@NonNull String requestUrl, boolean addSessionKey)
    {
        // The language step runs first, so a token containing "XX" is never altered.
        return ensureSessionKey(ensureLangId(requestUrl), addSessionKey);
    }
}
