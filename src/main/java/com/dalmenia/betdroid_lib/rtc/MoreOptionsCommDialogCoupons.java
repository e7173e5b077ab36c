/*
 * Variant of the more-options tutorial dialog that animates the backdrop with the circular in and
 * out animators instead of the rectangular ones. It keeps the inherited rectangular hole drawing,
 * tooltip and long-press handling. Opening starts from the background animator. Closing hides the
 * got-it button as the background starts and dismisses the dialog when the background animation
 * ends or is cancelled.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public class MoreOptionsCommDialogCoupons extends MoreOptionsCommDialog
{
    @Override
    protected void animateOpen()
    {
        Animator backgroundAnimator = Animations.createBgCircleInAnimator(getLayoutWithHole(),
                getLayoutWithHolePivotPoint());
        Animator tooltipAnimator = Animations.createTooltipInAnimator(mHomeActivity, getToolTipLayout());
        Animator gotItBtnAnimator = Animations.createGotItBtnInAnimator(getGotItButton());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(backgroundAnimator, tooltipAnimator, gotItBtnAnimator);
        animatorSet.playSequentially(backgroundAnimator, gotItBtnAnimator);
        animatorSet.start();
    }

    @Override
    protected void animateClose()
    {
        Animator backgroundAnimator =
                Animations.createBgCircleOutAnimator(getLayoutWithHole(), getLayoutWithHolePivotPoint());
        Animator tooltipAnimator
                = Animations.createTooltipOutAnimator(mHomeActivity, getToolTipLayout());
        // Cancel dismisses too, so a close that is cut short still removes the dialog.
        backgroundAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                getGotItButton().setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                MoreOptionsCommDialogCoupons.this.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                MoreOptionsCommDialogCoupons.this.dismiss();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tooltipAnimator, backgroundAnimator);
        animatorSet.playTogether(backgroundAnimator);
        animatorSet.start();
    }
}
