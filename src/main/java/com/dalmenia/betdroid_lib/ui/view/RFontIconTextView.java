/*
 * Shows an icon-font glyph that has three looks: pressed, active and idle. setPressed and
 * setActive both redraw the text, and being pressed outranks the active flag.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class RFontIconTextView extends FontIconTextView
{
    private boolean isActive = false;

    public RFontIconTextView(Context context)
    {
        super(context);
        // Each constructor draws the idle glyph at once, because isActive starts false.
        updateIcon(false);
    }

    public RFontIconTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        updateIcon(false);
    }

    public RFontIconTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        updateIcon(false);
    }

    @Override
    public void setPressed(boolean pressed)
    {
        super.setPressed(pressed);
        updateIcon(pressed);
    }

    private void updateIcon(boolean pressed)
    {
        // Pressed is checked first, so the active glyph is shown only while the view is not
        // pressed.
        String resource = pressed ? "\uea5e" :
                isActive ? "\uea5f" : "\uea5d";
        setText(resource);
    }

    public void setActive(boolean isActive)
    {
        this.isActive = isActive;
        // Redrawn as not pressed, so a change made during a touch shows the active or idle glyph
        // until the next pressed-state change.
        updateIcon(false);
    }

    public boolean isActive()
    {
        return isActive;
    }
}
