/*
 * Toggle drawn as an icon-font glyph, showing one character when checked and another when not. The
 * view takes its own click listener to flip the state, and setChecked redraws the glyph and
 * notifies an optional OnCheckedChangeListener.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Checkbox like view based on font
 */
public class BetCheckbox extends FontIconTextView {

    /**
     * Starts false, so init shows the unchecked glyph.
     */
    private boolean isChecked;

    private OnCheckedChangeListener onCheckedChangeListener;

    public BetCheckbox(Context context) {
        super(context);
        init(context);
    }

    public BetCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        updateFontCharacter();

        // Calls super directly because this class's own override refuses every outside click
        // listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!isChecked);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // An outside listener would replace the toggling one, so every call throws regardless of
        // its argument.
        throw new IllegalAccessError("OnClick listener already used for internal logic, use setOnCheckedChangeListener instead");
    }

    /**
     * Should be checked or not
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Check/uncheck view
     */
    public void setChecked(boolean checked) {
        // Repeated values return early, so the listener hears only real changes and is never
        // called from init.
        if (this.isChecked == checked) {
            return;
        }
        this.isChecked = checked;

        updateFontCharacter();

        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, isChecked);
        }
    }

    /**
     * Set on checked listener
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    private void updateFontCharacter() {
        setText(isChecked ? "\uea32" : "\uea31");
    }

    /**
     * Get notified about updated checked state
     */
    public interface OnCheckedChangeListener {
        /**
         * Will be invoked each time on state change
         */
        void onCheckedChanged(View checkbox, boolean isChecked);
    }
}
