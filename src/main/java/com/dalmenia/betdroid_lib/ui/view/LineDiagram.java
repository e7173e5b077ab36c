/*
 * Horizontal two-part bar that splits its width between a left and a right value, with a thin
 * divider where the parts meet, and can animate that meeting point. updateInternal turns the
 * values into percentages, and updateCoordinates turns the percentages into the x position
 * mDiagramMidst. onDraw then fills one rectangle on each side of that point, clipped to a
 * rounded-rect stencil. All pixel geometry depends on the size received in onSizeChanged, which
 * also creates the DiagramAnimation, so start() does nothing before the first layout. While an
 * animation runs, applyTransformation overwrites mDiagramMidst and the divider edges on every
 * frame.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.jackson.ParticipantInfo;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.compat.Compat;

public class LineDiagram extends View implements Animatable {

    /**
     * HTML-Color: #7C7C7C, alpha: 11%
     */
    public static final int BACKGROUND_COLOR = Color.argb(0x1C, 0x7C, 0x7C, 0x7C);

    /**
     * HTML-Color: #FFFFFF, alpha: 20%
     */
    public static final int EMPTY_COLOR = Color.argb(0x33, 0xFF, 0xFF, 0xFF);

    /**
     * Last size seen by onSizeChanged; a change in either dimension triggers recalculation.
     */
    private int mWidth = 0;

    private int mHeight = 0;

    /**
     * Pixels per percent of width, for example 2.0 for a view 200 px wide; 0 until the first size
     * change.
     */
    private float mPercentLength;

    /**
     * Outer limits of the bars, pushed beyond the view by mDividerMidst so that a bar filling the
     * whole width draws its divider outside the visible area.
     */
    private float mLeftEdge;

    private float mRightEdge;

    /**
     * X position where the two bars meet; this is the value the animation moves.
     */
    private float mDiagramMidst;

    // half of the divider's width
    private float mDividerMidst;

    // xxx  cd   xxx - the middle thick line consists of 2 points named here 'c' and 'd'
    private float mBufferLeft;

    /**
     * Right end of the divider band; the left bar ends at mBufferLeft and the right bar starts
     * here.
     */
    private float mBufferRight;

    /**
     * Rectangle shared by the background shape and the clip stencil; only its right and bottom are
     * ever set, to the view size.
     */
    private RectF mRectangle;

    /**
     * Eight equal values of 1.9dp, one x/y pair for each of the four corners.
     */
    private float[] mRadii;

    /**
     * Holders for each part's value, percentage and colour; DIVIDER only uses its colour.
     */
    private final Drawer LEFT = new Drawer();

    private final Drawer RIGHT = new Drawer();

    private final Drawer DIVIDER = new Drawer();

    private final Paint mPaint;

    /**
     * Rounded-rect clip path, rebuilt on every size change.
     */
    private final Path mStencil;

    private DiagramAnimation mAnimation;

    /**
     * Starting split, read from the diagram_mode attribute.
     */
    private Mode mMode = Mode.BOTH;

    /**
     * Animation length in milliseconds, applied when the animation is created or through
     * setAnimationDuration.
     */
    private long mAnimDuration = 1000L;

    private RoundRectShape mShape;

    private boolean mDrawDivider = true;

    /**
     * Each constructor builds the same colours, paint and stencil before calling init, because the
     * final fields can only be assigned in a constructor.
     */
    public LineDiagram(Context context) {
        super(context);

        LEFT.mColor = ParticipantInfo.DEFAULT_COLORS[0];
        RIGHT.mColor = ParticipantInfo.DEFAULT_COLORS[1];
        DIVIDER.mColor = Color.argb(0x1C, 0x00, 0x00, 0x00);
        
        mPaint = new Paint();
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mStencil = new Path();

        init(context, null);
    }

    public LineDiagram(Context context, AttributeSet attrs) {
        super(context, attrs);

        LEFT.mColor = ParticipantInfo.DEFAULT_COLORS[0];
        RIGHT.mColor = ParticipantInfo.DEFAULT_COLORS[1];
        DIVIDER.mColor = Color.argb(0x1C, 0x00, 0x00, 0x00);

        mPaint = new Paint();
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mStencil = new Path();

        init(context, attrs);
    }

    public LineDiagram(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LEFT.mColor = ParticipantInfo.DEFAULT_COLORS[0];
        RIGHT.mColor = ParticipantInfo.DEFAULT_COLORS[1];
        DIVIDER.mColor = Color.argb(0x1C, 0x00, 0x00, 0x00);

        mPaint = new Paint();
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mStencil = new Path();

        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LineDiagram(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LEFT.mColor = ParticipantInfo.DEFAULT_COLORS[0];
        RIGHT.mColor = ParticipantInfo.DEFAULT_COLORS[1];
        DIVIDER.mColor = Color.argb(0x1C, 0x00, 0x00, 0x00);

        mPaint = new Paint();
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mStencil = new Path();

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LineDiagram, 0, 0);
        try {
            // The attribute is used as an index into Mode.values(), so it must be 0, 1 or 2 in the
            // enum's declaration order.
            int mode = a.getInt(R.styleable.LineDiagram_diagram_mode, Mode.BOTH.ordinal());
            mMode = Mode.values()[mode];

            LEFT.mValue = mMode.mLeft;
            RIGHT.mValue = mMode.mRight;

            // The width is still 0 here, so the percentages are set but every coordinate collapses
            // to 0 until onSizeChanged.
            updateInternal();
        } finally {
            a.recycle();
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.9f, metrics);
        mRadii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };

        // Half the divider width is 1dp, so the divider band is 2dp wide.
        mDividerMidst = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        mRectangle = new RectF();

        // The same radii and rectangle shape the background, so the background and the clipped
        // bars share one outline.
        mShape = new RoundRectShape(mRadii, mRectangle, mRadii);

        ShapeDrawable background = new ShapeDrawable(mShape);
        background.getPaint().setAntiAlias(true);
        background.getPaint().setColor(BACKGROUND_COLOR);
        background.setDither(true);

        Compat.setViewBackground(this, background);

        // for anti-aliasing to work the fine way...
        Compat.setLayerType(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // clip to the rounded shape, then draw both bars
        canvas.clipPath(mStencil);
        // Both bars are drawn first and the divider is painted over the seam, so its colour covers
        // the meeting point.
        LEFT.draw(canvas, mPaint, mLeftEdge, mBufferLeft);
        RIGHT.draw(canvas, mPaint, mBufferRight, mRightEdge);

        if (mDrawDivider) {
            DIVIDER.draw(canvas, mPaint, mBufferLeft, mBufferRight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mWidth != w || mHeight != h) {
            mWidth = w;
            mHeight = h;

            // Example: with mDividerMidst 3 px and width 200, the edges are -3 and 203; if the
            // middle sits at -3, the divider spans -6 to 0 and the right bar fills 0 to 203, so no
            // divider shows.
            mLeftEdge = 0 - mDividerMidst;
            mRightEdge = mWidth + mDividerMidst;

            mPercentLength = mWidth / 100f;

            mRectangle.set(mRectangle.left, mRectangle.top, mWidth, mHeight);
            mShape.resize(mWidth, mHeight);

            // recalculate stencil
            mStencil.rewind();
            mStencil.addRoundRect(mRectangle, mRadii, Path.Direction.CW);

            updateCoordinates();

            // the animation is created once the view has a size
            if (mAnimation == null) {
                // Later size changes keep the existing animation and only move its target to the
                // new middle, so the next run starts from the new geometry.
                mAnimation = new DiagramAnimation();
            } else {
                mAnimation.mTo = mDiagramMidst;
            }
        }
    }

    private void updateInternal() {
        // Equal values, both 0 included, give a 50/50 split. Otherwise each value is divided by
        // one percent of the sum: left 1 and right 3 give pp 0.04 and percentages 25 and 75.
        if (LEFT.mValue == RIGHT.mValue) {
            LEFT.mPercentage = RIGHT.mPercentage = 50;
        } else {
            float pp = (LEFT.mValue + RIGHT.mValue) / 100.0f;
            LEFT.mPercentage = LEFT.mValue / pp;
            RIGHT.mPercentage = RIGHT.mValue / pp;
        }

        updateCoordinates();
    }

    /**
     * Example: width 200 gives mPercentLength 2; a 25/75 split gives lengths 50 and 150, whose sum
     * equals the width, so the middle is 50. With left 0 and right 5 the split is 0/100, and the
     * middle becomes mLeftEdge.
     */
    private void updateCoordinates() {
        // left bar's width
        float length1 = LEFT.mPercentage * mPercentLength;
        float length2 = RIGHT.mPercentage * mPercentLength;

        /*
         * The middle of the diagram will be:
         * - the left edge if only the left side is empty
         * - the right edge if only the right side is empty
         * - otherwise the end of the left bar, shifted by half of the difference
         *   between both bars' total length and the view's width
         */

        if (length1 == 0 && length2 != 0) {
            mDiagramMidst = mLeftEdge;
        } else if (length2 == 0 && length1 != 0) {
            mDiagramMidst = mRightEdge;
        } else {
            mDiagramMidst = length1 + 0.5f * Math.abs(length1 + length2 - mWidth);
        }

        // The divider band is centred on the middle; the bars stop at its two sides.
        mBufferLeft = mDiagramMidst - mDividerMidst;
        mBufferRight = mDiagramMidst + mDividerMidst;
    }

    @Override
    public void start() {
        // Only runs once the view has a size. A running animation is stopped first, and cancel
        // leaves mTo at the current middle. updateInternal then stores the new target in
        // mDiagramMidst, which setStartTime reads when the animation begins.
        if (mAnimation != null) {
            if (isRunning()) {
                stop();
            }

            updateInternal();

            startAnimation(mAnimation);
        }
    }

    @Override
    public void stop() {
        if (mAnimation != null) {
            mAnimation.cancel();
            mAnimation.reset();
        }
    }

    @Override
    public boolean isRunning() {
        // Running means started and not yet ended; a reset animation counts as not running.
        return mAnimation != null && mAnimation.hasStarted() && !mAnimation.hasEnded();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Without animate, the values are only stored; the next start() or updateValuesImmediately
     * applies them.
     */
    public void updateValues(int left, int right, boolean animate) {
        LEFT.mValue = left;
        RIGHT.mValue = right;

        if (animate) {
            start();
        }
    }

    /**
     * Jumps straight to the new split. It also moves the animation's target, so a later animated
     * change starts from this middle rather than the previous one.
     */
    public void updateValuesImmediately(int left, int right) {
        LEFT.mValue = left;
        RIGHT.mValue = right;

        updateInternal();

        if (mAnimation != null) {
            mAnimation.mTo = mDiagramMidst;
        }

        invalidate();
    }

    public void updateColors(@ColorInt int left, @ColorInt int right) {
        // Redraws only when a colour actually changes.
        if (LEFT.mColor != left || RIGHT.mColor != right) {
            LEFT.mColor = left;
            RIGHT.mColor = right;

            invalidate();
        }
    }

    public void setDrawDivider(boolean drawDivider) {
        mDrawDivider = drawDivider;
        // Turning the divider off sets the half-width to 0, so the bars meet without a gap; the
        // next recomputation of the divider edges picks up the new width.
        mDividerMidst = drawDivider ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()) : 0;
    }

    public void setDividerColor(int color) {
        DIVIDER.mColor = color;
    }

    /**
     * Also updates an animation that already exists, because the animation reads mAnimDuration
     * only when it is constructed.
     */
    public void setAnimationDuration(long duration) {
        mAnimDuration = duration;

        if (mAnimation != null) {
            mAnimation.setDuration(mAnimDuration);
        }
    }

    /**
     * Holds one part's raw value, its derived percentage (starting at 50) and its colour. draw
     * fills a full-height rectangle between the given x limits.
     */
    private final class Drawer {

        private int mValue;

        private float mPercentage;

        @ColorInt
        private int mColor;

        public Drawer() {
            super();

            mValue = 0;

            mPercentage = 50;

            mColor = EMPTY_COLOR;
        }

        public void draw(Canvas canvas, Paint paint, float left, float right) {
            paint.setColor(mColor);
            canvas.drawRect(left, 0, right, mHeight, paint);
        }
    }

    /**
     * Moves mDiagramMidst from the previous target to the current one, slowing down towards the
     * end with a decelerating interpolator.
     */
    private final class DiagramAnimation extends Animation {

        private float mFrom;

        private float mDistance;

        private float mTo;

        private DiagramAnimation() {
            super();

            mTo = mDiagramMidst;

            setInterpolator(BwinAnimationUtils.DECELERATE_INTERPOLATOR);
            setDuration(mAnimDuration);
        }

        @Override
        public void setStartTime(long startTimeMillis) {
            super.setStartTime(startTimeMillis);

            // "From" is previous "to"
            mFrom = mTo;
            // mDiagramMidst already holds the new target here, because start() ran updateInternal
            // before startAnimation.
            mTo = mDiagramMidst;

            mDistance = mTo - mFrom;
        }

        @Override
        public void cancel() {
            super.cancel();

            // Stores the current, partly moved middle as the target, so the next run starts where
            // drawing stopped.
            mTo = mDiagramMidst;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // Example: going from 50 to 150, an interpolated time of 0.5 gives a middle of 100.
            float newmiddle = mFrom + (mDistance * interpolatedTime);
            mDiagramMidst = newmiddle;

            mBufferLeft = mDiagramMidst - mDividerMidst;
            mBufferRight = mDiagramMidst + mDividerMidst;

            invalidate();
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }

        @Override
        public boolean willChangeTransformationMatrix() {
            return true;
        }
    }

    private enum Mode {
        /**
         * Starting values for the left and right parts: LEFT gives 0 and 100, RIGHT gives 100 and
         * 0, and BOTH gives 0 and 0, which updateInternal turns into a 50/50 split.
         */
        LEFT(0, 100), RIGHT(100, 0), BOTH(0, 0);

        final int mLeft;

        final int mRight;

        Mode(int left, int right) {
            mLeft = left;
            mRight = right;
        }
    }
}
