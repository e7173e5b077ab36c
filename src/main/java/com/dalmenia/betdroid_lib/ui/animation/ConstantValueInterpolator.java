/*
 * Interpolator that ignores its input and returns a fixed fraction, for example 0.3 for every
 * input; setInterpolation changes that fraction for later frames.
 */
package com.dalmenia.betdroid_lib.ui.animation;

import android.view.animation.Interpolator;

class ConstantValueInterpolator implements Interpolator {
    private float interpolation;

    public void setInterpolation(float interpolation) {
        this.interpolation = interpolation;
    }

    @Override
    public float getInterpolation(float v) {
        return interpolation;
    }

    public ConstantValueInterpolator(float interpolation) {
        this.interpolation = interpolation;
    }
}
