package com.dalmenia.betdroid_lib.pos.sitecore;

/**
 * Marker for parsed SiteCore answers (Fields or Items).
 */
public interface ISitecore {
}
