/*
 * Static URL helpers for portal navigation. It detects login or session-expired pages by their
 * path, detects "nosso" URLs, normalises URI schemes and compares URIs. sessionExpired combines
 * noSsoURL and requireLoginURL: when either matches, it posts a logout to the application handler.
 * It returns false in every case.
 */
package com.dalmenia.betdroid_lib.portal;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.common_lib.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Portal {
    public final static String NO_SSO = "nosso";

    /**
     * Paths are prefixed with the language prefix read once at class load. For example, a prefix
     * of "en" gives "/en/portal/login", so a later change of language does not update the list.
     */
    private final static List<String> PATH_PATTERNS_SESSION_EXPIRED;

    static {
        List<String> patterns = new ArrayList<>();
        String languagePrefix = BwinLanguage.getLanguagePrefix();
        patterns.add(String.format("/%s/portal/login/index", languagePrefix));
        patterns.add(String.format("/%s/portal/login", languagePrefix));
        patterns.add(String.format("/%s/portal", languagePrefix));
        patterns.add(String.format("/%s/mobilelogin", languagePrefix));
        patterns.add(String.format("/%s/mobilelogin/login", languagePrefix));
        PATH_PATTERNS_SESSION_EXPIRED = Collections.unmodifiableList(patterns);
    }

    /**
     * The logged-in check runs inside the posted Runnable, so it reflects the state when the
     * handler runs, not when this method is called.
     */
    public static boolean sessionExpired(@NonNull final Context context, @NonNull String url) {
        if (noSsoURL(url)) {
            BetdroidApplication.instance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (Authorize.instance().isLoggedIn()) {
                        Authorize.instance().logout(context);
                    }
                }
            });
            return false;
        }
        if (requireLoginURL(url)) {
            BetdroidApplication.instance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (Authorize.instance().isLoggedIn()) {
                        Authorize.instance().logout(context);
                    }
                }
            });
        }
        return false;
    }

    public static boolean requireLoginURL(String url) {
        boolean requireLogin = false;
        try {
            URI uri = new URI(url);
            String path = uri.getPath();
            if (path == null)
                return false;
            // Only a single trailing slash is stripped, so "/" becomes an empty path that matches
            // no pattern.
            if (path.length() > 0 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            for (String item : PATH_PATTERNS_SESSION_EXPIRED) {
                if (path.equalsIgnoreCase(item)) {
                    requireLogin = true;
                    break;
                }
            }
        } catch (URISyntaxException ex) {
            Logger.e(ex);
        }
        return requireLogin;
    }

    public static Uri buildNormalizedSchemeUri(@NonNull String url) {
        Uri uri = Uri.parse(url);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Based on normalizeScheme impl.
            String scheme = uri.getScheme();
            if (scheme == null) return uri;  // give up
            String lower = scheme.toLowerCase(Locale.ROOT);
            if (scheme.equals(lower)) return uri;  // no change
            return uri.buildUpon().scheme(lower).build();
        }
        return uri.normalizeScheme();
    }

    public static boolean staticPartsEquals(@NonNull Uri uri1, @NonNull Uri uri2) {
        try {
            // The host comparison is case-sensitive, and query and fragment are ignored. A missing
            // scheme, host or path throws inside this expression; the exception is logged and the
            // method returns false.
            return uri1.getScheme().equals(uri2.getScheme()) &&
                    uri1.getHost().equals(uri2.getHost()) &&
                    uri1.getPath().equals(uri2.getPath());
        } catch (Exception e) {
            Logger.e(e);
        }
        return false;
    }

    public static boolean noSsoURL(String url) {
        String[] parts = url.split("://");
        return (parts.length > 1 && parts[1].equalsIgnoreCase(NO_SSO));
    }
}
