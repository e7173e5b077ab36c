/*
 * Returns a sine wave with two full cycles over [0, 1], multiplied by an amplitude that stays 1 up
 * to 0.125 and then falls logarithmically to 0 at 1.
 */
package com.dalmenia.betdroid_lib.ui.animation;

import android.view.animation.Interpolator;

/**
 * An interpolator where the rate of change starts of oscillating and progressively decelerates.
 */

public class FadingOscillationsInterpolator implements Interpolator {

    protected static double amplitudeFunction(double x) {
        if (x < 0.125) return 1;
        // The constant makes the falling branch about 0.99996 at 0.125, so the amplitude has no
        // visible jump.
        return (1.0 - Math.log(100.0 * x + 1.0) / Math.log(101.0)) * 2.2933064058;
    }

    private static double oscillationFunction(double x) {
        return Math.sin(x * (4 * Math.PI));
    }

    @Override
    public float getInterpolation(float input) {
        double x = input;
        return (float) (amplitudeFunction(x) * oscillationFunction(x));
    }
}
