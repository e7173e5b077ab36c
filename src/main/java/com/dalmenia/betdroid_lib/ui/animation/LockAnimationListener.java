/*
 * Ties a UI lock flag kept by ActivityHelper to an animation's lifetime: set to true when the
 * animation starts and back to false when it ends.
 */
package com.dalmenia.betdroid_lib.ui.animation;

import android.view.animation.Animation;

import com.dalmenia.betdroid_lib.ui.ActivityHelper;

/**
 * Typical implementation of {@link Animation.AnimationListener} which locks user-interface till animation ends.
 */
public class LockAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
        ActivityHelper.setLockedUI(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ActivityHelper.setLockedUI(false);
    }

    /**
     * Repeats leave the flag as it is.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
        // Nothing
    }
}
