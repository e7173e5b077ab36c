/*
 * Builds the two draw animations that a game result plays when it is toggled, using values that
 * GameResultView passes in from its attributes and its last touch point. The check animation joins
 * two layers: a ripple circle that grows from the touch point, and an oscillating shape that
 * starts once the ripple's time is up. The uncheck animation is a single fading circle. Each
 * animation gets the same four paddings, so every layer draws within the same inset area of the
 * view.
 */
package com.dalmenia.betdroid_lib.ui.view.gameresult;

import android.content.Context;
import android.content.res.Resources;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.drawanimation.CompositeDrawAnimation;
import com.dalmenia.betdroid_lib.ui.drawanimation.DrawAnimation;
import com.dalmenia.betdroid_lib.ui.drawanimation.FadeCircleAnimation;
import com.dalmenia.betdroid_lib.ui.drawanimation.OscillateShapeAnimation;
import com.dalmenia.betdroid_lib.ui.drawanimation.RippleCircleAnimation;
import com.dalmenia.betdroid_lib.util.UiHelper;

/**
 * Builds animations of game results
 */
public class GameResultAnimationBuilder {
    public static final int CHECK_ANIMATION_LAYER2_DURATION = 750;
    /**
     * The ripple runs for this long, and the oscillation waits for the same time before it starts,
     * so a full check animation lasts 600 + 750 = 1350 ms.
     */
    public static final int CHECK_ANIMATION_LAYER1_DURATION = 600;
    public static final int CHECK_ANIMATION_END_RADIUS_DP = 15;
    public static final int UNCHECK_ANIMATION_DURATION = 300;

    static DrawAnimation buildCheckAnimation(Context context, int animationAmplitude, int animationTopOffset, int animationBottomOffset, int animationLeftOffset, int animationRightOffset, int animationColor, int animationPointX, int animationPointY, AnimationType checkAnimationType) {
        Resources res = context.getResources();

        int rippleCircleAnimationColor = res.getColor(R.color.bwin_yellow);
        int oscillateColor = res.getColor(R.color.market_result_background);
        // The 15dp end radius is converted to pixels here, so the ripple ends at the same physical
        // size on every screen density.
        int rippleCircleAnimationEndRadius = UiHelper.getPixelForDp(context, CHECK_ANIMATION_END_RADIUS_DP);

        // Only CONVEXITY_AND_CONCAVITY sets this flag; any other type, null included, passes
        // false.
        boolean isConvexity = checkAnimationType == AnimationType.CONVEXITY_AND_CONCAVITY;
        OscillateShapeAnimation oscillateCircleAnimation = new OscillateShapeAnimation(animationColor, oscillateColor, animationAmplitude, isConvexity);
        oscillateCircleAnimation.setDuration(CHECK_ANIMATION_LAYER2_DURATION);
        // The start offset equals the ripple's duration, so the oscillation begins just as the
        // ripple finishes.
        oscillateCircleAnimation.setStartOffset(CHECK_ANIMATION_LAYER1_DURATION);
        oscillateCircleAnimation.setPaddingTop(animationTopOffset);
        oscillateCircleAnimation.setPaddingBottom(animationBottomOffset);
        oscillateCircleAnimation.setPaddingLeft(animationLeftOffset);
        oscillateCircleAnimation.setPaddingRight(animationRightOffset);

        RippleCircleAnimation rippleCircleAnimation = new RippleCircleAnimation(rippleCircleAnimationColor, rippleCircleAnimationEndRadius, animationPointX, animationPointY);
        rippleCircleAnimation.setDuration(CHECK_ANIMATION_LAYER1_DURATION);
        rippleCircleAnimation.setPaddingTop(animationTopOffset);
        rippleCircleAnimation.setPaddingBottom(animationBottomOffset);
        rippleCircleAnimation.setPaddingLeft(animationLeftOffset);
        rippleCircleAnimation.setPaddingRight(animationRightOffset);

        // The two layers are wrapped in one animation, so the view can start, draw and end them as
        // a single object.
        return new CompositeDrawAnimation(new DrawAnimation[]{oscillateCircleAnimation, rippleCircleAnimation});
    }

    /**
     * GameResultView passes its animationColor as borderColor, so the fade uses the same color as
     * the check animation.
     */
    static DrawAnimation buildUncheckAnimation(int borderColor, int animationTopOffset, int animationBottomOffset, int animationLeftOffset, int animationRightOffset, int animationPointX, int animationPointY) {
        FadeCircleAnimation animation = new FadeCircleAnimation(borderColor, animationPointX, animationPointY);
        animation.setPaddingTop(animationTopOffset);
        animation.setPaddingBottom(animationBottomOffset);
        animation.setPaddingLeft(animationLeftOffset);
        animation.setPaddingRight(animationRightOffset);
        animation.setDuration(UNCHECK_ANIMATION_DURATION);
        return animation;
    }
}
