/*
 * Horizontal strip of navigation items that is slid in and out by changing its left margin inside
 * a FrameLayout parent. onFinishInflate looks up the child views and precomputes colors and
 * widths, and every other method relies on it having run. updateItems shows, hides and recolors a
 * fixed pool of item views to match a ContentDescription array. The scroll helpers post work to
 * the HorizontalScrollView so that positions are read later. The margin methods clamp and apply
 * offsets, and the getters hand child views and measurements to callers.
 */
package com.dalmenia.betdroid_lib.ui.lobby;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.view.IconView;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.animation.LockAnimationListener;
import com.dalmenia.betdroid_lib.ui.compat.RelativeLayout;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class ExpandedNavigationPanel extends RelativeLayout {

    private LinearLayout mItemsContainer;
    private HorizontalScrollView mScrollContainer;
    private View mFadeContainer;
    private View mShadowRight;
    private TextView mDirectionArrows;
    /**
     * Last left margin applied through changeMargin; layout changes made any other way do not
     * update it.
     */
    private int mCurrentMargin;
    private int mButtonPadding;
    private int mShadowWidth;
    /**
     * Left margin that leaves the panel partly on screen, computed once in onFinishInflate.
     */
    private int mCollapsedWidth;
    /**
     * Screen width in pixels, read once at inflation; used as a margin, it places the panel just
     * past the right edge.
     */
    private int mFullWidth;
    private int mShadowRightWidth;
    private int mColorIconActive;
    private int mColorIconInactive;
    private int mColorTextActive;
    private int mColorTextInactive;

    public ExpandedNavigationPanel(Context context) {
        super(context);
    }

    public ExpandedNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedNavigationPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandedNavigationPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mItemsContainer = (LinearLayout) findViewById(R.id.breadcrumb_items_container);
        mScrollContainer = (HorizontalScrollView) findViewById(R.id.breadcrumb_scroll_container);
        mFadeContainer = findViewById(R.id.breadcrumb_shadow);
        mShadowRight = findViewById(R.id.breadcrumb_shadow_right);
        mDirectionArrows = (TextView) findViewById(R.id.breadcrumb_direction);
        // The same text is restored by disclose.
        mDirectionArrows.setText("\uea44");

        mColorIconActive = ContextCompat.getColor(getContext(), R.color.carousel_icon_active);
        mColorIconInactive = ContextCompat.getColor(getContext(), R.color.carousel_icon_inactive);

        mColorTextActive = ContextCompat.getColor(getContext(), R.color.carousel_text_active);
        mColorTextInactive = ContextCompat.getColor(getContext(), R.color.carousel_text_inactive);

        mButtonPadding = (int) getResources().getDimension(R.dimen.bread_crumb_padding);
        mShadowWidth = (int) getResources().getDimension(R.dimen.bread_crumb_shadow_width);
        mFullWidth = UiHelper.getScreenSize(getContext()).x;
        mShadowRightWidth = UiHelper.getPixelForDp(getContext(), 15);

        int buttonWidth = (int) getResources().getDimension(R.dimen.bread_crumb_button_width);
        // For example, with a 1080 px screen, a 120 px button, a 30 px shadow, 10 px padding and 2
        // dp equal to 6 px, the collapsed margin is 1080 - 120 - 30 - 10 + 6 = 926.
        mCollapsedWidth = mFullWidth - buttonWidth - mShadowWidth - mButtonPadding +
                UiHelper.getPixelForDp(this.getContext(), 2);

        // The scroll area is the screen width minus the button, which is 960 px with the numbers
        // above.
        mScrollContainer.getLayoutParams().width = mFullWidth - buttonWidth;
    }

    /**
     * Only the children present now get the listener; items added later do not.
     */
    public void setOnItemsClickListener(OnClickListener listener) {
        for (int i = 0; i < mItemsContainer.getChildCount(); i++) {
            mItemsContainer.getChildAt(i).setOnClickListener(listener);
        }
    }

    public void clearPanel() {
        clearAnimation();
        setVisibility(View.GONE);
        mDirectionArrows.setClickable(true);
        mFadeContainer.setVisibility(View.GONE);

        // The loop starts at 1, so the first item keeps its visibility while all the others are
        // hidden.
        for (int i = 1; i < mItemsContainer.getChildCount(); i++) {
            mItemsContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the panel with its margin equal to the screen width, so it starts just past the right
     * edge until the margin is changed.
     */
    public void openPanel() {
        setVisibility(View.VISIBLE);
        changeMargin(mFullWidth);
    }

    public void expandPanel() {
        changeMargin(mCollapsedWidth);
    }

    /**
     * Child i mirrors contentDescriptions[i]. Children beyond the array are hidden, descriptions
     * beyond the child count are ignored, and a selectedIdx outside the range highlights nothing.
     * Each child must be a LinearLayout with an IconView at index 0 and a TextView at index 1.
     */
    public void updateItems(@NonNull ContentDescription[] contentDescriptions, Typeface font, int selectedIdx,
                            boolean withoutAnimation) {
        for (int idx = 0; idx < mItemsContainer.getChildCount(); ++idx) {

            LinearLayout item = (LinearLayout) mItemsContainer.getChildAt(idx);
            boolean isSelected = idx == selectedIdx;

            if (idx < contentDescriptions.length) {
                IconView icon = (IconView) item.getChildAt(0);
                TextView text = (TextView) item.getChildAt(1);

                icon.setText(contentDescriptions[idx].getItemFontIcon());
                icon.setTypeface(font);
                text.setText(contentDescriptions[idx].getItemName());

                if (item.getVisibility() != View.VISIBLE) {
                    // The value is passed as showItem's withoutAnimation flag, so item 0 and calls
                    // made with withoutAnimation true appear instantly, while other newly shown
                    // items slide and fade in.
                    final boolean withAnimation = withoutAnimation || (idx == 0);
                    showItem(item, withAnimation);
                }

                int iconColor = (isSelected ? mColorIconActive : mColorIconInactive);
                int textColor = (isSelected ? mColorTextActive : mColorTextInactive);
                // The colors are animated on every call, including for items that were already
                // visible.
                BwinAnimationUtils.animateColor(icon, text, iconColor, textColor);

            } else if (item.getVisibility() == View.VISIBLE) {
                // Only visible items are hidden; items that are already gone are left as they are.
                hideItem(item, withoutAnimation);
            }
        }
    }

    /**
     * An index outside the children is ignored. The check runs in a posted runnable, so both the
     * visible rect and the item's edges are read at that later point. An item cut off on the left
     * is scrolled so its left edge meets the scroll position. One cut off on the right is scrolled
     * by its overflow: with a visible right of 900 and an item right of 1000, that is 100 px.
     */
    public void adjustItemEdge(final int idx) {
        if (idx < 0 || idx >= mItemsContainer.getChildCount()) { return; }

        mScrollContainer.post(new Runnable() {
            @Override
            public void run() {
                Rect rectVisible = new Rect();
                final View item = mItemsContainer.getChildAt(idx);
                mScrollContainer.getLocalVisibleRect(rectVisible);

                if (item.getLeft() < rectVisible.left) {
                    // item is hidden under left scroll edge
                    mScrollContainer.smoothScrollTo(item.getLeft(), 0);
                } else {
                    int itemRight = item.getRight();
                    if (itemRight > rectVisible.right) {
                        // item is hidden under right scroll edge
                        mScrollContainer.smoothScrollBy(itemRight - rectVisible.right, 0);
                    }
                }
            }
        });
    }

    /**
     * The visible rect is read immediately, but the item's right edge is read when the runnable
     * runs. The scroll delta is item right minus visible right minus 16. With an item right of
     * 1000 and a visible right of 900, the strip scrolls 84 px. A negative result scrolls left.
     */
    public void scrollToItemRightEdge(final int idx) {
        if (idx < 0 || idx >= mItemsContainer.getChildCount()) { return; }

        final View item = mItemsContainer.getChildAt(idx);
        final Rect rectVisible = new Rect();
        mScrollContainer.getLocalVisibleRect(rectVisible);

        mScrollContainer.post(new Runnable() {
            @Override
            public void run() {
                mScrollContainer.smoothScrollBy(item.getRight() - rectVisible.right - 16, 0);
            }
        });
    }

    public void scrollToEnd() {
        mScrollContainer.post(new Runnable() {
            @Override
            public void run() {
                mScrollContainer.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * When withoutAnimation is false, the item is made visible first and then plays the slide-in
     * and appear animations together.
     */
    private void showItem(View item, boolean withoutAnimation) {
        item.setVisibility(View.VISIBLE);

        if (!withoutAnimation) {
            AnimationSet animationSet = createItemAnimationSet(R.anim.frag_slide_right_in, R.anim.appear);
            item.startAnimation(animationSet);
        }
    }

    /**
     * On the animated path, the item becomes GONE only after the animation ends, posted to the
     * item, so it keeps its place in the layout while it slides and fades out.
     */
    private void hideItem(final LinearLayout item, boolean withoutAnimation) {
        if (withoutAnimation) {
            item.setVisibility(View.GONE);
        } else {
            AnimationSet animationSet = createItemAnimationSet(R.anim.frag_slide_right_out, R.anim.disappear);
            animationSet.setAnimationListener(new LockAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);

                    item.post(new Runnable() {
                        @Override
                        public void run() {
                            item.setVisibility(View.GONE);
                        }
                    });
                }
            });

            item.startAnimation(animationSet);
        }
    }

    private AnimationSet createItemAnimationSet(int slideAnim, int appearAnim) {
        // Passing false keeps each child's own interpolator; the slide uses the fragment duration
        // and the fade uses the alpha duration resource.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(createAnimation(slideAnim, UiHelper.FRAGMENT_ANIMATION_DURATION));
        animationSet.addAnimation(createAnimation(appearAnim, getResources().getInteger(R.integer.alpha_animation_duration)));
        return animationSet;
    }

    private Animation createAnimation(int res, long duration) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), res);
        // This duration replaces any duration set in the animation resource.
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Clamps a margin to the range from -mShadowWidth + mButtonPadding to mCollapsedWidth +
     * mShadowWidth - mButtonPadding and returns it without applying it. With a 30 px shadow, 10 px
     * padding and a collapsed width of 926, the range is -20 to 946, so 1000 becomes 946 and -50
     * becomes -20.
     */
    public int marginValueChecking(int margin) {
        int maxMargin = mCollapsedWidth + mShadowWidth - mButtonPadding;
        if (margin >= maxMargin) {
            margin = maxMargin;
        }
        if (margin <= -mShadowWidth + mButtonPadding) {
            margin = -mShadowWidth + mButtonPadding;
        }
        return margin;
    }

    public void changeMargin(int value) {
        // The parent must give this view FrameLayout params, or the cast throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = value;
        setLayoutParams(params);
        mCurrentMargin = value;
    }

    /**
     * Margin 0 places the panel's left edge at the parent's left edge. The method also hides the
     * fade view, restores the right shadow width and resets the arrow text, clickability and
     * padding.
     */
    public void disclose() {
        setVisibility(View.VISIBLE);
        mFadeContainer.setVisibility(View.GONE);
        changeMargin(0);

        mShadowRight.getLayoutParams().width = mShadowRightWidth;
        mShadowRight.requestLayout();

        mDirectionArrows.setText("\uea44");
        mDirectionArrows.setClickable(true);
        mDirectionArrows.setPadding(mButtonPadding, 0, 0, 0);
        changeMargin(0);
        clearAnimation();
    }

    /**
     * The getters return the live child views and the values computed at inflation, so callers can
     * move or restyle them directly.
     */
    public ViewGroup getItemsContainer() {
        return mItemsContainer;
    }

    public TextView getDirectionArrows() {
        return mDirectionArrows;
    }

    public View getFadeContainer() {
        return mFadeContainer;
    }

    public View getShadowRight() {
        return mShadowRight;
    }

    public int getCurrentMargin() {
        return mCurrentMargin;
    }

    public int getButtonPadding() {
        return mButtonPadding;
    }

    public int getCollapsedWidth() {
        return mCollapsedWidth;
    }

    public int getShadowRightWidth() {
        return mShadowRightWidth;
    }

    /**
     * Sets every item's orientation and edits the layout params of each of its children in place
     * to use the same gravity.
     */
    public void setItemsProperties(int orientation, int gravity) {
        for (int i = 0; i < mItemsContainer.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) mItemsContainer.getChildAt(i);
            linearLayout.setOrientation(orientation);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                LinearLayout.LayoutParams paramsCrumbView = (LinearLayout.LayoutParams) linearLayout
                        .getChildAt(j).getLayoutParams();
                paramsCrumbView.gravity = gravity;
            }
        }
    }
}
