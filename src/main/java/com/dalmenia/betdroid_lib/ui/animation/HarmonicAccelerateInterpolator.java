package com.dalmenia.betdroid_lib.ui.animation;

import android.view.animation.Interpolator;

/**
 * Quarter cosine wave: starts slowly and ends at full speed.
 * <br>
 * <code>y = 1 - cos(x * PI / 2)</code>
 */
public class HarmonicAccelerateInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (1.0 - Math.cos(input * Math.PI / 2.0));
    }
}
