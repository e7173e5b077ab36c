package com.dalmenia.betdroid_lib.tracking;

import com.zenvatix.playermetrics.android.sdk.log.Logger;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * class BaseTracker for analytics trackers
 */
public abstract class BaseTracker implements AppTracker {

    private static final String TAG = BaseTracker.class.getCanonicalName();

    protected void handleInnerException(final Exception e) {
        Logger.e(TAG, e);
    }

    protected DecimalFormat decimalFormat() {
        // Locale.UK gives a '.' separator, with exactly two decimals and no grouping, so 1234.5
        // becomes "1234.50". Being an integer instance, it parses only up to the point.
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getIntegerInstance(Locale.UK);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setGroupingUsed(false);
        return decimalFormat;
    }

    /**
     * The default puts the bets as they are into the array; a subclass may build its own entries.
     */
    protected JSONArray buildBetsInfoArray(final List<?> openBetsList) throws JSONException { return new JSONArray(openBetsList); }

}
