/*
 * Tutorial dialog that darkens the screen except for a rectangular hole over the anchor view and
 * shows a light tooltip beside it. A long press on the anchor counts as the user performing the
 * taught action. Opening plays the background, the tooltip and the got-it button one after
 * another. Closing runs the tooltip and background out together, hides the got-it button as the
 * background starts, and dismisses the dialog once the background animation ends or is cancelled.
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
import android.view.View;

import com.dalmenia.betdroid_lib.R;

public class MoreOptionsCommDialog extends AbstractTutorialDialog
{
    /**
     * Inset in raw pixels, not dp, applied to every side of the hole.
     */
    private final static int PADDING = 5;

    @Override
    protected void drawShape(Canvas canvas, Paint paint)
    {
        // A transparent source drawn with SRC_OUT over existing content leaves those pixels fully
        // transparent, which punches the hole. The paint keeps this colour and mode afterwards.
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // The view rectangle is in screen coordinates, so the status bar height is subtracted to
        // match the canvas. With top 300, status bar 60 and padding 5, the hole starts at 245.
        canvas.drawRect(getViewRectangle().left + PADDING,
                getViewRectangle().top - mStatusBarHeight + PADDING,
                getViewRectangle().right - PADDING,
                getViewRectangle().bottom - mStatusBarHeight - PADDING, paint);
    }

    @Override
    protected ToolTipLayout createToolTipView(View anchorView)
    {
        return new ToolTipLayout.Builder(mHomeActivity, anchorView)
                .setTheme(ToolTipLayout.Theme.LIGHT)
                .setIcon("\ue942", R.color.grey_20)
                .setOffset(mHomeActivity.getPixelForDP(2))
                .setText(getString(R.string.string_empty))
                .setPosition(1).build();
    }

    @Override
    protected void setupAnchorView(View anchorView)
    {
        anchorView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Returning true consumes the long press, so no click follows it on release.
                MoreOptionsCommDialog.this.notifyActionPerformed();
                return true;
            }
        });
    }

    @Override
    protected void animateOpen()
    {
        Animator backgroundAnimator = Animations.createBgRectInAnimator(getLayoutWithHole(),
                getLayoutWithHolePivotPoint());
        Animator tooltipAnimator = Animations.createTooltipInAnimator(mHomeActivity, getToolTipLayout());
        Animator gotItBtnAnimator = Animations.createGotItBtnInAnimator(getGotItButton());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(backgroundAnimator, tooltipAnimator, gotItBtnAnimator);
        animatorSet.start();
    }

    @Override
    protected void animateClose()
    {
        Animator backgroundAnimator =
                Animations.createBgRectOutAnimator(getLayoutWithHole(), getLayoutWithHolePivotPoint());
        Animator tooltipAnimator
                = Animations.createTooltipOutAnimator(mHomeActivity, getToolTipLayout());
        // Dismissal hangs on the background animator alone. Handling cancel as well as end means
        // an interrupted close still dismisses the dialog.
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
                MoreOptionsCommDialog.this.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                MoreOptionsCommDialog.this.dismiss();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tooltipAnimator, backgroundAnimator);
        animatorSet.start();
    }
}
