/*
 * A TextView that shrinks its font until the text fits, never going below 5 px and never above the
 * size it had when built. Text and size changes call refitText, which either compares the measured
 * width of one line or steps down while a wrapped layout is taller than the view. Sizes are
 * applied through setNewTextSize, which can push the result to a TextSizeManager. Views observing
 * that manager then take the same size without refitting themselves.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view that auto adjusts text size to fit within the view, but not
 * below the minimal text size.
 *
 */
public class FontFitTextView extends TextView {

    private static final float SPACING_MULT = 1.0f;
    private static final float SPACING_ADD = 0.0f;
    private static final int MINIMAL_TEXT_SIZE_PX = 5;

    // Attributes
    private Paint mPaint;
    /**
     * The size from construction time, set by XML or style; it is the upper bound of every refit
     * and is not changed afterwards.
     */
    private float initialTextSizePx;

    private TextSizeManager textSizeManager;
    private boolean singleLineMode = true;

    public FontFitTextView(Context context) {
        super(context);
        initialize(null);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public FontFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        mPaint = new Paint();
        initialTextSizePx = getTextSize();
    }

    /**
     * Sizes are in pixels. Observers are notified only when asked, so recalcTextSize can resize
     * quietly.
     */
    private void setNewTextSize(float size, boolean isNotifyObservers) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (isNotifyObservers && textSizeManager != null)
            textSizeManager.notifyObservers(this);
    }

    /**
     * Resize the font so the specified text fits in the text box assuming the
     * text box is the specified width.
     */
    private void refitText(String text, int textWidth, boolean isNotifyObservers) {
        if (singleLineMode)
            refitTextSingleline(text, textWidth, isNotifyObservers);
        else
            refitTextMultiline(text, textWidth, isNotifyObservers);
    }

    /**
     * Resets to the starting size first, so the text can grow back if it now fits, then refits
     * without notifying observers.
     */
    public void recalcTextSize() {
        setNewTextSize(initialTextSizePx, false);
        refitText(this.getText().toString(), this.getWidth(), false);
    }

    /**
     * Measures with a copy of the view's paint, so the trial sizes never touch the drawn text.
     * Before layout, a width of 0 skips fitting; onSizeChanged refits later.
     */
    private void refitTextSingleline(String text, int textWidth, boolean isNotifyObservers) {
        if (textWidth <= 0 || this.getWidth() <= 0)
            return;

        mPaint.set(this.getPaint());
        mPaint.setTextSize(initialTextSizePx);

        // Get the required text width
        float textSize = initialTextSizePx;
        float texViewContainerWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        float textRealWidth = mPaint.measureText(text);
        if (textRealWidth <= texViewContainerWidth) {
            setNewTextSize(initialTextSizePx, isNotifyObservers);
            return;
        }

        textSize /= (texViewContainerWidth/textRealWidth);
        textSize += 1.0f;

        // Update the text size
        while (texViewContainerWidth <= mPaint.measureText(text) && textSize > MINIMAL_TEXT_SIZE_PX) {
            textSize -= 1.0f;
            mPaint.setTextSize(textSize);
        }

        setNewTextSize(textSize, isNotifyObservers);
    }

    /**
     * Starts at the initial size and drops 1 px while the wrapped text is taller than the content
     * area, stopping at 5 px.
     */
    private void refitTextMultiline(String text, int textWidth, boolean isNotifyObservers) {
        if (textWidth <= 0 || this.getWidth() <= 0)
            return;

        float textSize = initialTextSizePx;
        while ( isTextOutOfBounds(textSize) && textSize > MINIMAL_TEXT_SIZE_PX){
            textSize--;
        }
        setNewTextSize(textSize, isNotifyObservers);
    }

    protected boolean isTextOutOfBounds(float textSize)
    {
        // get the width of the visible area
        int textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // get the height of the visible area
        int textHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int textRealHeight = getTextHeight(getText(), getPaint(), textWidth, textSize);
        return (textRealHeight > textHeight);
    }

    /**
     * Sets the size on the view's own paint, so each trial changes it until setNewTextSize applies
     * the final size.
     */
    private int getTextHeight(CharSequence text, TextPaint textPaint, int textWidth, float textSize) {
        textPaint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, SPACING_MULT,
                SPACING_ADD, true);
        return staticLayout.getHeight();
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        // Uses the current width, so text set before layout is fitted only once onSizeChanged
        // runs.
        refitText(text.toString(), this.getWidth(), true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        refitText(this.getText().toString(), w, true);
    }

    /**
     * Passing null detaches from the current manager. The listener calls TextView's setTextSize
     * directly, so a size received from the manager is not sent back to it.
     */
    public void setTextSizeManager(TextSizeManager manager) {
        if (textSizeManager == manager)
            return;
        
        if (manager == null) {
            textSizeManager.removeObserver(this);
            textSizeManager = null;
        } else {
            if (textSizeManager != null)
                textSizeManager.removeObserver(this);
            textSizeManager = manager;
            textSizeManager.addObserver(this, new TextSizeManager.onTextSizeChangeListener() {
                @Override
                public void onTextSizeChange(final float newsize) {
                    FontFitTextView.super.setTextSize(TypedValue.COMPLEX_UNIT_PX, newsize);
                }
            });
        }
    }

    public boolean isSingleLineModeEnabled() {
        return singleLineMode;
    }

    /**
     * Takes effect on the next refit; it does not refit by itself.
     */
    public void setSingleLineModeEnabled(boolean singleLineMode) {
        this.singleLineMode = singleLineMode;
    }

    public TextSizeManager getTextSizeManager() {
        return textSizeManager;
    }

}
