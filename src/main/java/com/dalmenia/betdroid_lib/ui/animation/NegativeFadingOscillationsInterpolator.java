package com.dalmenia.betdroid_lib.ui.animation;

/**
 * An oscillating animation factor which starts from 0 and changes to negative values.
 */
public class NegativeFadingOscillationsInterpolator extends FadingOscillationsInterpolator {

    private static double oscillationFunction(double x) {
        return Math.sin(4.0 * Math.PI * (x) + Math.PI / 2);
    }

    @Override
    public float getInterpolation(float input) {
        final double x = input;

        double amplitude = amplitudeFunction(x);
        // The cosine-shaped oscillation spans [-a, a]. Subtracting a and halving maps it into [-a,
        // 0], and at input 0 the result is 0.
        return (float) ((amplitude * oscillationFunction(x) - amplitude) / 2);
    }
}
