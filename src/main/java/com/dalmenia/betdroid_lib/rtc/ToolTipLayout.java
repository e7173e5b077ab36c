/*
 * Builds and draws a speech-bubble tooltip: a horizontal row with an optional font icon and a
 * text, drawn over a shadow as a rounded body with a triangular arrow pointing at an anchor view.
 * Builder.build creates the layout and measures the children against 80% of the display width to
 * get the bubble height. It then picks frame layout margins and gravity from the horizontal band
 * that holds the anchor's center, combined with the requested vertical position. At draw time
 * calcArrowPosition compares the on-screen rectangles of the anchor and the bubble to choose the
 * arrow side, and the padding getters and dispatchDraw all follow that choice.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;

class ToolTipLayout extends LinearLayout {
    /**
     * Pairs a background color resource with a text color resource; only BLACK also gets a grey
     * outline around the body and along the arrow's slanted edges.
     */
    public enum Theme {
        LIGHT(R.color.white, R.color.grey_20),
        BLACK(R.color.black_rtc, R.color.white);

        @ColorRes
        final int backgroundColor;
        @ColorRes final int textColor;

        Theme(@ColorRes int backgroundColor, @ColorRes int textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }
    }

    /**
     * Side of the bubble that carries the arrow, as computed by calcArrowPosition on every padding
     * query and draw.
     */
    enum ArrowDirection {
        UP, DOWN, LEFT, RIGHT
    };

    public static class Builder {
        /**
         * ABOVE puts the bubble's bottom mOffset pixels above the anchor's top, BELOW puts its top
         * mOffset pixels under the anchor. INLINE is set by build itself for anchors in the outer
         * edge bands, placing the bubble beside the anchor.
         */
        public static final int POSITION_ABOVE = +1;
        public static final int POSITION_BELOW = -1;
        public static final int POSITION_INLINE = 0;

        @Nullable private String mTooltipIcon;
        private int mTooltipColor;
        @Nullable private String mTooltipText;
        private int mPosition;
        private int mOffset;
        @NonNull private final View mAnchorView;
        private final HomeActivity mHomeActivity;

        private Theme mTheme = Theme.LIGHT;

        public Builder(HomeActivity homeActivity, @NonNull View anchorView) {
            mAnchorView = anchorView;
            mHomeActivity = homeActivity;
            // The default of 1 equals POSITION_ABOVE.
            mPosition = 1;
        }

        public Builder setTheme(Theme theme) {
            mTheme = theme;
            return this;
        }

        public Builder setText(String text) {
            mTooltipText = text;
            return this;
        }

        public Builder setText(@StringRes int stringId) {
            // Resolves the string at once through the activity, so the activity must already be
            // non-null here.
            mTooltipText = mHomeActivity.getString(stringId);
            return this;
        }

        /**
         * color is a color resource id resolved in build, and is used only when the icon string
         * differs from the one addLiveIcon stores.
         */
        public Builder setIcon(String text, @ColorRes int color) {
            mTooltipIcon = text;
            mTooltipColor = color;
            return this;
        }

        /**
         * build recognises this exact string and then uses a fixed color resource and a smaller
         * size, so mTooltipColor is not needed for it.
         */
        public Builder addLiveIcon() {
            mTooltipIcon = "\ue908";
            return this;
        }

        public Builder setPosition(int position) {
            mPosition = position;
            return this;
        }

        /**
         * Gap in pixels added to the margins computed in build, away from the anchor.
         */
        public Builder setOffset(int offset) {
            mOffset = offset;
            return this;
        }

        /**
         * Order matters: the icon is added and measured first so the text can be measured into the
         * remaining width. The resulting height then drives the vertical margins chosen for the
         * anchor's band.
         */
        public ToolTipLayout build() {
            final AssetManager am = mHomeActivity.getAssets();
            final Typeface typeface = Typeface.createFromAsset(am, "fonts/roboto_condensed.ttf");

            final int displayWidth = mHomeActivity.getResources().getDisplayMetrics().widthPixels;
            // For example, a 1080 px wide display gives a bubble width of 864 px.
            final int displayWidth80 = (int) (0.8f * displayWidth);

            final ToolTipLayout ttl = new ToolTipLayout(mHomeActivity);
            // Set before any measuring, because the padding getters used below call
            // calcArrowPosition, which reads the anchor.
            ttl.setAnchorView(mAnchorView);

            if (mTooltipIcon != null) {
                final FrameLayout iconLayout = new FrameLayout(mHomeActivity);
                final int iconsPaddingsLeftRight = mHomeActivity.getResources().getDimensionPixelSize(R.dimen.rtc_tooltip_icon_padding_left_right);
                // Vertical icon padding is half the horizontal one; a 16 px dimension gives 8 px
                // top and bottom.
                final int iconsPaddingsTopBottom = iconsPaddingsLeftRight / 2;

                final TextView iconTextView = new FontIconTextView(mHomeActivity);
                iconTextView.setPadding(0, iconsPaddingsTopBottom, 0, iconsPaddingsTopBottom);
                iconTextView.setText(mTooltipIcon);
                iconTextView.setGravity(Gravity.CENTER);
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                iconTextView.setLayoutParams(params);
                if (mTooltipIcon.equals("\ue908")) {
                    iconTextView.setTextSize(30);
                    iconTextView.setTextColor(ContextCompat.getColor(mHomeActivity, R.color.live_icon_color));
                } else {
                    iconTextView.setTextSize(40);
                    iconTextView.setTextColor(ContextCompat.getColor(mHomeActivity, mTooltipColor));
                }
                iconLayout.addView(iconTextView);
                iconLayout.setPadding(iconsPaddingsLeftRight, 0, iconsPaddingsLeftRight, 0);
                // Measured unconstrained now so its measured width can be subtracted from the text
                // width below.
                iconLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // MATCH_PARENT height lets the icon column stretch to the height of the row.
                ttl.addView(iconLayout, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }

            int toolTipHeight = 0;
            if (mTooltipText != null) {
                final TextView textView = new TextView(mHomeActivity);
                textView.setText(mTooltipText);
                textView.setTextColor(ContextCompat.getColor(mHomeActivity, mTheme.textColor));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHomeActivity.getResources().getDimension(R.dimen.rtc_tooltip_text_size));
                textView.setTypeface(typeface, Typeface.NORMAL);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                ttl.addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                final int textPadding = mHomeActivity.getPixelForDP(10);
                // More than one child means the icon container was added first and sits at index
                // 0.
                if (ttl.getChildCount() > 1) {
                    // No left padding here, because the icon container already carries its own
                    // right padding.
                    textView.setPadding(0, textPadding, textPadding, textPadding);

                    // Text width is the bubble width minus the row's horizontal padding and the
                    // icon width; with 864 px, 40 px of padding and a 100 px icon this is 724 px.
                    int maxWith = displayWidth80 - (ttl.getPaddingLeft() + ttl.getChildAt(0).getMeasuredWidth() + ttl.getPaddingRight());

                    textView.measure(MeasureSpec.makeMeasureSpec(maxWith, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    // The row is as tall as its taller child plus the vertical padding reported by
                    // the getters.
                    toolTipHeight = ttl.getPaddingBottom() + Math.max(ttl.getChildAt(0).getMeasuredHeight(), textView.getMeasuredHeight()) + ttl.getPaddingTop();
                } else {
                    textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                    textView.measure(MeasureSpec.makeMeasureSpec(displayWidth80 - (ttl.getPaddingLeft() + ttl.getPaddingRight()), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    toolTipHeight = ttl.getPaddingBottom() + textView.getMeasuredHeight() + ttl.getPaddingTop();
                }
            }

            // Text color was already taken from mTheme above; the theme stored here drives the
            // background and outline at draw time.
            ttl.setTheme(mTheme);

            // The bubble is always 80% of the display width, while its height wraps its content.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayWidth80, LayoutParams.WRAP_CONTENT);

            // The anchor center comes from its layout params, not from a measured position. This
            // requires MarginLayoutParams with explicit pixel width and height, because
            // MATCH_PARENT and WRAP_CONTENT are negative constants.
            int anchorCenterX = mAnchorView.getLayoutParams().width / 2 + ((MarginLayoutParams) mAnchorView.getLayoutParams()).leftMargin;
            int anchorCenterY = mAnchorView.getLayoutParams().height / 2 + ((MarginLayoutParams) mAnchorView.getLayoutParams()).topMargin;

            // Bands: the outer 8.5% on each side, and the middle split into thirds. For 1080 px
            // the boundaries are 91, 390, 689 and 989, since 0.085 × 1080 truncates to 91 and
            // (1080 − 182) / 3 = 299.
            final int[] centersX = new int[6];
            centersX[0] = 0;
            centersX[1] = (int) (0.085f * displayWidth);
            final int segmentWidth = (displayWidth - centersX[1] * 2) / 3;
            centersX[2] = centersX[1] + segmentWidth;
            centersX[3] = centersX[2] + segmentWidth;
            centersX[4] = displayWidth - centersX[1];
            centersX[5] = displayWidth;

            // In the left edge band the bubble goes to the right of the anchor. Its vertical
            // position is centered there, which overrides any position chosen with setPosition.
            if (anchorCenterX < centersX[1]) {
                params.leftMargin = mAnchorView.getLayoutParams().width + mOffset;
                // Centers the bubble on the anchor and corrects by half the difference between
                // bottom and top padding; anchor center 500, height 120 and equal padding give
                // 440.
                params.topMargin = anchorCenterY - toolTipHeight / 2 + (ttl.getPaddingBottom() - ttl.getPaddingTop()) / 2;
                mPosition = Builder.POSITION_INLINE;
            } else if (anchorCenterX < centersX[2]) {
                // In the left-center band the bubble starts 4% of the display width from the left,
                // which is 43 px on a 1080 px display.
                params.leftMargin = (int) (.04f * displayWidth);
            } else if (anchorCenterX < centersX[3]) {
                params.gravity = Gravity.CENTER_HORIZONTAL;
            } else if (anchorCenterX < centersX[4]) {
                // In the right-center band the bubble is aligned right with the same 4% margin.
                params.rightMargin = (int) (.04f * displayWidth);
                params.gravity = Gravity.RIGHT;
            } else {
                // In the right edge band the bubble's right edge ends mOffset pixels left of the
                // anchor's left margin.
                params.leftMargin = ((MarginLayoutParams) mAnchorView.getLayoutParams()).leftMargin - displayWidth80 - mOffset;
                params.topMargin = anchorCenterY - toolTipHeight / 2 + (ttl.getPaddingBottom() - ttl.getPaddingTop()) / 2;
                mPosition = Builder.POSITION_INLINE;
            }

            // Inline cases have already set mPosition to 0, so only the middle three bands reach
            // this; an anchor top of 800, height 120 and offset 10 give 670.
            if (mPosition == Builder.POSITION_ABOVE) {
                params.topMargin = ((MarginLayoutParams) mAnchorView.getLayoutParams()).topMargin - toolTipHeight - mOffset;
            }

            // Uses the anchor's layout params height, so the same explicit-pixel-size precondition
            // applies.
            if (mPosition == Builder.POSITION_BELOW) {
                params.topMargin = ((MarginLayoutParams) mAnchorView.getLayoutParams()).topMargin + ((MarginLayoutParams) mAnchorView.getLayoutParams()).height + mOffset;
            }

            // gravity and margins in FrameLayout.LayoutParams only take effect when the layout is
            // added to a FrameLayout parent.
            ttl.setLayoutParams(params);

            return ttl;
        }
    }

    private View mAnchorView;
    private Drawable mShadowDrawable;
    /**
     * Arrow depth in pixels; it replaces the base padding on whichever side the arrow is drawn.
     */
    private float mTriangleHeightPx;
    /**
     * Base paddings loaded by init, added on by the setPadding override and returned by the
     * getters on the non-arrow sides.
     */
    private float paddingTop;
    private float paddingBottom;
    private float paddingRight;
    private float mRadiusPx;
    private float mOutlineWidth;
    private Theme mTheme = Theme.LIGHT;
    private float paddingLeft;

    /**
     * Reused for this view's global visible rect so calcArrowPosition and the arrow drawing do not
     * allocate on every call.
     */
    private Rect mRect = new Rect();

    public ToolTipLayout(Context context) {
        super(context);
        init();
    }

    public ToolTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    public ToolTipLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All values are dimension resources converted to whole pixels; left and right share one
     * dimension.
     */
    private void init() {
        mRadiusPx = getResources().getDimensionPixelSize(R.dimen.rtc_tooltip_corner_radius);
        mOutlineWidth = getResources().getDimensionPixelSize(R.dimen.rtc_tooltip_outline_width);
        mTriangleHeightPx = getResources().getDimensionPixelSize(R.dimen.rtc_tooltip_arrow_height);

        paddingTop = getResources().getDimensionPixelSize(R.dimen.rtc_tooltip_padding_top);
        paddingBottom = getResources().getDimensionPixelSize(R.dimen.rtc_tooltip_padding_bottom);

        paddingLeft = paddingRight = getResources().getDimensionPixelSize(R.dimen.rtc_tooltip_padding_left_right);
    }

    /**
     * Adds the base padding to every side on top of the values the caller passes.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left + (int)paddingLeft, top + (int)paddingTop, right + (int)paddingRight, bottom + (int)paddingBottom);
    }

    @Override
    public int getPaddingBottom() {
        // Each getter adds the arrow depth on the arrow side and the base padding on the others.
        // Every call runs calcArrowPosition and queries global visible rects, so the result can
        // change as the view or the anchor moves.
        return (int) (super.getPaddingBottom() + (calcArrowPosition() == ArrowDirection.DOWN ? mTriangleHeightPx : paddingBottom));
    }

    @Override
    public int getPaddingTop() {
        return (int) (super.getPaddingTop() + (calcArrowPosition() == ArrowDirection.UP ? mTriangleHeightPx : paddingTop));
    }

    @Override
    public int getPaddingLeft() {
        return (int) (super.getPaddingLeft() + (calcArrowPosition() == ArrowDirection.LEFT ? mTriangleHeightPx : paddingLeft));
    }

    @Override
    public int getPaddingRight() {
        return (int) (super.getPaddingRight() + (calcArrowPosition() == ArrowDirection.RIGHT ? mTriangleHeightPx : paddingRight));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shadow drawable is loaded on the first draw and kept afterwards.
        if (mShadowDrawable == null) {
            createShadow();
        }

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), mTheme.backgroundColor));

        // Computed once per draw so the shadow, body, arrow and padding all agree on one side.
        final ArrowDirection direction = calcArrowPosition();

        final RectF rect = new RectF();

        // In each case the shadow bounds use the base padding field, and the body is inset by the
        // arrow height on the arrow side. The base padding fields keep their values.
        switch (direction) {
            case UP:
                mShadowDrawable.setBounds(0, (int) (mTriangleHeightPx - paddingTop), getWidth(), getHeight());
                mShadowDrawable.draw(canvas);
                rect.set(0, 0, getWidth(), getHeight());
                rect.top += mTriangleHeightPx;
                rect.bottom -= paddingBottom;
                rect.right -= paddingRight;
                rect.left += paddingLeft;
                // The outline is drawn before the body, so only the ring outside the body rect
                // stays visible.
                drawOutline(rect, canvas);
                canvas.drawRoundRect(rect, mRadiusPx, mRadiusPx, paint);
                // false draws the arrow at the top edge.
                drawTriangleUpDown(false, paint, canvas);
                break;

            case DOWN:
                mShadowDrawable.setBounds(0, 0, getWidth(), (int) (getHeight() - mTriangleHeightPx + paddingBottom));
                mShadowDrawable.draw(canvas);
                // The body ends the arrow depth above the view's bottom, leaving that strip for
                // the arrow; this case applies no bottom padding inset.
                rect.set(0, 0, getWidth(), getHeight() - mTriangleHeightPx);
                rect.top += paddingTop;
                rect.right -= paddingRight;
                rect.left += paddingLeft;
                drawOutline(rect, canvas);
                canvas.drawRoundRect(rect, mRadiusPx, mRadiusPx, paint);
                drawTriangleUpDown(true, paint, canvas);
                break;

            case LEFT:
                mShadowDrawable.setBounds((int) (mTriangleHeightPx - paddingLeft), 0, getWidth(), getHeight());
                mShadowDrawable.draw(canvas);
                rect.set(0, 0, getWidth(), getHeight());
                rect.left += mTriangleHeightPx;
                rect.top += paddingTop;
                rect.bottom -= paddingBottom;
                rect.right -= paddingRight;
                drawOutline(rect, canvas);
                canvas.drawRoundRect(rect, mRadiusPx, mRadiusPx, paint);
                // true puts the arrow's tip at x = 0.
                drawTriangleLeftRight( true, paint, canvas);
                break;

            case RIGHT:
                mShadowDrawable.setBounds(0, 0, (int) (getWidth() - mTriangleHeightPx + paddingRight), getHeight());
                mShadowDrawable.draw(canvas);
                rect.set(0, 0, getWidth() - mTriangleHeightPx, getHeight());
                rect.top += paddingTop;
                rect.bottom -= paddingBottom;
                rect.left += paddingLeft;
                drawOutline(rect, canvas);
                canvas.drawRoundRect(rect, mRadiusPx, mRadiusPx, paint);
                drawTriangleLeftRight(false, paint, canvas);
                break;
        }

        // Reapplies padding, using the arrow height on the arrow side and the base padding
        // elsewhere, so children sit inside the bubble body.
        super.setPadding((int) (direction == ArrowDirection.LEFT ? mTriangleHeightPx : paddingLeft),
                (int) (direction == ArrowDirection.UP ? mTriangleHeightPx : paddingTop),
                (int) (direction == ArrowDirection.RIGHT ? mTriangleHeightPx : paddingRight),
                (int) (direction == ArrowDirection.DOWN ? mTriangleHeightPx : paddingBottom));
        // Children are drawn last, on top of the shadow, body and arrow.
        super.dispatchDraw(canvas);
    }

    /**
     * Only for BLACK: grows the body rect by the outline width on every side and fills it grey,
     * forming a border once the body covers the middle.
     */
    private void drawOutline(RectF rect, Canvas canvas) {
        if (mTheme == Theme.BLACK) {
            final RectF outRect = new RectF(rect);

            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.grey_1));

            outRect.inset(-mOutlineWidth, -mOutlineWidth);
            canvas.drawRoundRect(outRect, mRadiusPx, mRadiusPx, paint);
        }
    }


    /**
     * If the anchor's center y lies within the bubble's vertical span, the arrow points sideways:
     * RIGHT when the anchor center x is at or right of the bubble center. Otherwise the result is
     * UP or DOWN by comparison with the bubble's center y. For example, a bubble spanning y
     * 400–520 with anchor center y 300 gives UP, since 300 is outside the span and below 460.
     */
    ArrowDirection calcArrowPosition() {
        final Rect anchorRect = getAnchorRect();
        getGlobalVisibleRect(mRect);

        if (anchorRect.centerY() >= mRect.top && anchorRect.centerY() <= mRect.bottom) {
            return anchorRect.centerX() >= mRect.centerX() ? ArrowDirection.RIGHT : ArrowDirection.LEFT;
        } else if (anchorRect.centerY() < mRect.centerY()) {
            return ArrowDirection.UP;
        } else {
            return ArrowDirection.DOWN;
        }
    }

    /**
     * The base is 1.5 times the arrow depth wide, so a 20 px depth gives 30 px. It lies along the
     * body edge and is centered on the anchor's center x, converted to local coordinates by
     * subtracting the bubble's global left. With no anchor nothing is drawn.
     */
    private void drawTriangleUpDown(boolean bottom, Paint paint, Canvas canvas) {

        final int width = (int) (mTriangleHeightPx + 0.5f * mTriangleHeightPx);

        Point p1, p2, p3;
        if (mAnchorView != null) {
            final Rect anchorRect = getAnchorRect();

            getGlobalVisibleRect(mRect);
            final int anchorCenterX = anchorRect.centerX() - mRect.left;

            final int baseX1 = anchorCenterX - width / 2;
            // This value is the y of the base: the arrow depth for a top arrow, or the height
            // minus the arrow depth for a bottom arrow. The apex is then one arrow depth further
            // outward.
            final int tipY = (int) (bottom ? getHeight() - mTriangleHeightPx : mTriangleHeightPx);

            final int baseY1 = tipY;
            p1 = new Point(baseX1, baseY1);

            final int x2 = anchorCenterX;
            final float y2 = bottom ? tipY + mTriangleHeightPx : tipY - mTriangleHeightPx;
            p2 = new Point(x2, (int) y2);

            final int baseX3 = baseX1 + width;
            final int baseY3 = tipY;
            p3 = new Point(baseX3, baseY3);

            final Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(p1.x, p1.y);
            path.lineTo(p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.close();

            canvas.drawPath(path, paint);

            // Only the two slanted edges are stroked, leaving the base open so the arrow joins the
            // outlined body.
            if (mTheme == Theme.BLACK) {
                final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.grey_1));
                strokePaint.setStrokeWidth(mOutlineWidth);

                canvas.drawLine(p1.x, p1.y, p2.x, p2.y, strokePaint);
                canvas.drawLine(p2.x, p2.y, p3.x, p3.y, strokePaint);
            }
        }
    }

    /**
     * The apex sits on the view edge, x 0 or the full width, and the base is a vertical line one
     * arrow depth inward. It is centered between the top and bottom padding rather than on the
     * anchor; height 200 with 10 px padding each way gives y 100.
     */
    private void drawTriangleLeftRight(boolean left, Paint paint, Canvas canvas) {
        Point p1, p2, p3;
        final int height = (int) (mTriangleHeightPx + 0.5f * mTriangleHeightPx);

        getGlobalVisibleRect(mRect);
        final int tipX = left ? 0 : getWidth();

        final int centerY = (int) (paddingTop + (getHeight() - paddingTop - paddingBottom) / 2.0f);

        final int x1 = tipX;
        final int y1 = centerY;
        p1 = new Point(x1, y1);

        final int x2 = (int) (left ? tipX + mTriangleHeightPx : tipX - mTriangleHeightPx);
        // The base is 1.5 times the arrow depth tall and centered on centerY.
        final int y2 = centerY - height / 2;
        p2 = new Point(x2, y2);

        final int x3 = x2;
        final int y3 = y2 + height;
        p3 = new Point(x3, y3);

        final Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.close();

        canvas.drawPath(path, paint);

        if (mTheme == Theme.BLACK) {
            final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.grey_1));
            strokePaint.setStrokeWidth(mOutlineWidth);

            canvas.drawLine(p2.x, p2.y, p1.x, p1.y, strokePaint);
            canvas.drawLine(p1.x, p1.y, p3.x, p3.y, strokePaint);
        }
    }

    /**
     * Returns a new rect on each call; with no anchor it stays a zero-size rect at the origin.
     */
    private Rect getAnchorRect() {
        final Rect anchorRect = new Rect();
        if (mAnchorView != null) {
            mAnchorView.getGlobalVisibleRect(anchorRect);
        }
        return anchorRect;
    }

    private void createShadow() {
        mShadowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.rtc_shadow);
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    /**
     * null falls back to LIGHT.
     */
    public void setTheme(@Nullable Theme theme) {
        if (theme == null) {
            mTheme = Theme.LIGHT;
        } else {
            mTheme = theme;
        }
    }
}
