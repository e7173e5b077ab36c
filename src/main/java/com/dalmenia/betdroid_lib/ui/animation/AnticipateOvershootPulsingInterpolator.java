package com.dalmenia.betdroid_lib.ui.animation;

import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;

/**
 * Output is 1 - t + base(t), which is 1 at both t = 0 and t = 1, so the value pulses away from 1
 * and returns to it.
 */
public class AnticipateOvershootPulsingInterpolator implements Interpolator {

    private Interpolator baseInterpolator;

    @Override
    public float getInterpolation(float t) {
        return (1 - t + baseInterpolator.getInterpolation(t));
    }

    /**
     * @param tension Amount of anticipation/overshoot. When tension equals 0.0f, there is
     *                no anticipation/overshoot and the interpolator becomes a simple
     *                acceleration/deceleration interpolator.
     */
    public AnticipateOvershootPulsingInterpolator(float tension, float extraTension) {
        // Both arguments go straight to AnticipateOvershootInterpolator.
        baseInterpolator = new AnticipateOvershootInterpolator(tension, extraTension);
    }
}
