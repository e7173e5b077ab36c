/*
 * Help preference for the early-payout page that also sets its summary each time its row view is
 * bound. The summary comes from the string_empty resource rendered as HTML, and the web dialog
 * itself comes from the parent.
 */
package com.dalmenia.betdroid_lib.prefs.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import com.dalmenia.betdroid_lib.R;

public class HelpDialogEarlyPayoutWithSummary extends HelpDialogEarlypayout {
    public HelpDialogEarlyPayoutWithSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpDialogEarlyPayoutWithSummary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBindView(View view) {
        // The summary is set before super.onBindView so that the parent's binding shows the new
        // text.
        setSummary(Html.fromHtml(getContext().getString(R.string.string_empty)));
        super.onBindView(view);
    }
}
