/*
 * Maps a deep link URI to an action by its authority or host. It returns null only when there is
 * no URI or no authority. Unmatched or failed mappings fall back to UnknownAction.
 */
package com.dalmenia.betdroid_lib.deeplinking.actions;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class DeepLinkActionFactory
{
    private DeepLinkActionFactory()
    {
        // prevent instantiation
    }

    public static DeepLinkAction getInstance(Uri actionUri)
    {

        if (actionUri == null || actionUri.getAuthority() == null)
        {
            return null;
        }
        
        // The string form is trimmed and parsed again, so surrounding whitespace does not spoil
        // the match.
        DeepLinkAction deepLinkActionOfScreen = mapUriToDeepLinkAction(Uri.parse(actionUri.toString().trim()));
        if (deepLinkActionOfScreen == null)
        {
            // Unrecognised links still get an action, so the task runs and finishes the activity.
            deepLinkActionOfScreen = new UnknownAction();
        }
        
        return deepLinkActionOfScreen;     
    }

    public static DeepLinkAction invalidActionMock()
    {
        return new UnknownAction();
    }

    private static DeepLinkAction mapUriToDeepLinkAction(Uri actionUri)
    {
        // Authority checks here ignore case, but the navigation check below compares getHost()
        // with exact case.
        if("evasiondomain".equalsIgnoreCase(actionUri.getAuthority())) {
            return new EvasionDomainAction(actionUri);
        }

        if("slider".equalsIgnoreCase(actionUri.getAuthority())) {
            return new SliderAction(actionUri);
        }

        if (actionUri.getHost().equals("navigation")) {

            try {
                String string = getAppsFlyerOnelinkUrl(actionUri);

                return new WrapperAction(string);

            } catch (Exception e) {
                e.printStackTrace();
                // Returning null on failure makes getInstance substitute an UnknownAction.
                return null;
            }
        }

        return null;
    }

    public static String getAppsFlyerOnelinkUrl(Uri actionUri) throws UnsupportedEncodingException {

        String appsFlyerUrl = actionUri.getQueryParameter("scheme")
                + "://"
                + actionUri.getQueryParameter("url");

        appsFlyerUrl = URLDecoder.decode(appsFlyerUrl, "UTF-8");

        return appsFlyerUrl;

    }
}
