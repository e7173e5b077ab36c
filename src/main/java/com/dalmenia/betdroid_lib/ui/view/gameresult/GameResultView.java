/*
 * A clickable frame that toggles the selection of a Result and paints a draw animation over its
 * own content. A touch down stores the point that animations start from. A later click asks the
 * HomeActivity through onResultClick, and only when that returns true, and no animation is
 * running, does it flip the selected state and play the check or uncheck animation from
 * GameResultAnimationBuilder. startDrawAnimation pairs the draw animation with a RedrawAnimation
 * that invalidates the view on every frame. onDraw paints the current frame until the animation
 * ends or the view is hidden, and then clears it.
 */
package com.dalmenia.betdroid_lib.ui.view.gameresult;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.compat.FrameLayout;
import com.dalmenia.betdroid_lib.ui.drawanimation.DrawAnimation;

/**
 * A view that represents game result
 */
public class GameResultView extends FrameLayout {
    private int animationColor;
    private int animationPointX;
    private int animationPointY;
    private int animationAmplitude;
    /**
     * These offsets are package-visible so a subclass can change them; GameResultViewWithBetName
     * resets animationTopOffset whenever its label changes.
     */
    int animationTopOffset;
    int animationBottomOffset;
    int animationLeftOffset;
    int animationRightOffset;
    private AnimationType checkAnimationType;
    private DrawAnimation currentDrawAnimation;
    private Result mResult;

    public GameResultView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GameResultView, 0, 0);
        try {
            // readAttributes is overridable and runs inside this constructor, so a subclass's
            // override runs before the subclass's own constructor body.
            readAttributes(a);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }

        setSoundEffectsEnabled(false);

        // The context must be a HomeActivity, or this cast throws ClassCastException when the view
        // is inflated.
        final HomeActivity activity = (HomeActivity) context;
        // The super call is needed because this class overrides setOnClickListener to ignore every
        // listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mResult == null) {
                    return;
                }

                boolean isDrawAnimationExecutingNow = isDrawAnimationExecutingNow();
                // While an animation is running, the click is dropped before the activity is
                // consulted, so onResultClick is not called at all.
                if (!isDrawAnimationExecutingNow && activity.onResultClick(GameResultView.this, mResult)) {
                    // The animation is chosen from the state before the toggle: a selected view
                    // gets the uncheck fade, and an unselected one gets the check animation.
                    DrawAnimation selectionDrawAnimation = isSelected() ? getUnselectAnimation() : getSelectAnimation();
                    setSelected(!isSelected());
                    startDrawAnimation(selectionDrawAnimation);
                }
            }
        });

        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Returning false with no result leaves the long click unconsumed.
                if (mResult == null) {
                    return false;
                }

                return activity.onResultLongClick(GameResultView.this, mResult);
            }
        });
    }

    void readAttributes(TypedArray a) {
        checkAnimationType = AnimationType.withId(a.getInt(R.styleable.GameResultView_animationType, 0));
        animationAmplitude = a.getDimensionPixelSize(R.styleable.GameResultView_animationAmplitude, 0);
        animationTopOffset = a.getDimensionPixelSize(R.styleable.GameResultView_animationTopOffset, 0);
        animationBottomOffset = a.getDimensionPixelSize(R.styleable.GameResultView_animationBottomOffset, 0);
        animationLeftOffset = a.getDimensionPixelSize(R.styleable.GameResultView_animationLeftOffset, 0);
        animationRightOffset = a.getDimensionPixelSize(R.styleable.GameResultView_animationRightOffset, 0);
        animationColor = a.getColor(R.styleable.GameResultView_animationColor, ContextCompat.getColor(getContext(), R.color.market_result_background_active));
    }

    private DrawAnimation getSelectAnimation() {
        return GameResultAnimationBuilder.buildCheckAnimation(getContext(), animationAmplitude, animationTopOffset, animationBottomOffset, animationLeftOffset, animationRightOffset, animationColor, animationPointX, animationPointY, checkAnimationType);
    }

    private DrawAnimation getUnselectAnimation() {
        return GameResultAnimationBuilder.buildUncheckAnimation(animationColor, animationTopOffset, animationBottomOffset, animationLeftOffset, animationRightOffset, animationPointX, animationPointY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN records the point, so the animation centres where the finger first
        // landed, in view-local pixels; the click fires later on release and reads these values.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animationPointX = (int) event.getX();
            animationPointY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (currentDrawAnimation != null) {
            // Clearing here also stops the RedrawAnimation, so a finished or hidden animation
            // stops forcing redraws.
            if (currentDrawAnimation.isEnded() || !isShown()) {
                clearDrawAnimation();
            } else {
                currentDrawAnimation.applyToCanvas(canvas, getWidth(), getHeight());
            }
        }
    }

    public void startDrawAnimation(DrawAnimation currentDrawAnimation) {
        this.currentDrawAnimation = currentDrawAnimation;
        // The draw animation is started before the RedrawAnimation is attached. The
        // RedrawAnimation repeats its 100 ms cycle endlessly, so redraws go on until
        // clearDrawAnimation stops them.
        this.currentDrawAnimation.start();
        startAnimation(new RedrawAnimation(this));
    }

    public void clearDrawAnimation() {
        currentDrawAnimation = null;
        clearAnimation();
        // Invalidating erases the last painted frame, which would otherwise stay on screen.
        invalidate();
    }

    public boolean isDrawAnimationExecutingNow() {
        return currentDrawAnimation != null && !currentDrawAnimation.isEnded();
    }

    public void setMarketResult(@Nullable Result marketResult) {
        // A null result, or one not equal to the current one, drops any running animation; an
        // equal result keeps it. The selected state is not reset here.
        if (marketResult == null || !marketResult.equals(mResult)) {
            clearDrawAnimation();
        }

        mResult = marketResult;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // click handling is set up in the constructor; external listeners are ignored
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // long click handling is set up in the constructor; external listeners are ignored
    }
}
