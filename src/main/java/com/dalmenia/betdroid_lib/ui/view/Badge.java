/*
 * Draws a circular count badge as the view's background and shows the number in two stacked text
 * views, one for the current count and one that carries the old count while a change animates. Two
 * flags drive visibility: mShow says whether the badge may be shown, and mVisible whether it is
 * shown or appearing. appear, disappear, setCountInstantly, setCountAnimated and setShowAnimated
 * read and update the flags together. The overridden setVisibility, startAnimation and
 * startLayoutAnimation refuse to reveal or animate the badge while its count is below one.
 * onSizeChanged records the badge's screen center for callers of getCenter.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.animation.AnimationListenerAdapter;
import com.dalmenia.betdroid_lib.ui.animation.AnticipateOvershootPulsingInterpolator;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.compat.Compat;
import com.dalmenia.betdroid_lib.ui.compat.FrameLayout;

/**
 *  Supports features:<br>
 *  - Draw badge circle<br>
 *  - Show count text as label at the center<br>
 *  - Animate change count -> count<br>
 *  - Appear, disappear animations
 */
public class Badge extends FrameLayout {
    /**
     * Milliseconds used for the appear set and for the text fade-in and fade-out during a count
     * change.
     */
    private static final int APPEAR_DURATION = 200;
    /**
     * Milliseconds of the scale pulse played on the whole badge when the number changes while it
     * is already shown.
     */
    private static final int CHANGE_COUNT_DURATION = 200;

    /**
     * Shows the current count; during an animated change it receives the new number and fades in.
     */
    private TextView mCounter;
    /**
     * Carries the previous number during an animated count change and fades out. It starts
     * invisible and is added after mCounter, so it is drawn above it.
     */
    private TextView mAnimated;
    private boolean mIsPostponed;

    private int mPriority;
    /**
     * Never negative: setCount stores zero for any value below one, and setCountAnimated stores
     * zero on its non-positive path.
     */
    private int mCount;
    private boolean mVisible; // visible or about to appear
    private boolean mShow; // should it become visible or not
    private Point mCenter; // center on screen below the visible frame top, null until sized

    // Animations
    private final Animation mTextAppear = new AlphaAnimation(0, 1);
    private final Animation mTextDisappear;
    private final Animation mChangeCount;
    /**
     * Built with shareInterpolator false so each child keeps its own interpolator: the alpha fades
     * in with deceleration while the scale grows from zero with an overshoot.
     */
    private final AnimationSet mAppear;
    /**
     * Fades and shrinks the badge to nothing. Its end listener is what finally sets INVISIBLE, so
     * mVisible turns false at once while the view keeps drawing until the animation ends.
     */
    private final AnimationSet mDisappear;

