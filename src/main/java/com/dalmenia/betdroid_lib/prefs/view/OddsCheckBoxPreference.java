/*
 * Check box preference whose instances share a static group of at most two, where checking one
 * unchecks the other. The pair acts like radio buttons that can both be off. Each constructor adds
 * the new instance to the group, and onClick enforces the exclusion. On bind, the summary gets the
 * brand name substituted and may span up to twelve lines.
 */
package com.dalmenia.betdroid_lib.prefs.view;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;

public class OddsCheckBoxPreference extends CheckBoxPreference {
    /**
     * Shared by all instances; it holds at most two entries, because a third addition clears it
     * first.
     */
    private static ArrayList<OddsCheckBoxPreference> checkboxes = new ArrayList<>();

    public OddsCheckBoxPreference(Context context) {
        super(context);
        addCheckBox(this);
    }

    public OddsCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        addCheckBox(this);
    }

    public OddsCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addCheckBox(this);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        TextView summary = ((TextView) view.findViewById(android.R.id.summary));
        // The brand name is substituted into the bound summary text on every bind.
        summary.setText(UiHelper.replaceBrandName(getContext(), summary.getText().toString()));
        summary.setMaxLines(12);
    }

    @Override
    protected void onClick() {
        super.onClick();
        // Unchecking leaves the other box as it is, so both can end up unchecked.
        if(!isChecked()) {
            return;
        }

        checkAnotherCheckBox(false);
    }

    private void checkAnotherCheckBox(boolean checked) {
        for(OddsCheckBoxPreference checkbox : checkboxes) {
            // This is a reference comparison, so every entry other than this instance is set to
            // the given state.
            if (checkbox != this.getCheckBox()) {
                checkbox.setChecked(checked);
            }
        }
    }

    // Only the two most recently created checkboxes are kept as a group
    private void addCheckBox(final OddsCheckBoxPreference checkBox) {
        // Example: after A and B are created the list is [A, B]; creating C clears it to [C], and
        // creating D then gives [C, D].
        if (checkboxes.size() == 2)
            checkboxes.clear();

        checkboxes.add(checkBox);
    }

    private OddsCheckBoxPreference getCheckBox() {
        return this;
    }

}
