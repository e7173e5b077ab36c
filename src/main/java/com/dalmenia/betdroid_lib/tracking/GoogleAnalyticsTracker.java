/*
 * Wraps one Google Analytics tracker, built from the tracking id string resource with uncaught
 * exception reporting turned on. init only creates the singleton early. trackPageName sets the
 * tracker's screen name and sends a screen view hit.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.content.Context;

import com.dalmenia.betdroid_lib.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

public class GoogleAnalyticsTracker {
    private static GoogleAnalyticsTracker instance;

    private final com.google.android.gms.analytics.Tracker tracker;

    /**
     * Later calls reuse the first tracker and ignore their context.
     */
    public static GoogleAnalyticsTracker getInstance(Context context) {
        if ( instance == null ) {
            instance = new GoogleAnalyticsTracker(context);
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    private GoogleAnalyticsTracker(Context context) {
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
        tracker = googleAnalytics.newTracker(context.getString(R.string.google_analytics_tracking_id));
        tracker.enableExceptionReporting(true);
    }
    
    public void trackPageName(String pageName){
        // The screen name stays set on the tracker, so later hits from it carry this name too.
        tracker.setScreenName(pageName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
