/*
 * Draws a ball with a fading tail that crosses the view diagonally as progress goes from 0 to 1.
 * setProgress clamps and redraws. getXValue maps progress across the width and getYValue maps it
 * between the vertical edges; the sign of the horizontal and vertical positions picks each
 * direction. The tail runs from an earlier progress point to the ball with a gradient to
 * transparent. When animated, alpha and scale follow a curve that peaks at mid progress.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class TennisBallView extends FrameLayout {

    public static final float DEFAULT_SCALE = 0.85f;
    /**
     * Computed once at class load from the application instance, so that instance must already
     * exist.
     */
    private static final float BALL_SIZE = UiHelper.getPixelForDp(BetdroidApplication.instance(),10f);
    private static final int BALL_COLOR = ContextCompat.getColor(BetdroidApplication.instance(), R.color.white_60);
    private float mTopEdge;
    private float mBottomEdge;

    private float mProgress = 0f;
    private float mScale = 1f;
    private int mHorizontalPosition = -1;
    private int mVerticalPosition = -1;

    private boolean isAnimated;

    private Paint mBallPaint;
    private Paint mTailPaint;

    public TennisBallView(Context context) {
        super(context);
        init();
    }

    public TennisBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TennisBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // FrameLayout skips onDraw by default, so drawing is switched on.
        setWillNotDraw(false);
        mBallPaint = new Paint();
        mBallPaint.setAntiAlias(true);
        mBallPaint.setColor(Color.WHITE);
        mTailPaint = new Paint();
        // The tail stroke is 2 dp narrower than the ball diameter.
        mTailPaint.setStrokeWidth(BALL_SIZE - UiHelper.getPixelForDp(getContext(), 2f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xPos = getXValue(mProgress);
        float yPos = getYValue(mProgress);

        float tailProgressFactor = 0.57f;
        // The tail starts at 43% of the current progress, but never more than 0.26 behind. At 0.4
        // it starts at 0.172; at 0.8 the gap would be 0.456, so it starts at 0.54.
        float prevProgress = mProgress - tailProgressFactor * mProgress;
        if (mProgress - prevProgress > 0.26f) {
            prevProgress = mProgress - 0.26f;
        }

        float prevXPos = getXValue(prevProgress);
        float prevYPos = getYValue(prevProgress);

        int alpha = 0xFF;

        if (isAnimated) {
            alpha = (int) (getAlphaInterpolation(mProgress) * 255);
        }

        if (isAnimated) {
            // Scale runs from 0.75 at the ends to 1 at mid progress, overriding any value from
            // setScale.
            mScale = 0.75f + 0.25f * getAlphaInterpolation(mProgress);
        }

        mBallPaint.setAlpha(alpha);
        mTailPaint.setAlpha(alpha);
        // A new gradient is built each frame: ball colour at the ball, fading to transparent at
        // the tail end.
        mTailPaint.setShader(new LinearGradient(xPos, 0, prevXPos, 0, BALL_COLOR, 0x00000000, Shader.TileMode.CLAMP));

        canvas.drawLine(prevXPos, prevYPos, xPos, yPos, mTailPaint);
        canvas.drawCircle(xPos, yPos, BALL_SIZE / 2f * mScale, mBallPaint);
    }

    private float getAlphaInterpolation(float interpolatedTime) {
        // sqrt(0.25) is 0.5, so this equals 4t(1 - t): 0 at t = 0 and 1, 1 at 0.5, and 0.75 at
        // 0.25.
        return (float) (-Math.pow((interpolatedTime / (Math.sqrt(0.25))) - 1 / (2 * Math.sqrt(0.25)), 2) + 1);
    }

    private float getXValue(float progress) {
        // A negative horizontal position moves from BALL_SIZE/2 to width - BALL_SIZE/2. Otherwise
        // the ball moves from width - BALL_SIZE/2 to BALL_SIZE.
        return mHorizontalPosition < 0 ?
                BALL_SIZE / 2 + getWidth() * progress - BALL_SIZE * progress :
                BALL_SIZE * progress + (getWidth() - BALL_SIZE / 2) * (1 - progress);
    }

    private float getYValue(float progress) {
        // A negative vertical position moves from mTopEdge to mBottomEdge; otherwise the direction
        // is reversed.
        return mVerticalPosition < 0 ?
                mTopEdge + (mBottomEdge - mTopEdge) * progress :
                mTopEdge + (mBottomEdge - mTopEdge) * (1 - progress);
    }

    public void setHorizontalPosition(int horizontalPosition) {
        this.mHorizontalPosition = horizontalPosition;
    }

    public void setVerticalPosition(int verticalPosition) {
        this.mVerticalPosition = verticalPosition;
    }

    /**
     * Set vertical edges of area, where Tennis Ball travels
     * @param top top horizontal edge
     * @param bottom bottom horizontal edge
     */
    public void setVerticalEdges(float top, float bottom) {
        mTopEdge = top;
        mBottomEdge = bottom;
    }

    public void setProgress(float progress) {
        // Clamped to [0, 1] so the position and alpha formulas stay in range.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setScale(float scale) {
        this.mScale = scale;
        invalidate();
    }

    public float getScale() {
        return this.mScale;
    }

    public void setAnimated(boolean animated) {
        isAnimated = animated;
    }
}
