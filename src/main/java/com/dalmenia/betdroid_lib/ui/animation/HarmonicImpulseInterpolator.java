package com.dalmenia.betdroid_lib.ui.animation;

import android.view.animation.Interpolator;

/**
 * The Harmonic-Impulse interpolator that represents a sinusoidal function as defined in {@link #getInterpolation(float)}.
 * <p>
 * The sinusoidal function is in the following form:
 * <br>
 * <code>y = C + A * sin(PI * x)</code>
 * <br>
 * where <code>x</code> is the input value, <code>C</code> is the constant component and <code>A</code> is the amplitude.
 */
public class HarmonicImpulseInterpolator  implements Interpolator {

    /** The amplitude of the sinusoidal function. */
    private float amplitude;

    /** The constant component of the sinusoidal function. */
    private float constantComponent;

    /**
     * Creates a new interpolator with the given constant component and amplitude.
     *
     * @param constantComponent - the constant component of the sinusoidal function.
     * @param amplitude - the amplitude of the sinusoidal function.
     */
    public HarmonicImpulseInterpolator(float constantComponent, float amplitude) {
        // Neither value is range-checked; any C and A are accepted, including a negative amplitude
        // that dips below C instead of rising above it.
        this.constantComponent = constantComponent;
        this.amplitude = amplitude;
    }

    @Override
    public float getInterpolation(float x) {
        // sin(PI * x) is 0 at x = 0 and x = 1 and peaks at x = 0.5, so the curve starts and ends
        // at C and reaches C + A midway. For example, C = 1 and A = 0.2 give 1.0, 1.2, 1.0.
        return (float) (constantComponent + amplitude * Math.sin(x * Math.PI));
    }
}
