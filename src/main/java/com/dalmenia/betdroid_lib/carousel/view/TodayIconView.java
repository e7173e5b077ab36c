/*
 * A two-line TextView showing today's short month name over the day of the month, for example
 * "SEP" above "7" in an English locale. It ignores icon codes. It builds its text when constructed
 * and again each time the DayChangeManager broadcast arrives, which it listens for only while
 * attached to a window. Each draw shrinks the text until the month fits the view's width.
 */
package com.dalmenia.betdroid_lib.carousel.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.DayChangeManager;

import java.util.Calendar;
import java.util.Locale;

public class TodayIconView extends TextView implements Icon {
    private static final float DEFAULT_TEXT_SIZE = 13;
    private String mMonth;

    public TodayIconView(Context context) {
        super(context);
        initialize();
    }

    public TodayIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TodayIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @Override
    public void setIconCode(String code) {

    }

    private void update() {
        Calendar today = Calendar.getInstance();

        try {
            // Takes the first three characters of the locale's short month name; when the name is
            // shorter, substring throws and the whole name is used instead.
            mMonth = today.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).substring(0, 3)
                    .toUpperCase();
        } catch (Exception e) {
            mMonth = today.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase();
        }
        String text = mMonth + "\n" + today.get(Calendar.DAY_OF_MONTH);
        setText(text.toUpperCase());
    }

    private void initialize() {
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE);
        this.setTextColor(ContextCompat.getColor(BetdroidApplication.instance(), R.color.carousel_icon_inactive));
        this.setSingleLine(false);
        this.setMaxLines(2);
        this.setLines(2);
        this.setGravity(Gravity.CENTER);
        this.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

        // A 0.7 line spacing multiplier and no font padding keep the two lines tightly stacked.
        this.setLineSpacing(0f, 0.7f);
        this.setIncludeFontPadding(false);

        update();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starts from the default size on every draw and steps down by 0.1 dip until the month
        // text is no wider than the view.
        float textSize = DEFAULT_TEXT_SIZE;
        float textWidth = getPaint().measureText(mMonth);
        while (textWidth > this.getWidth()) {
            textSize -= 0.1f;
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textWidth = getPaint().measureText(mMonth);
        }
        super.onDraw(canvas);
    }

    private BroadcastReceiver mDateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    /**
     * Registration follows window attachment and is undone on detach, so the receiver is held only
     * while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DayChangeManager.getInstance(getContext()).registerReceiver(mDateReceiver);
    }

    @Override
    protected void onDetachedFromWindow() {
        DayChangeManager.getInstance(getContext()).unregisterReceiver(mDateReceiver);
        super.onDetachedFromWindow();
    }
}
