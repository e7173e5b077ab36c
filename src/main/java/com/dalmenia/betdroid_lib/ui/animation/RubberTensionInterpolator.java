package com.dalmenia.betdroid_lib.ui.animation;

import android.view.animation.Interpolator;

/**
 * Stretch of a rubber band: the further it is pulled, the harder it resists. The output grows
 * towards 1 but never reaches it, e.g. 0.5 gives 0.33 and 1 gives 0.5.
 * <br>
 * <code>y = x / (1 + x)</code> for <code>x &gt;= 0</code>
 */
public class RubberTensionInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        if (input <= 0) {
            return 0;
        }
        return input / (1 + input);
    }
}
