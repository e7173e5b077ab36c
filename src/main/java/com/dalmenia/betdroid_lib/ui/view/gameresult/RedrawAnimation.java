package com.dalmenia.betdroid_lib.ui.view.gameresult;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Endlessly repeating animation that invalidates the whole view on every frame,
 * so that a running draw animation keeps being redrawn.
 */
class RedrawAnimation extends Animation {
    private View view;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.invalidate(0, 0, view.getWidth(), view.getHeight());
    }

    public RedrawAnimation(View v) {
        view = v;
        // The duration sets only the repeat cycle. With infinite repeats it never ends by itself,
        // so clearAnimation must stop it.
        setDuration(100);
        setRepeatCount(Animation.INFINITE);
    }
}
