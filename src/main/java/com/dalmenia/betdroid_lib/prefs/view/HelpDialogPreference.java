/*
 * Help preference whose dialog can be opened from code and whose closing is reported to one
 * optional dismiss listener. performShowDialog calls showDialog with no saved state.
 * onDialogClosed forwards to the listener whether or not the result was positive.
 */
package com.dalmenia.betdroid_lib.prefs.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.dalmenia.betdroid_lib.ui.prefence.HelpPreference;

public class HelpDialogPreference extends HelpPreference {
    /**
     * Holds a single listener; setting a new one replaces the old one, and null turns the callback
     * off.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    public HelpDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void performShowDialog() {
        showDialog(null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (mOnDismissListener != null) {
            // The listener is called with a null dialog argument, so it cannot use that parameter.
            mOnDismissListener.onDismiss(null);
        }
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return mOnDismissListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

}
