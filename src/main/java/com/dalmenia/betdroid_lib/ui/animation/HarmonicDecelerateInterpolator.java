package com.dalmenia.betdroid_lib.ui.animation;

import android.view.animation.Interpolator;

/**
 * Quarter sine wave: starts at full speed and slows down to the end.
 * <br>
 * <code>y = sin(x * PI / 2)</code>
 */
public class HarmonicDecelerateInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(input * Math.PI / 2.0);
    }
}
