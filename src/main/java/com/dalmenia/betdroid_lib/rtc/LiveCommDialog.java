/*
 * Tutorial dialog that draws a grey ring around the target rectangle, shows a light tooltip with a
 * live icon, and reports an action when the anchor view is clicked. drawShape paints a grey disc
 * and then clears a circle 2 pixels smaller with SRC_OUT. animateOpen and animateClose run
 * AnimatorSets built by Animations. The close animation hides the got-it button as the background
 * starts to shrink and dismisses the dialog when it ends or is cancelled.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;

public class LiveCommDialog extends AbstractTutorialDialog {

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        final Rect rect = getViewRectangle();

        final float cYOffset = mHomeActivity.getPixelForDP(10f);
        float cX = rect.centerX();
        // The rect is in global coordinates, so the status bar height is subtracted to map it onto
        // the dialog canvas, then 10 dp moves the centre down.
        float cY = rect.centerY() - mStatusBarHeight + cYOffset;
        // Radius is 65% of the rect height; for example a 100 px tall view gives a 65 px hole
        // inside a 67 px grey disc.
        float radius = (rect.bottom - rect.top) * 0.65f;

        paint.setColor(ContextCompat.getColor(mHomeActivity, R.color.grey_1));
        canvas.drawCircle(cX, cY, radius + 2, paint);

        paint.setColor(Color.TRANSPARENT);
        // SRC_OUT with a transparent colour clears the pixels under the inner circle, leaving a 2
        // px grey ring; the xfermode stays set on the paint after this returns.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawCircle(cX, cY, radius, paint);
    }

    @Override
    protected ToolTipLayout createToolTipView(View anchorView) {
        return new ToolTipLayout.Builder(mHomeActivity, anchorView)
                .setTheme(ToolTipLayout.Theme.LIGHT)
                .addLiveIcon()
                .setText(getString(R.string.string_empty))
                .setOffset(mHomeActivity.getPixelForDP(4f))
                .setPosition(1)
                .build();
    }

    @Override
    protected void setupAnchorView(View anchorView) {
        InstrumentationCallbacks.setOnClickListenerCalled(anchorView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the anchor view reports the action instead of leaving the click to
                // the view alone.
                notifyActionPerformed();
            }
        });
    }

    @Override
    protected void animateOpen() {
        Animator bgInAnimator = Animations.createBgCircleInAnimator(getLayoutWithHole(), getLayoutWithHolePivotPoint());
        Animator tooltipAnimator = Animations.createTooltipInAnimator(mHomeActivity, getToolTipLayout());
        Animator gotItBgAnimator = Animations.createGotItBtnInAnimator(getGotItButton());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(bgInAnimator, tooltipAnimator, gotItBgAnimator);
        animatorSet.playSequentially(bgInAnimator, gotItBgAnimator);
        animatorSet.start();
    }

    @Override
    protected void animateClose() {
        Animator bgOutAnimator = Animations.createBgCircleOutAnimator(getLayoutWithHole(), getLayoutWithHolePivotPoint());
        Animator tooltipAnimator = Animations.createTooltipOutAnimator(mHomeActivity, getToolTipLayout());
        bgOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The got-it button is hidden as soon as the background starts to close.
                getGotItButton().setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dismissing on both end and cancel makes the dialog close even if the animation
                // is interrupted.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                dismiss();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tooltipAnimator, bgOutAnimator);
        animatorSet.playTogether(bgOutAnimator);
        animatorSet.start();
    }
}
