/*
 * Builds the enter and exit animators used by the dialogs: a fade for the got-it button,
 * scale-plus-fade for the darkened layer (circular holes scale on both axes, rectangular holes
 * only vertically), and a slide, fade and bounce for the tooltip. Each factory only builds and
 * returns an Animator, and the caller starts it. Entrance animators set their view VISIBLE when
 * they start, because the dialog hides these views in onStart, and the tooltip exit sets GONE when
 * it ends.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * RTC dialog animations
 */
final class Animations {
    /**
     * Default length in milliseconds; it is shared by the button fade and the layer entrance.
     */
    private static final long DURATION = 300;
    private static final long BG_DURATION_IN = DURATION;
    private static final long BG_DURATION_OUT = 350;
    /**
     * The layer enters from ten times its size and shrinks to normal while fading in, so the hole
     * appears to close in on the target; the exit reverses this.
     */
    private static final float BG_SCALE_FACTOR = 10;

    private Animations() {}

    /**
     * Animator fades in got it button view.
     */
    static Animator createGotItBtnInAnimator(final View gotItButton) {
        final ObjectAnimator anim = ObjectAnimator.ofFloat(gotItButton, View.ALPHA, 0, 1);
        anim.setDuration(DURATION);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Visibility is switched at start so the view takes part in layout while its alpha
                // is still 0.
                gotItButton.setVisibility(View.VISIBLE);
            }
        });

        return anim;
    }

    /**
     * Create scale + fade in animator for background's "hole" in circle form.
     *
     * @param pivot is scaling point
     */
    static Animator createBgCircleInAnimator(final View view, Point pivot) {
        // The pivot is in the layer's own coordinates; callers pass getLayoutWithHolePivotPoint(),
        // the target's center.
        view.setPivotX(pivot.x);
        view.setPivotY(pivot.y);

        // Property names are resolved to setScaleX and setScaleY on the view by reflection.
        final ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", BG_SCALE_FACTOR, 1);
        final ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", BG_SCALE_FACTOR, 1);
        final ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
        AnimatorSet set = new AnimatorSet();
        // An AnimatorSet's duration and interpolator replace those of each child animator.
        set.setDuration(BG_DURATION_IN);
        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(anim1, anim2, anim3);

        return set;
    }

    /**
     * Create scale out + fade out animator for background's "hole" in circle form.
     *
     * @param pivot is scaling point
     */
    static Animator createBgCircleOutAnimator(final View view, Point pivot) {
        view.setPivotX(pivot.x);
        view.setPivotY(pivot.y);

        final ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1, BG_SCALE_FACTOR);
        final ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1, BG_SCALE_FACTOR);
        final ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(BG_DURATION_OUT);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(anim1, anim2, anim3);

        return set;
    }

    /**
     * Create scale + fade in animator for background's "hole" in rectangle form.
     *
     * @param pivot is scaling point
     */
    static Animator createBgRectInAnimator(final View view, Point pivot) {
        // Only the vertical pivot and scaleY are used, so the layer stretches vertically around
        // the target's center row and keeps its width.
        view.setPivotY(pivot.y);

        final ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleY", BG_SCALE_FACTOR, 1);
        final ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(BG_DURATION_IN);
        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(anim1, anim2);

        return set;
    }

    /**
     * Create scale out + fade out animator for background's "hole" in rectangle form.
     *
     * @param pivot is scaling point
     */
    static Animator createBgRectOutAnimator(final View view, Point pivot) {
        view.setPivotY(pivot.y);

        final ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleY", 1, BG_SCALE_FACTOR);
        final ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(BG_DURATION_OUT);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(anim1, anim2);

        return set;
    }

    static Animator createTooltipInAnimator(@NonNull HomeActivity hostActivity,
                                            @NonNull final ToolTipLayout tooltip) {
        ObjectAnimator slideAnimator = null;
        ObjectAnimator bounceAnimator = null;
        final int slideDistance = hostActivity.getResources().getDimensionPixelSize(R.dimen.rtc_tooltip_anim_slide_dist);
        final int bounceDistance = hostActivity.getResources().getDimensionPixelSize(R.dimen.rtc_tooltip_anim_bounce_dist);

        // The arrow direction picks the axis and sign. The tooltip starts displaced by slide plus
        // bounce on the side its arrow points to and moves to 0. Any value other than UP, LEFT or
        // RIGHT falls to the default branch.
        switch (tooltip.calcArrowPosition()) {
            case UP:
                // Example: with slide 20 and bounce 4, the tooltip moves from +24 to 0 and then
                // from 0 to +4, so it ends offset by the bounce distance.
                slideAnimator = ObjectAnimator.ofFloat(tooltip, View.TRANSLATION_Y, slideDistance + bounceDistance, 0);
                bounceAnimator = ObjectAnimator.ofFloat(tooltip, View.TRANSLATION_Y, 0, bounceDistance);
                break;
            case LEFT:
                slideAnimator = ObjectAnimator.ofFloat(tooltip, View.TRANSLATION_X, slideDistance + bounceDistance, 0);
                bounceAnimator = ObjectAnimator.ofFloat(tooltip, View.TRANSLATION_X, 0, bounceDistance);
                break;
            case RIGHT:
                slideAnimator = ObjectAnimator.ofFloat(tooltip, View.TRANSLATION_X, -(slideDistance + bounceDistance), 0);
                bounceAnimator = ObjectAnimator.ofFloat(tooltip, View.TRANSLATION_X, 0, -bounceDistance);
                break;
            default:
                slideAnimator = ObjectAnimator.ofFloat(tooltip, View.TRANSLATION_Y, -(slideDistance + bounceDistance), 0);
                bounceAnimator = ObjectAnimator.ofFloat(tooltip, View.TRANSLATION_Y, 0, -bounceDistance);
                break;
        }
        final ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(tooltip, View.ALPHA, 0, 1);

        final long duration = 250;
        AnimatorSet enterAnimatorSet = new AnimatorSet();
        enterAnimatorSet.setDuration(duration);
        enterAnimatorSet.setInterpolator(new AccelerateInterpolator());
        enterAnimatorSet.playTogether(slideAnimator, fadeAnimator);
        enterAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                tooltip.setVisibility(View.VISIBLE);
            }
        });

        /**
         * "Bounce".
         */
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.setDuration(80); // about 1/3 of enterAnimatorSet's duration

        final AnimatorSet result = new AnimatorSet();
        // The bounce begins only after the slide and fade finish, giving about 330 ms in total.
        result.playSequentially(enterAnimatorSet, bounceAnimator);

        return result;
    }

    static Animator createTooltipOutAnimator(@NonNull HomeActivity hostActivity,
                                             @NonNull final ToolTipLayout tooltipLayout) {
        ObjectAnimator slideAnimator;
        final int slideDistance = hostActivity.getResources().getDimensionPixelSize(R.dimen.rtc_tooltip_anim_slide_dist);

        // The exit moves in the same sign as the entrance's starting offset, so the tooltip leaves
        // toward the side it came in from, by the slide distance only.
        switch (tooltipLayout.calcArrowPosition()) {
            case UP:
                slideAnimator = ObjectAnimator.ofFloat(tooltipLayout, View.TRANSLATION_Y, 0, slideDistance);
                break;
            case LEFT:
                slideAnimator = ObjectAnimator.ofFloat(tooltipLayout, View.TRANSLATION_X, 0, slideDistance);
                break;
            case RIGHT:
                slideAnimator = ObjectAnimator.ofFloat(tooltipLayout, View.TRANSLATION_X, 0, -slideDistance);
                break;
            default:
                slideAnimator = ObjectAnimator.ofFloat(tooltipLayout, View.TRANSLATION_Y, 0, -slideDistance);
                break;
        }
        final ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(tooltipLayout, View.ALPHA, 1, 0);

        final long duration = 100;
        AnimatorSet result = new AnimatorSet();
        result.setDuration(duration);
        result.setInterpolator(new LinearInterpolator());
        result.playTogether(slideAnimator, fadeAnimator);
        result.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // GONE at the end removes the faded tooltip from layout, so it no longer takes
                // touches.
                tooltipLayout.setVisibility(View.GONE);
            }
        });

        return result;
    }
}
