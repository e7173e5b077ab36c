/*
 * A row-style button that wires up its text views once inflation finishes: it finds three children
 * by id, sets a fixed text on the arrow and colours the label and arrow black.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;

public class BetProtectorButton extends LinearLayout{

    private TextView mIcon;
    private TextView mLabel;
    private TextView mArrow;

    public BetProtectorButton(Context context) {
        super(context, null);
    }

    /**
     * Neither constructor sets the child fields; they stay null until onFinishInflate runs, so the
     * view works only when inflated from a layout containing all three ids.
     */
    public BetProtectorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = findViewById(R.id.bet_protector_button_icon);
        mLabel = findViewById(R.id.bet_protector_button_text);
        mArrow = findViewById(R.id.bet_protector_arrow_icon);
        mArrow.setText("\uea51");
        setTextColor(Color.BLACK);
    }

    private void setTextColor(int color) {
        mLabel.setTextColor(color);
        mArrow.setTextColor(color);
    }

}
