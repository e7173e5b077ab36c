/*
 * Tutorial dialog that cuts a circular hole around the anchor view, edged by a thin grey ring, and
 * places a light tooltip clear of that circle. A long press on the anchor counts as the action
 * performed. Opening plays the circular background, the tooltip and the got-it button in turn.
 * Closing runs the tooltip and background together, hides the got-it button as the background
 * starts, and dismisses once the background animation ends or is cancelled.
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

import com.dalmenia.betdroid_lib.R;

public class QuickBetCommDialog extends AbstractCommunicatorDialog {

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        Rect viewRectangle = getViewRectangle();

        // The centre moves up by the status bar height to go from screen to canvas coordinates.
        float x = viewRectangle.centerX();
        float y = viewRectangle.centerY() - mStatusBarHeight;

        // The radius is three quarters of the view height, so the circle reaches past the view's
        // top and bottom; an 80 px view gives radius 60.
        float radius = (viewRectangle.bottom - viewRectangle.top) * 0.75f;

        // draw shadow background
        paint.setColor(ContextCompat.getColor(mHomeActivity, R.color.grey_1));
        // The fill is drawn 2 px wider first, so clearing the inner circle leaves a 2 px ring:
        // radius 62, then 60.
        canvas.drawCircle(x, y, radius + 2, paint);

        // draw inner transparent area
        paint.setColor(Color.TRANSPARENT);
        // A transparent source with SRC_OUT clears the pixels it covers, punching the hole inside
        // the ring.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    protected ToolTipLayout createToolTipView(View anchorView) {

        int circleHeight = getViewRectangle().bottom - getViewRectangle().top;

        // The offset is how far the circle extends past half the view height, plus a 4 dp gap. For
        // 80 px that is 80*0.75 − 40 = 20 px plus 4 dp. circleHeight/2 is integer division, and
        // the sum is truncated to int.
        int offset = (int) (circleHeight * 0.75f - circleHeight/2 + mHomeActivity.getPixelForDP(4));

        return new ToolTipLayout.Builder(mHomeActivity, anchorView)
                .setTheme(ToolTipLayout.Theme.LIGHT)
                .setText(getString(R.string.string_empty))
                .setIcon("\ue942", R.color.grey_20)
                .setOffset(offset)
                .setPosition(1).build();
    }

    @Override
    protected void setupAnchorView(final View anchorView)
    {
        anchorView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows.
                QuickBetCommDialog.this.notifyActionPerformed();
                return true;
            }
        });
    }

    @Override
    protected void animateOpen() {
        Animator backgroundAnimator = Animations.createBgCircleInAnimator(getLayoutWithHole(), getLayoutWithHolePivotPoint());
        Animator tooltipAnimator = Animations.createTooltipInAnimator(mHomeActivity, getToolTipLayout());
        Animator gotItBtnAnimator = Animations.createGotItBtnInAnimator(getGotItButton());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(backgroundAnimator, tooltipAnimator, gotItBtnAnimator);
        animatorSet.start();
    }

    @Override
    protected void animateClose() {
        Animator backgroundAnimator = Animations.createBgCircleOutAnimator(getLayoutWithHole(), getLayoutWithHolePivotPoint());
        Animator tooltipAnimator = Animations.createTooltipOutAnimator(mHomeActivity, getToolTipLayout());
        // Dismissal hangs on the background animator alone, and cancel dismisses as well as end.
        backgroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getGotItButton().setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                QuickBetCommDialog.this.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                QuickBetCommDialog.this.dismiss();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tooltipAnimator, backgroundAnimator);
        animatorSet.start();
    }
}
