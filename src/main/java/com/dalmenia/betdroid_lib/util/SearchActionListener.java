/*
 * Base listener for a search EditText that turns editor actions, a button click and focus changes
 * into two callbacks: entering or leaving edit mode, and submitting the text.
 */
package com.dalmenia.betdroid_lib.util;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public abstract class SearchActionListener implements TextView.OnEditorActionListener, View.OnClickListener, View.OnFocusChangeListener
{
    private EditText mEditText;

    public SearchActionListener(EditText editText)
    {
        mEditText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Accepts a null event, as sent for a soft-keyboard action, or a key-down; the key-up of
        // Enter returns false, so a submit fires once per press.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                UiHelper.hideVirtualKeyboard(v, 0L);
                onSearchEditMode(false);
                onSearchTextCanged();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        UiHelper.hideVirtualKeyboard(mEditText, 0L);
        // Clearing focus lets onFocusChange report leaving edit mode when this object is also
        // registered as the focus listener.
        mEditText.clearFocus();
        onSearchTextCanged();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        onSearchEditMode(hasFocus);
    }

    protected abstract void onSearchEditMode(boolean is);

    protected abstract void onSearchTextCanged();
}
