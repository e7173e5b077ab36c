/*
 * A TextView that shows an icon as a character of the typeface from FontIconSelector, at 24 dip
 * and anchored bottom-centre, with setIconCode putting the given code in as its text.
 */
package com.dalmenia.betdroid_lib.carousel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.util.FontIconSelector;

public class IconView extends TextView implements Icon
{
    public IconView(Context context)
    {
        super(context);
        initialize();
    }

    public IconView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public IconView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }

    @Override
    public void setIconCode(String code)
    {
        setText(code);
    }

    /**
     * Every constructor runs this, so all three ways of building the view give the same look.
     */
    private void initialize()
    {
        this.setTypeface(FontIconSelector.getUsedTypeface(getContext()));
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        this.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