    /**
     * Each constructor starts with count zero, not visible and allowed to show, then assigns the
     * blank-final animation fields (Java requires this in every constructor) and hands the
     * attributes to init.
     */
    public Badge(Context context) {
        super(context);
        mCount = 0;
        mVisible = false;
        mShow = true;

        {
            //region Animations
            mTextAppear.setDuration(APPEAR_DURATION);
            mTextAppear.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            mTextDisappear = new AlphaAnimation(1, 0);
            mTextDisappear.setDuration(APPEAR_DURATION);
            mTextDisappear.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            // Scales the whole badge from 30 percent to full size around its own center;
            // ZORDER_TOP keeps the badge drawn above other content while the pulse runs.
            mChangeCount = new ScaleAnimation(0.3f, 1, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mChangeCount.setZAdjustment(Animation.ZORDER_TOP);
            mChangeCount.setInterpolator(new AnticipateOvershootPulsingInterpolator(1, 1));
            mChangeCount.setDuration(CHANGE_COUNT_DURATION);

            final Animation alpha = new AlphaAnimation(0, 1);
            alpha.setInterpolator(new DecelerateInterpolator());

            final Animation scale = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setInterpolator(new OvershootInterpolator(2.5f));

            mAppear = new AnimationSet(false);
            mAppear.addAnimation(alpha);
            mAppear.addAnimation(scale);
            // The set's duration is applied to both children, so alpha and scale each run for 200
            // ms.
            mAppear.setDuration(APPEAR_DURATION);

            final Animation alphaZero = new AlphaAnimation(1, 0);
            alphaZero.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            final ScaleAnimation scaleZero = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleZero.setInterpolator(new AnticipateInterpolator(2.5f));
            scaleZero.setDuration(200);

            mDisappear = new AnimationSet(false);
            mDisappear.addAnimation(alphaZero);
            mDisappear.addAnimation(scaleZero);
            mDisappear.setDuration(250);
            // When the fade ends the view becomes INVISIBLE. The overridden setVisibility lets
            // this through because it only blocks VISIBLE.
            mDisappear.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(INVISIBLE);
                }
            });
            // endregion
        }

        init(context, null, 0, 0);
    }

    public Badge(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCount = 0;
        mVisible = false;
        mShow = true;

        {
            //region Animations
            mTextAppear.setDuration(APPEAR_DURATION);
            mTextAppear.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            mTextDisappear = new AlphaAnimation(1, 0);
            mTextDisappear.setDuration(APPEAR_DURATION);
            mTextDisappear.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            mChangeCount = new ScaleAnimation(0.3f, 1, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mChangeCount.setZAdjustment(Animation.ZORDER_TOP);
            mChangeCount.setInterpolator(new AnticipateOvershootPulsingInterpolator(1, 1));
            mChangeCount.setDuration(CHANGE_COUNT_DURATION);

            final Animation alpha = new AlphaAnimation(0, 1);
            alpha.setInterpolator(new DecelerateInterpolator());

            final Animation scale = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setInterpolator(new OvershootInterpolator(2.5f));

            mAppear = new AnimationSet(false);
            mAppear.addAnimation(alpha);
            mAppear.addAnimation(scale);
            mAppear.setDuration(APPEAR_DURATION);

            final Animation alphaZero = new AlphaAnimation(1, 0);
            alphaZero.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            final ScaleAnimation scaleZero = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleZero.setInterpolator(new AnticipateInterpolator(2.5f));
            scaleZero.setDuration(200);

            mDisappear = new AnimationSet(false);
            mDisappear.addAnimation(alphaZero);
            mDisappear.addAnimation(scaleZero);
            mDisappear.setDuration(250);
            mDisappear.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(INVISIBLE);
                }
            });
            // endregion
        }

        init(context, attrs, 0, 0);
    }

    /**
     * Passes defStyleAttr on to init so the badge style can come from a theme attribute.
     */
    public Badge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCount = 0;
        mVisible = false;
        mShow = true;

        {
            //region Animations
            mTextAppear.setDuration(APPEAR_DURATION);
            mTextAppear.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            mTextDisappear = new AlphaAnimation(1, 0);
            mTextDisappear.setDuration(APPEAR_DURATION);
            mTextDisappear.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            mChangeCount = new ScaleAnimation(0.3f, 1, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mChangeCount.setZAdjustment(Animation.ZORDER_TOP);
            mChangeCount.setInterpolator(new AnticipateOvershootPulsingInterpolator(1, 1));
            mChangeCount.setDuration(CHANGE_COUNT_DURATION);

            final Animation alpha = new AlphaAnimation(0, 1);
            alpha.setInterpolator(new DecelerateInterpolator());

            final Animation scale = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setInterpolator(new OvershootInterpolator(2.5f));

            mAppear = new AnimationSet(false);
            mAppear.addAnimation(alpha);
            mAppear.addAnimation(scale);
            mAppear.setDuration(APPEAR_DURATION);

            final Animation alphaZero = new AlphaAnimation(1, 0);
            alphaZero.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            final ScaleAnimation scaleZero = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleZero.setInterpolator(new AnticipateInterpolator(2.5f));
            scaleZero.setDuration(200);

            mDisappear = new AnimationSet(false);
            mDisappear.addAnimation(alphaZero);
            mDisappear.addAnimation(scaleZero);
            mDisappear.setDuration(250);
            mDisappear.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(INVISIBLE);
                }
            });
            // endregion
        }

        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Also passes defStyleRes, used as the fallback style when the theme gives none.
     */
    public Badge(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mCount = 0;
        mVisible = false;
        mShow = true;

        {
            //region Animations
            mTextAppear.setDuration(APPEAR_DURATION);
            mTextAppear.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            mTextDisappear = new AlphaAnimation(1, 0);
            mTextDisappear.setDuration(APPEAR_DURATION);
            mTextDisappear.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            mChangeCount = new ScaleAnimation(0.3f, 1, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mChangeCount.setZAdjustment(Animation.ZORDER_TOP);
            mChangeCount.setInterpolator(new AnticipateOvershootPulsingInterpolator(1, 1));
            mChangeCount.setDuration(CHANGE_COUNT_DURATION);

            final Animation alpha = new AlphaAnimation(0, 1);
            alpha.setInterpolator(new DecelerateInterpolator());

            final Animation scale = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setInterpolator(new OvershootInterpolator(2.5f));

            mAppear = new AnimationSet(false);
            mAppear.addAnimation(alpha);
            mAppear.addAnimation(scale);
            mAppear.setDuration(APPEAR_DURATION);

            final Animation alphaZero = new AlphaAnimation(1, 0);
            alphaZero.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);

            final ScaleAnimation scaleZero = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleZero.setInterpolator(new AnticipateInterpolator(2.5f));
            scaleZero.setDuration(200);

            mDisappear = new AnimationSet(false);
            mDisappear.addAnimation(alphaZero);
            mDisappear.addAnimation(scaleZero);
            mDisappear.setDuration(250);
            mDisappear.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(INVISIBLE);
                }
            });
            // endregion
        }

        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads the Badge styleable attributes, builds the background circle from them, then creates
     * and adds the two counter views. The TypedArray is recycled in finally on every path.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Badge, defStyle, defStyleRes);
        try {
            // read badge params first
            final float radius = a.getDimension(R.styleable.Badge_badgeRadius, 0);
            final int badgeColor = a.getColor(R.styleable.Badge_badgeColor, Color.TRANSPARENT);
            // Shadow width is 7 percent of the radius; for example, a 20 px radius gives a 1.4 px
            // shadow.
            final float shadowRadius = radius * 0.07f;

            // create badge drawable
            ShapeDrawable sd;
            final boolean shadowEnabled = a.getBoolean(R.styleable.Badge_badgeShadowEnabled, true);
            if (shadowEnabled) {
                sd = new ShapeDrawable(new OvalShadow(shadowRadius, radius));
                // The paint's shadow is blurred by shadowRadius and shifted down by half of it,
                // which is 0.7 px in the 20 px example.
                sd.getPaint().setShadowLayer(shadowRadius, 0, shadowRadius / 2, Color.GRAY);
            } else {
                sd = new ShapeDrawable(new SimpleOval(radius));
            }
            sd.getPaint().setColor(badgeColor);
            sd.getPaint().setAlpha(Color.alpha(badgeColor));
            sd.getPaint().setStyle(Paint.Style.FILL);
            // Draws the view in a software layer with the badge paint, where a paint's shadow
            // layer is rendered for shapes as well as for text.
            ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, sd.getPaint());
            // The ShapeDrawable becomes the background; setBadgeColor later casts the background
            // back to ShapeDrawable.
            Compat.setViewBackground(this, sd);

            // create text view then
            final float textSize = a.getDimension(R.styleable.Badge_countTextSize, 0);
            final int textColor = a.getColor(R.styleable.Badge_countTextColor, Color.TRANSPARENT);

            // create counter views
            final ContextThemeWrapper contextWrapper = new ContextThemeWrapper(context, R.style.BadgeCounter);
            mCounter = new TextView(contextWrapper, null, 0);
            mAnimated = new TextView(contextWrapper, null, 0);

            // A monospace face gives every digit the same width.
            mCounter.setTypeface(Typeface.MONOSPACE);
            mAnimated.setTypeface(Typeface.MONOSPACE);

            mCounter.setId(R.id.counter);
            mAnimated.setId(R.id.counter_anim);

            mCounter.setTextColor(textColor);
            mAnimated.setTextColor(textColor);

            // The unit is pixels because getDimension has already converted the attribute to
            // pixels.
            mCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mAnimated.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // Stays hidden except as the outgoing number in an animated count change.
            mAnimated.setVisibility(View.INVISIBLE);

            // Added in this order, so mAnimated sits above mCounter in drawing order.
            addView(mCounter);
            addView(mAnimated);
        } catch (Exception ignored) { }
        finally {
            a.recycle();
        }
    }

    /**
     * Only a non-empty size updates mCenter, so it stays null until the first real layout. The y
     * value is shifted up by the top of the visible frame. For example, a screen location of (100,
     * 300), a 40 by 40 size and r.top of 50 give a center of (120, 270).
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > 0 && h > 0) {
            final int[] loc = new int[2];
            final Rect r = new Rect();

            getLocationOnScreen(loc);
            getWindowVisibleDisplayFrame(r);

            // relative to the top of the visible window frame
            mCenter = new Point(loc[0] + w / 2, loc[1] + h / 2 - r.top);
        }
    }

    /**
     * Blocks only requests to become VISIBLE while the count is below one. INVISIBLE and GONE
     * always pass, which the disappear listener and setCountInstantly rely on.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE && isEmpty()) {
            return;
        }

        super.setVisibility(visibility);
    }

    /**
     * Ignores animations while the badge is empty and not visible, so an empty badge cannot
     * animate into view. A visible badge whose count was just set to zero can still run
     * mDisappear.
     */
    @Override
    public void startAnimation(Animation animation) {
        if (isEmpty() && getVisibility() != View.VISIBLE) {
            return;
        }

        super.startAnimation(animation);
    }

    /**
     * Applies the same emptiness rule as startAnimation to layout animations.
     */
    @Override
    public void startLayoutAnimation() {
        if (isEmpty() && getVisibility() != View.VISIBLE) {
            return;
        }

        super.startLayoutAnimation();
    }

    /**
     * Returns true only when it actually starts showing the badge: not already visible, allowed by
     * mShow, and with a count of at least one. It writes mCounter from mCount itself, so callers
     * may update mCount first and let appear render it.
     */
    public final boolean appear() {
        if (mVisible || !mShow || isEmpty()) {
            return false;
        }

        mCounter.setText(String.valueOf(mCount));

        setVisibility(View.VISIBLE);
        startAnimation(mAppear);
        mVisible = true;
        return true;
    }

    /**
     * Returns false if the badge is already hidden. When the view and its ancestors are shown, it
     * plays mDisappear and lets the animation's listener hide the view; otherwise it becomes
     * INVISIBLE at once. mVisible is cleared immediately in both cases.
     */
    public final boolean disappear() {
        if (!mVisible) {
            return false;
        }

        if (isShown()) {
            // hide with anim
            startAnimation(mDisappear);
        } else {
            // hide instantly
            setVisibility(View.INVISIBLE);
        }

        mVisible = false;
        return true;
    }

    // region Properties
    public final boolean isEmpty() {
        // Counts below one are treated as empty; since mCount is never negative, this means zero.
        return mCount < 1;
    }

    public int getCount() {
        return mCount;
    }
    // endregion

    // setCount(0) currently behave equal to setCount(-1)
    public final void setCount(int count) {
        // Non-positive input is stored as 0 with blank text; for example, -3 leaves mCount at 0
        // and the counter empty. Visibility and mVisible are left untouched.
        final String countText;
        if (count > 0) {
            countText = String.valueOf(count);
        } else {
            countText = "";
            count = 0;
        }

        mCounter.setText(countText);
        mCount = count;
    }

    /**
     * Applies the count without animation, then syncs visibility: an empty count hides a visible
     * badge, and a positive count shows a hidden badge only if mShow allows it. For example, a
     * hidden badge with mShow true set from 0 to 4 becomes VISIBLE showing 4, and mVisible turns
     * true.
     */
    public final void setCountInstantly(int count) {
        setCount(count);

        if (isEmpty()) {
            // on empty count
            if (mVisible) {
                setVisibility(View.INVISIBLE);
                mVisible = false;
            }
        } else {
            // on non empty count
            if (!mVisible && mShow) {
                setVisibility(View.VISIBLE);
                mVisible = true;
            }
        }
    }

    public final void setCountAnimated(int count) {
        if (!mShow && !mVisible) {
            // если не видим и не виден, то просто обновляем текст,
            // а анимацию и видимость покажем при setShowAnimated
            setCount(count);
            return;
        }

        // A positive count is stored before calling appear, so that if appear succeeds it shows
        // the new number with the appear animation.
        if (count > 0) {
            final int currentCount = mCount;
            final CharSequence currentText = mCounter.getText();
            mCount = count;

            // The cross-fade runs only when appear did nothing (the badge is already visible, or
            // mShow is false while it is still visible) and the number really changed. Going from
            // 3 to 5, mCounter shows 5 and fades in, mAnimated shows the old text 3 and fades out,
            // and the badge pulses up from 30 percent scale.
            if (!appear() && currentCount != count) {
                // Clearing running animations first lets a rapid second change restart the fades
                // from the beginning.
                mCounter.clearAnimation();
                mAnimated.clearAnimation();

                mCounter.setText(String.valueOf(count));
                // The old text was read before mCounter is overwritten; if it was blank, the
                // outgoing view shows nothing.
                mAnimated.setText(currentText);

                mCounter.startAnimation(mTextAppear);
                mAnimated.startAnimation(mTextDisappear);
                startAnimation(mChangeCount);
            }
        } else {
            // Zero or a negative value hides the badge. mCounter keeps its text until the next
            // setCount or appear, and disappear returns false if the badge is already hidden.
            mCount = 0;
            disappear();
        }
    }

    // Increase the current count by the amount provided
    public void increaseCount(int amount, boolean animated) {
        // amount may be negative, and a total of zero or less hides the badge on either path; for
        // example, count 2 with amount -5 gives -3, which is stored as 0.
        int totalCount = mCount + amount;
        if (animated) {
            setCountAnimated(totalCount);
        } else {
            setCountInstantly(totalCount);
        }
    }

    public boolean isShow() {
        return mShow;
    }

    /**
     * Stores the flag, then acts only when it differs from mVisible: true on a hidden badge calls
     * appear, which still does nothing while the count is empty, and false on a visible badge
     * calls disappear.
     */
    public void setShowAnimated(boolean show) {
        mShow = show;

        if (mVisible ^ show) {
            // update current visibility
            if (show) {
                appear();
            } else {
                disappear();
            }
        }
    }

    // sets the flag only, without updating visibility
    public void setShow(boolean show) {
        mShow = show;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Requires the background to still be the ShapeDrawable set in init; any other background
     * makes the cast throw ClassCastException. invalidate redraws the badge with the new color.
     */
    public void setBadgeColor(int color) {
        ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        invalidate();
    }

    /**
     * Colors both counters so that the outgoing number keeps the same color during a change.
     */
    public void setCounterColor(int color) {
        mCounter.setTextColor(color);
        mAnimated.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        mCounter.setTypeface(typeface);
        mAnimated.setTypeface(typeface);
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public boolean isPostponed() {
        return mIsPostponed;
    }

    public void setPostponed(boolean postponed) {
        mIsPostponed = postponed;
    }

    /**
     * Center coords on screen, relative to the top of the visible window frame.
     * @return center coordinates, or null until the view has been sized
     */
    @Nullable
    public Point getCenter() {
        return mCenter;
    }

    // Simplest version of circle drawable
    private class SimpleOval extends OvalShape {
        private float mRadius;

        /**
         * Draws a circle of the fixed radius at the center of the badge view, using the view's
         * size rather than the shape's bounds. Width and height are halved in int arithmetic, so a
         * 41 px width centers at 20.
         */
        public SimpleOval(float radius) {
            mRadius = radius;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            int viewWidth = Badge.this.getWidth();
            int viewHeight = Badge.this.getHeight();

            canvas.drawCircle(viewWidth / 2, viewHeight / 2, mRadius, paint);
        }
    }

    // full graphics circle drawable version
    private class OvalShadow extends OvalShape {
        private RadialGradient mRadialGradient;
        private final Paint mShadowPaint = new Paint();
        private float mShadowRadius;
        private float mCenterXY;

        /**
         * centerXY is the full badge radius. The gradient is centered at (radius, radius) and
         * fades from gray to transparent across shadowRadius.
         */
        public OvalShadow(float shadowRadius, float centerXY) {
            mShadowRadius = shadowRadius;
            mCenterXY = centerXY;

            mRadialGradient = new RadialGradient(mCenterXY, mCenterXY, mShadowRadius,
                    new int[]{Color.GRAY, Color.TRANSPARENT}, new float[]{ 0, 1 }, Shader.TileMode.CLAMP);

            mShadowPaint.setDither(true);
            mShadowPaint.setAntiAlias(true);
            mShadowPaint.setShader(mRadialGradient);
        }

        /**
         * Draws the outer circle at full radius with the gradient paint, then the badge fill on
         * top, inset by the shadow width. With radius 20 and a 1.4 shadow the fill has radius
         * 18.6, and both circles are centered in the view.
         */
        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = Badge.this.getWidth();
            final int viewHeight = Badge.this.getHeight();

            final float centerX = viewWidth / 2;
            final float centerY = viewHeight / 2;

            canvas.drawCircle(centerX, centerY, mCenterXY, mShadowPaint);
            canvas.drawCircle(centerX, centerY, mCenterXY - mShadowRadius, paint);
        }
    }
}
