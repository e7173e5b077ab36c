/*
 * Static checks on the path segments of action URIs. They test for an exact segment count, or a
 * path of alternating name/value segments.
 */
package com.dalmenia.betdroid_lib.deeplinking.actions;

import android.net.Uri;

import com.dalmenia.betdroid_lib.util.StringHelper;

class DeepLinkUriValidator
{
    public static boolean isValidDomainOnlyActionUri(Uri uri)
    {
        return uri != null && uri.getPathSegments() != null && uri.getPathSegments().size() == 0;
    }

    public static boolean isValidOneSegmentActionUri(Uri uri)
    {
        return uri != null && uri.getPathSegments() != null && uri.getPathSegments().size() == 1;
    }

    /**
     * Segments are read as name/value pairs, with names at even indexes matched against parameters
     * in order, ignoring case. A path may be shorter than the list, but not longer than twice its
     * length. With {"GameTypeID"}, /GameTypeID/3 and /gametypeid pass, while /Other/3 and
     * /GameTypeID/3/x fail.
     */
    public static boolean matchSegmentParameters(Uri uri, String[] parameters)
    {
        if (uri == null || uri.getPathSegments() == null || uri.getPathSegments().size() > parameters.length * 2)
        {
            return false;
        }

        for (int i = 0; i < parameters.length; i++)
        {
            final int paramNameIndex = i * 2;
            if (paramNameIndex >= uri.getPathSegments().size())
            {
                break;
            }
            if (!StringHelper.isEqualsIgnoreCase(uri.getPathSegments().get(paramNameIndex), parameters[i]))
            {
                return false;
            }
        }

        return true;
    }
}
