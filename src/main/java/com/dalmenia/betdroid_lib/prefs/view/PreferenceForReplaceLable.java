/*
 * Preference that passes its summary through a label replacement before binding, but only for the
 * early-payout terms key; any other key binds unchanged.
 */
package com.dalmenia.betdroid_lib.prefs.view;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.dalmenia.betdroid_lib.util.UiHelper;

public class PreferenceForReplaceLable extends Preference {

    public PreferenceForReplaceLable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreferenceForReplaceLable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceForReplaceLable(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        if(!"earlypayout_terms_and_conditions_for_early_payout".equals(getKey())) {
            super.onBindView(view);
            return;
        }
        // The replaced text is stored back as the summary, so every later bind runs the
        // replacement again on the replaced text; the summary must be non-null here.
        setSummary(UiHelper.replaceLabel(getContext(), getSummary().toString()));
        super.onBindView(view);
    }
}
