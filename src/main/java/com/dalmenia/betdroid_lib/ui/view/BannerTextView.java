/*
 * Alternates a TextView between two string resources on a timer. init reads the two ids and the
 * interval in seconds, starts a HandlerBasedTimer that calls switchText, and shows the first text
 * at once. Detaching from the window stops the timer and reattaching restarts it, with
 * timerStopped preventing a second start on the first attach.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.HandlerBasedTimer;

public class BannerTextView extends TextView {
    private int text1ResId = -1;
    private int text2ResId = -1;
    /**
     * Interval in seconds, 10 unless switchTimeInSec is set; it is multiplied by 1000 for the
     * timer, so 10 becomes 10000 ms.
     */
    private int switchTime = 10;
    private HandlerBasedTimer timer;
    /**
     * False before the first switch, so the call in init shows text1 first.
     */
    private boolean displayedText1;
    private boolean timerStopped;

    public BannerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BannerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Requires XML attributes; null attrs throws before the styled attributes are read.
        if (attrs == null) throw new NullPointerException();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.BannerTextView, 0, 0);
        try {
            text1ResId = typedArray.getResourceId(R.styleable.BannerTextView_text1, text1ResId);
            text2ResId = typedArray.getResourceId(R.styleable.BannerTextView_text2, text2ResId);
            switchTime = typedArray.getInteger(R.styleable.BannerTextView_switchTimeInSec, switchTime);
        } finally {
            typedArray.recycle();
        }

        timer = new HandlerBasedTimer(switchTime * 1000, new Runnable() {
            @Override
            public void run() {
                switchText();
            }
        });
        timer.start(false);
        switchText();
    }

    private void switchText() {
        if (displayedText1) {
            setText(text2ResId);
        } else {
            setText(text1ResId);
        }
        // Flipped after each update so successive calls show text1, text2, text1 and so on.
        displayedText1 = !displayedText1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes switching when the view returns to a window.
        if (timerStopped) {
            timer.start(false);
            timerStopped = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.stop();
        timerStopped = true;
    }
}
