package com.dalmenia.betdroid_lib.ui.drawanimation;

import android.graphics.Canvas;

/**
 * An animation that a view paints itself in onDraw, frame by frame, until it has ended.
 */
public interface DrawAnimation {

    long getStartOffset();

    void setStartOffset(long startOffset);

    long getDuration();

    void setDuration(long duration);

    void start();

    boolean isEnded();

    void applyToCanvas(Canvas canvas, int width, int height);
}
