/*
 * Draws a tutorial overlay for the slider game: a grey layer with a circular hole at the edge of
 * the target rectangle, plus a tooltip pointing at it, while watching touches on the anchor. The
 * first drag on the anchor hides the got-it button and animates the overlay away. The following
 * finger lift reports the action as performed. Closing without a drag animates the hole and
 * tooltip out and then dismisses.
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
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.R;

public class SliderGameCommDialog extends AbstractTutorialDialog {

    /**
     * Latched on the first ACTION_MOVE and never cleared in this class, so the hide animation runs
     * once per dialog instance.
     */
    private boolean mIsActionMoveHappened = false;

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        Rect rect = getViewRectangle();

        // The circle is centred on the left screen edge when the target starts at x 0, and
        // otherwise on the target's right edge. The status bar height is subtracted from the
        // vertical centre.
        float cX = rect.left == 0 ? 0 : rect.right;
        float cY = rect.centerY() - mStatusBarHeight;
        // Example: a 100 px tall target gives radius 60. A grey disc of radius 62 is drawn, then a
        // hole of 60 is punched through, leaving a 2 px ring.
        float radius = (rect.bottom - rect.top) * 0.6f;

        paint.setColor(ContextCompat.getColor(mHomeActivity, R.color.grey_1));
        canvas.drawCircle(cX, cY, radius + 2, paint);

        paint.setColor(Color.TRANSPARENT);
        // SRC_OUT with a transparent source clears the pixels under the second circle. The paint
        // keeps this transfer mode and colour after the method returns.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawCircle(cX, cY, radius, paint);
    }

    @Override
    protected ToolTipLayout createToolTipView(View anchor) {
        Rect viewRectangle = getViewRectangle();
        // The arrow glyph is picked by the same left-edge test used for the circle centre.
        String iconArrow = viewRectangle.left == 0 ? "\ue940" : "\ue93f";
        int offsetY = viewRectangle.left;

        String tutorialText = getString(R.string.string_empty);
        return new ToolTipLayout.Builder(mHomeActivity, anchor)
                .setTheme(ToolTipLayout.Theme.LIGHT)
                .setOffset(mHomeActivity.getPixelForDP(10))
                .setIcon(iconArrow, R.color.grey_20)
                .setText(tutorialText).build();
    }

    @Override
    protected void setupAnchorView(View anchor) {
        anchor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Down, move and up are all forwarded through notifyOnTouch and consumed
                        // by returning true.
                        notifyOnTouch(event);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (!mIsActionMoveHappened) {
                            mIsActionMoveHappened = true;
                            getGotItButton().setVisibility(View.INVISIBLE);
                            Animator animatorBgCircle = Animations.createBgCircleOutAnimator(getLayoutWithHole(), getLayoutWithHolePivotPoint());
                            Animator animatorTooltip = Animations.createTooltipOutAnimator(mHomeActivity, getToolTipLayout());

                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(animatorTooltip, animatorBgCircle);
                            animatorSet.playTogether(animatorBgCircle);
                            animatorSet.start();
                        }
                        notifyOnTouch(event);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        notifyOnTouch(event);
                        // A tap without any drag forwards the up event but does not count as the
                        // action being performed.
                        if (mIsActionMoveHappened) {
                            notifyActionPerformed();
                        }
                        break;
                    }
                    default: {
                        // Any other action, such as a cancel, dismisses the dialog and returns
                        // false so the event is not consumed.
                        dismiss();
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void animateOpen() {
        Animator animatorBgCircle = Animations.createBgCircleInAnimator(getLayoutWithHole(), getLayoutWithHolePivotPoint());
        Animator animatorTooltip = Animations.createTooltipInAnimator(mHomeActivity, getToolTipLayout());
        Animator animatorGotItButton = Animations.createGotItBtnInAnimator(getGotItButton());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorBgCircle, animatorTooltip, animatorGotItButton);
        animatorSet.playSequentially(animatorBgCircle, animatorGotItButton);
        animatorSet.start();
    }

    @Override
    protected void animateClose() {
        // A drag has already hidden the got-it button and run the out animation, so the dialog is
        // dismissed directly instead of animating again.
        if (getGotItButton().getVisibility() == View.INVISIBLE) {
            dismiss();
        } else {
            Animator animatorBgCircle = Animations.createBgCircleOutAnimator(getLayoutWithHole(), getLayoutWithHolePivotPoint());
            Animator animatorTooltip = Animations.createTooltipOutAnimator(mHomeActivity, getToolTipLayout());

            // Dismissal is tied to the background circle animator ending or being cancelled, so
            // the dialog goes away even if the animation is interrupted. The button is hidden as
            // soon as the animator starts.
            animatorBgCircle.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    getGotItButton().setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    dismiss();
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorTooltip, animatorBgCircle);
            animatorSet.playTogether(animatorBgCircle);
            animatorSet.start();
        }
    }

}
