package com.dalmenia.betdroid_lib.ui.animation;

import android.view.animation.Interpolator;

/**
 * An implementation of {@link android.view.animation.Interpolator} that avoids the start of an animation within 
 * a specified percent threshold and delays the start of the provided animation interpolator. 
 * While the animation factor has not reach the threshold value the {@link StartThresholdInterpolator} returns a constant 0 factor 
 * which is basically the start value of the animation. Once the specified threshold has been reached the {@link StartThresholdInterpolator} 
 * maps the given interpolator and start next after the threshold. The progress takes place in the remaining available (1 - threshold) percent range.
 */
public class StartThresholdInterpolator implements Interpolator {

    /** The underlying compatible interpolator that will run after the specified {@link #thresholdValue}. */
    private final Interpolator baseInterpolator;
    /** The percent value of the animation being consider as a delay value till we start the progress of the {@link #baseInterpolator}. */
    private final float thresholdValue;

    /**
     * Creates a new {@link StartThresholdInterpolator} instance of the specified base interpolator and the threshold value.
     *
     * @param baseInterpolator - the compatible base interpolator to override.
     * @param thresholdValue - the threshold value that takes part at the [0,1] range.
     */
    public StartThresholdInterpolator(final Interpolator baseInterpolator, final float thresholdValue) {
        this.baseInterpolator = baseInterpolator;
        this.thresholdValue = thresholdValue;
    }

    @Override
    public float getInterpolation(final float input) {
        // The whole [0, threshold) span holds still at the animation's start value.
        if (input < this.thresholdValue) {
            // This is 0 even if the base interpolator does not itself start at 0, so the output
            // can jump at the threshold.
            return 0.0f;
        }
        // Rescales [threshold, 1] onto [0, 1]. With threshold 0.25, input 0.625 maps to 0.5. The
        // threshold must stay below 1, or the divisor becomes 0.
        return this.baseInterpolator.getInterpolation((input - this.thresholdValue) / (1.0f - this.thresholdValue));
    }
}
