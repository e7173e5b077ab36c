/*
 * Check box preference that differs from the platform one only in that its title may wrap over
 * several lines, which is applied on every bind.
 */
package com.dalmenia.betdroid_lib.prefs.view;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.dalmenia.betdroid_lib.util.UiHelper;

public class MultilineCheckboxPreference extends CheckBoxPreference {
    public MultilineCheckboxPreference(Context context) {
        super(context);
    }

    public MultilineCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultilineCheckboxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Runs after the parent binding, so the title view already exists and holds its text.
        UiHelper.makePreferenceTitleMultiline(view);
    }
}
