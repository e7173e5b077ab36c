/*
 * Builds the coloured text shown for a free bet: the main line joins the details and the
 * expiration string with " - ", and the expiration string can also be formatted alone. In both
 * cases the expiration part takes the freebet_banner_countdown colour when getExpirationTime() is
 * below one day's worth of milliseconds.
 */
package com.dalmenia.betdroid_lib.freebet;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.dalmenia.betdroid_lib.R;

class FreebetUiHelper {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int.
     */
    private final static int MILLISECONDS_IN_ONE_DAY = 24 * 60 * 60 * 1000;

    public static SpannableString formatFreebetMainText(Context context, FreeBet freebet) {
        // A bet that is not open shows only its details, with no expiration text or colour.
        if (!freebet.isOpen()) {
            return new SpannableString(freebet.getDetailsString(context));
        }

        String detailText = freebet.getDetailsString(context);
        String remainingText = freebet.getExpirationDateString(context);
        String visualRepresentation = new StringBuilder(detailText)
                .append(" - ")
                .append(remainingText).toString();

        SpannableString spannableVisualRepresentatiom = new SpannableString(visualRepresentation);
        if (freebet.getExpirationTime() < MILLISECONDS_IN_ONE_DAY) {
            int color = context.getResources().getColor(R.color.freebet_banner_countdown);
            int gapLength = " - ".length();
            // The span starts after the details and the separator: for details "ABC" it starts at
            // 3 + 3 = 6 and runs to the end, so it covers exactly the expiration text.
            spannableVisualRepresentatiom.setSpan(new ForegroundColorSpan(color),
                    detailText.length() + gapLength, visualRepresentation.length(), 0);
        }
        return spannableVisualRepresentatiom;
    }

    public static SpannableString formatFreebetExpirationDateText(Context context, FreeBet freebet) {
        String dateText = freebet.getExpirationDateString(context);
        SpannableString spannableDate = new SpannableString(dateText);
        if (freebet.getExpirationTime() < MILLISECONDS_IN_ONE_DAY) {
            int color = context.getResources().getColor(R.color.freebet_banner_countdown);
            spannableDate.setSpan(new ForegroundColorSpan(color), 0, dateText.length(), 0);
        }
        return spannableDate;
    }

}
