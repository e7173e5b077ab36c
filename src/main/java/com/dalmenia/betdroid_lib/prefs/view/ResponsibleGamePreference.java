/*
 * Preference that, when clicked, opens the settings sub-activity with an extra naming the
 * responsible-gaming helper.
 */
package com.dalmenia.betdroid_lib.prefs.view;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.dalmenia.betdroid_lib.prefs.PrefsSubActivity;

public class ResponsibleGamePreference extends Preference {
    public ResponsibleGamePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();

        Intent i = new Intent(getContext(), PrefsSubActivity.class);
        i.putExtra("sub_activity_helper", "settings_responsable_gaming_helper");
        // The activity is started from the preference's own context.
        getContext().startActivity(i);
    }
}
