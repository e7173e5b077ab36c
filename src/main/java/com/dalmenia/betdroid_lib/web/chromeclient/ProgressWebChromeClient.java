/*
 * Drives a ProgressBar from WebView loading progress. The bar is shown while progress is below the
 * bar's maximum. Its value is animated over 600 ms on Honeycomb and later, or set directly on
 * older versions. The bar is hidden once the maximum is reached, after the animation ends where
 * there is one. Visibility changes are posted to the bar's message queue rather than applied
 * inline.
 */
package com.dalmenia.betdroid_lib.web.chromeclient;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;

public class ProgressWebChromeClient extends BaseWebChromeClient {
    private final ProgressBar mProgressBar;
    /**
     * Is null below Honeycomb, where the animation branch that uses it never runs.
     */
    private final Animator.AnimatorListener mAnimationListener;
    /**
     * The maximum is captured once at construction, so later changes to the bar's maximum are not
     * seen.
     */
    private final int mMaxValue;

    public ProgressWebChromeClient(ProgressBar progressBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mAnimationListener = null;
        } else {
            mAnimationListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the bar only if the animation really ended at the maximum. An
                    // animation that stopped short leaves the bar visible.
                    if (mProgressBar.getProgress() == mMaxValue && mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.post(mHideProgress);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };
        }

        mProgressBar = progressBar;
        mMaxValue = progressBar.getMax();
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);

        // With a maximum of 100, a progress of 100 makes this false, and that selects the hide and
        // decelerate paths below.
        boolean isLessMaxValue = progress < mMaxValue;
        boolean isVisible = mProgressBar.getVisibility() == View.VISIBLE;
        int currentProgress = mProgressBar.getProgress();

        if (isLessMaxValue && !isVisible) {
            mProgressBar.post(mShowProgress);
        }

        // the progress is decreasing (came back after invalid url)
        // resetting to 0
        if (progress < currentProgress) {
            mProgressBar.setProgress(0);
        }
        // we need to animate a progress bar
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // android 2.3 and below has no animation
            mProgressBar.setProgress(progress);

            if (!isLessMaxValue && isVisible) {
                mProgressBar.post(mHideProgress);
            }
        }
        else {
            // Animates the bar's "progress" property from its current value to the new one.
            ObjectAnimator animation = ObjectAnimator.ofInt(mProgressBar, "progress", progress);

            animation.setDuration(600);
            // Accelerates while loading is unfinished, and decelerates on the final step to the
            // maximum.
            animation.setInterpolator(isLessMaxValue ? BwinAnimationUtils.ACCELERATE_INTERPOLATOR :
                    BwinAnimationUtils.DECELERATE_INTERPOLATOR);
            animation.addListener(mAnimationListener);

            animation.start();
        }
    }

    private final Runnable mHideProgress = new Runnable() {
        @Override
        public void run() {
            mProgressBar.setVisibility(View.GONE);
        }
    };

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    };
}
