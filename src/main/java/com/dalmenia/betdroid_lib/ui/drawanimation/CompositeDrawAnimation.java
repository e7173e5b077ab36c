/*
 * Groups several DrawAnimation instances and drives them as one: start, drawing and the end check
 * each walk the array in order, so later entries paint over earlier ones on the same canvas. The
 * duration is derived from the children, and the start offset and duration setters, plus the start
 * offset getter, throw IllegalAccessError instead of storing anything.
 */
package com.dalmenia.betdroid_lib.ui.drawanimation;

import android.graphics.Canvas;

public class CompositeDrawAnimation implements DrawAnimation {
    private DrawAnimation[] animationsList;

    @Override
    public long getStartOffset() {
        throw new IllegalAccessError("Not implemented!");
    }

    @Override
    public void setStartOffset(long startOffset) {
        throw new IllegalAccessError("Not implemented!");
    }

    @Override
    public long getDuration() {
        // Children all start together, so the group lasts as long as its longest child; an empty
        // array gives 0.
        long duration = 0;
        for (int i = 0; i < animationsList.length; i++) {
            duration = Math.max(duration, animationsList[i].getDuration());
        }
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        throw new IllegalAccessError("Impossible to set duration for composite animation!");
    }

    @Override
    public void start() {
        for (int i = 0; i < animationsList.length; i++) {
            animationsList[i].start();
        }
    }

    @Override
    public boolean isEnded() {
        boolean isEnded = true;
        for (int i = 0; i < animationsList.length; i++) {
            // AND accumulation: one running child keeps the group running, and an empty array
            // counts as ended.
            isEnded &= animationsList[i].isEnded();
        }
        return isEnded;
    }

    @Override
    public void applyToCanvas(Canvas canvas, int width, int height) {
        for (int i = 0; i < animationsList.length; i++) {
            animationsList[i].applyToCanvas(canvas, width, height);
        }
    }

    public CompositeDrawAnimation(DrawAnimation[] animationsList) {
        this.animationsList = animationsList;
    }
}
