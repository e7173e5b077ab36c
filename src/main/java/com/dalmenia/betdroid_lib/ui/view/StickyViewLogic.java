/*
 * Slides a sticky view vertically as a list scrolls and snaps it to fully shown or hidden when
 * scrolling stops. The caller feeds handleScrollYDelta on each scroll step and
 * handleScrollStateChanged when scrolling starts or stops. The translation is kept between
 * minStickyViewTranslation and 0, with stickyViewSlideRange as the lowest bound, so the range is
 * meant to be zero or negative. The view is enabled only while fully shown.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.nineoldandroids.view.ViewHelper;

public class StickyViewLogic {
    private View stickyView;
    private int stickyViewSlideRange;
    private int stickyViewTranslation;
    private int minStickyViewTranslation;

    void handleScrollStateChanged(View listView, boolean isAnimating) {
        if (!isAnimating) {
            // Snaps only when the view is part-way between shown and hidden.
            if (stickyViewTranslation != 0 && stickyViewTranslation != stickyViewSlideRange) {
                Animation animation = buildFinishAnimation();
                listView.startAnimation(animation);
            }
        } else {
            // Scrolling resumed, so any running snap animation is cancelled.
            listView.clearAnimation();
        }
    }

    void handleScrollYDelta(View listView, int yDelta, int bufferedDY) {
        // With range -100 and bufferedDY -40, the floor becomes -40; a translation of 0 with
        // yDelta -60 is then clamped to -40.
        minStickyViewTranslation = Math.max(stickyViewSlideRange, Math.min(0, bufferedDY));
        stickyViewTranslation = Math.max(minStickyViewTranslation, Math.min(0, stickyViewTranslation + yDelta));
        applyStickyViewTranslation(stickyViewTranslation);
    }

    private Animation buildFinishAnimation() {
        final int startValue = stickyViewTranslation;
        // The translation is compared with half the range. With range -100, -30 snaps to 0 and -70
        // snaps to the current floor.
        int endValue = stickyViewTranslation > (stickyViewSlideRange / 2) ? 0 : minStickyViewTranslation;
        final int valueDelta = endValue - startValue;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The animation runs on the list view but moves the sticky view on each frame.
                stickyViewTranslation = (int) (startValue + (interpolatedTime * valueDelta));
                applyStickyViewTranslation(stickyViewTranslation);
            }
        };
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(300L);
        return animation;
    }

    private void applyStickyViewTranslation(int stickyViewTranslation) {
        // Before Honeycomb, View has no setTranslationY, so nineoldandroids' ViewHelper is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            stickyView.setTranslationY(stickyViewTranslation);
        } else {
            ViewHelper.setTranslationY(stickyView, stickyViewTranslation);
        }
        // A partly hidden view cannot be clicked.
        stickyView.setEnabled(stickyViewTranslation == 0);
    }

    public StickyViewLogic(View stickyView, int stickyViewSlideRange) {
        this.stickyView = stickyView;
        this.stickyViewSlideRange = stickyViewSlideRange;
    }
}
