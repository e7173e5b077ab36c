package com.dalmenia.betdroid_lib.ui.drawanimation;

import android.graphics.Canvas;
import android.os.SystemClock;

/**
 * Keeps time, start offset and paddings of a {@link DrawAnimation}. Subclasses draw one frame for
 * the relative run time 0..1. Before the start offset the first frame is drawn, after the end the
 * last one.
 */
public abstract class AbstractDrawAnimation implements DrawAnimation {
    private long startOffset;
    private long duration;
    private long startTime = -1;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    protected abstract void applyToCanvasInternal(Canvas canvas, int width, int height, float relativeRuntime);

    @Override
    public long getStartOffset() {
        return startOffset;
    }

    @Override
    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public boolean isEnded() {
        return startTime >= 0 && SystemClock.uptimeMillis() >= startTime + startOffset + duration;
    }

    @Override
    public void applyToCanvas(Canvas canvas, int width, int height) {
        float relativeRuntime = 0;
        if (startTime >= 0) {
            long runtime = SystemClock.uptimeMillis() - startTime - startOffset;
            if (duration <= 0) {
                relativeRuntime = runtime >= 0 ? 1 : 0;
            } else {
                relativeRuntime = Math.max(0, Math.min(1, (float) runtime / duration));
            }
        }
        canvas.save();
        applyToCanvasInternal(canvas, width, height, relativeRuntime);
        canvas.restore();
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
