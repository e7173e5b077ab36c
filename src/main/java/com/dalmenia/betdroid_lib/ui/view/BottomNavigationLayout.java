/*
 * Bottom navigation bar with five equal tabs and a badge that trades places with the bar. Every
 * constructor calls init to work out pixel sizes and the icon colour selector; onFinishInflate
 * then finds the bar and badge, builds the tabs with createItem and prepares the slide, fade and
 * scale animations. setSelectedAt and setItemState restyle tabs by child position, relying on
 * createItem putting the icon at index 0 and the label at index 1. show and hide slide the whole
 * layout, while showBar and showBadge switch between a visible bar with a half-size badge and a
 * hidden bar with a full-size badge; all four return early once the layout is GONE.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.carousel.view.IconView;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.compat.FrameLayout;
import com.dalmenia.betdroid_lib.ui.compat.LinearLayout;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class BottomNavigationLayout extends FrameLayout {

    /**
     * -1 means no tab is selected; ViewGroup.getChildAt returns null for it, which setSelectedAt
     * uses to skip deselection.
     */
    private int mSelectedIndex = -1;
    private ColorStateList mIconStateColors;
    private int mItemPadding;
    /**
     * Resting badge translation while the bar is shown, in pixels; see init.
     */
    private float mBadgeBaseX;
    private float mBadgeBaseY;

    private LinearLayout mBar;
    private Badge mBadge;
    private Animation mShowAnimation;
    private Animation mHideBarAnimation;
    private AnimationSet mHideBadgeAnimation;
    private AnimatorSet mDecreaseBadge;
    private AnimatorSet mIncreaseBadge;
    /**
     * Bar height minus three item paddings, computed once in init.
     */
    private int mReservedHeightPx;


    public BottomNavigationLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BottomNavigationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomNavigationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BottomNavigationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBar = findViewById(R.id.bottom_nav_bar);
        mBadge = findViewById(R.id.container);

        // The five tabs are added blank; callers fill them in through setItemState.
        for (int i=0; i< 5; i++){
            ViewGroup item = createItem();
            mBar.addView(item);
        }

        // Each item has weight 1, so a weight sum equal to the child count gives every tab one
        // fifth of the width.
        mBar.setWeightSum(mBar.getChildCount());

        android.widget.FrameLayout.LayoutParams badgeParams = (android.widget.FrameLayout.LayoutParams) mBadge.getLayoutParams();
        // Badge offset while the badge alone shows, taken from its margins: rightMargin 24 and
        // leftMargin 8 give 16 px on X, and bottomMargin 9 gives 4 px on Y because the halving is
        // done on ints before widening to float.
        float badgeTx = badgeParams.rightMargin - badgeParams.leftMargin;
        float badgeTy = badgeParams.bottomMargin / 2;

        mShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.frag_slide_down_in);
        mHideBarAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.frag_slide_down_out);

        // Played by hide when only the badge shows: it shrinks to half size about its centre while
        // fading out, both over 250 ms, with fill-before disabled.
        mHideBadgeAnimation = new AnimationSet(false);
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.f, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(BwinAnimationUtils.ANTICIPATE_INTERPOLATOR);
        scaleAnimation.setDuration(250);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0);
        alphaAnimation.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);
        alphaAnimation.setDuration(250);
        mHideBadgeAnimation.setFillEnabled(true);
        mHideBadgeAnimation.setFillBefore(false);
        mHideBadgeAnimation.addAnimation(scaleAnimation);
        mHideBadgeAnimation.addAnimation(alphaAnimation);

        // Moves the badge from its full-size spot back to the half-size base spot; mIncreaseBadge
        // below is the exact reverse. Both drive the same four properties, so showBar and
        // showBadge end one before starting the other.
        ObjectAnimator sx = ObjectAnimator.ofFloat(mBadge, "scaleX", 1.f, 0.5f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(mBadge, "scaleY", 1.f, 0.5f);
        ObjectAnimator tx = ObjectAnimator.ofFloat(mBadge, "translationX", badgeTx, mBadgeBaseX);
        ObjectAnimator ty = ObjectAnimator.ofFloat(mBadge, "translationY", badgeTy, mBadgeBaseY);
        mDecreaseBadge = new AnimatorSet();
        mDecreaseBadge.setInterpolator(new AnticipateOvershootInterpolator());
        mDecreaseBadge.playTogether(sx,sy,tx,ty);
        mDecreaseBadge.setDuration(UiHelper.FRAGMENT_ANIMATION_DURATION);

        sx = ObjectAnimator.ofFloat(mBadge, "scaleX", 0.5f, 1.0f);
        sy = ObjectAnimator.ofFloat(mBadge, "scaleY", 0.5f, 1.0f);
        tx = ObjectAnimator.ofFloat(mBadge, "translationX", mBadgeBaseX, badgeTx);
        ty = ObjectAnimator.ofFloat(mBadge, "translationY", mBadgeBaseY, badgeTy);
        mIncreaseBadge = new AnimatorSet();
        mIncreaseBadge.setInterpolator(new AnticipateOvershootInterpolator());
        mIncreaseBadge.playTogether(sx,sy,tx,ty);
        mIncreaseBadge.setDuration(UiHelper.FRAGMENT_ANIMATION_DURATION);

    }

    /**
     * Runs from every constructor, before inflation finishes, so the sizes used by onFinishInflate
     * and createItem are ready.
     */
    private void init(@NonNull Context context){
        mItemPadding = context.getResources().getDimensionPixelOffset(R.dimen.bottom_nav_bar_top_inset);
        // Example: a 56 px bar with a 4 px inset reserves 56 - 12 = 44 px.
        mReservedHeightPx = context.getResources().getDimensionPixelOffset(R.dimen.bottom_nav_bar_height) - mItemPadding * 3;
        mIconStateColors = ContextCompat.getColorStateList(getContext(), R.color.bottom_icon_selector);
        // 0 dp converts to 0 px at any density, so the base X is always 0; the base Y is 2 dp
        // upward, e.g. -4 px at density 2.0.
        mBadgeBaseX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, context.getResources().getDisplayMetrics());
        mBadgeBaseY = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, context.getResources().getDisplayMetrics());
    }


    /**
     * Expects an item built by createItem. Text and typeface are set on every call, but the
     * enabled state and label shape change only when the label's enabled state differs from
     * checked, so repeated calls with the same flag leave the layout as it is.
     */
    public void setItemState(@NonNull ViewGroup item, Typeface contentTypeface, String iconName, String text, boolean checked){
        TextView icon = (TextView) item.getChildAt(0);
        TextView tab = (TextView) item.getChildAt(1);

        icon.setText(iconName);
        icon.setTypeface(contentTypeface);
        tab.setText(text);
        if (tab.isEnabled() ^ checked){
            icon.setEnabled(checked);
            tab.setEnabled(checked);

            android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) tab.getLayoutParams();
            // When unchecked, the label becomes a 22 dp wide strip mItemPadding high, filled with
            // the icon's current text colour and raised by mItemPadding; when checked, it goes
            // back to a transparent label sized to its text.
            if (!checked) {
                tab.setBackgroundColor(icon.getCurrentTextColor());
                lp.width = UiHelper.getPixelForDp(getContext(), 22.0f);
                lp.height = mItemPadding;
                lp.bottomMargin = mItemPadding;
            } else {
                tab.setBackgroundColor(Color.TRANSPARENT);
                lp.width = LayoutParams.WRAP_CONTENT;
                lp.height = LayoutParams.WRAP_CONTENT;
                lp.bottomMargin = 0;
            }
        }
    }


    public ViewGroup createItem(){

        // Weight 1 on every item is what lets the weight sum set in onFinishInflate share the
        // width equally.
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);

        //Icon
        android.widget.FrameLayout.LayoutParams iconLp = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The icon sits below a top margin of 2.7 insets, truncated: a 4 px inset gives 10.8, so
        // 10 px.
        iconLp.setMargins(0, (int)(mItemPadding * 2.7f ), 0, 0);

        android.widget.FrameLayout.LayoutParams tabLp = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tabLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        IconView icon = new IconView(getContext());
        icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        // Icon and label share the selector, so changing their enabled or selected state recolours
        // them with no further code.
        icon.setTextColor(mIconStateColors);
        icon.setLayoutParams(iconLp);

        TextView tab = new TextView(getContext());
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        tab.setTextColor(mIconStateColors);
        tab.setLayoutParams(tabLp);
        tab.setTypeface(Typeface.MONOSPACE);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setMaxLines(1);
        tab.setSingleLine();
        tab.setTypeface(Typeface.MONOSPACE);

        // The add order fixes the child indices, icon at 0 and label at 1, which setItemState and
        // setSelectedAt read by position.
        FrameLayout item = new FrameLayout(getContext());
        item.setPadding(mItemPadding, 0, mItemPadding, mItemPadding);
        item.setLayoutParams(lp);
        item.addView(icon);
        item.addView(tab);
        return item;
    }

    /**
     * Deselects the current tab, then selects the new one. Only positions 0 and 1 swap their icon
     * between the plain and selected forms from the application's BrandConfig; other positions
     * change only their selected state.
     */
    public void setSelectedAt(int selectedIndex){
        // Selecting the same index again does nothing, so its icon is not reset.
        if (selectedIndex == mSelectedIndex)
            return;

        BrandConfig brandConfig = BetdroidApplication.instance().getBrandConfig();

        // When mSelectedIndex is -1 or past the last child this is null and nothing is deselected.
        ViewGroup currentItem = (ViewGroup) mBar.getChildAt(mSelectedIndex);
        if (currentItem != null){
            TextView icon = (TextView) currentItem.getChildAt(0);
            switch (mSelectedIndex) {
                case 0:
                    icon.setText(brandConfig.getHomeIcon());
                    break;
                case 1:
                    icon.setText(brandConfig.getLiveIcon());
                    break;
            }
            currentItem.setSelected(false);
        }

        ViewGroup newItem = (ViewGroup) mBar.getChildAt(selectedIndex);
        if (newItem != null){
            TextView icon = (TextView) newItem.getChildAt(0);
            switch (selectedIndex) {
                case 0:
                    icon.setText(brandConfig.getHomeIconSelected());
                    break;
                case 1:
                    icon.setText(brandConfig.getLiveIconSelected());
                    break;
            }
            newItem.setSelected(true);
            mSelectedIndex = selectedIndex;
        } else {
            mSelectedIndex = -1;
        }
    }

    public int getSelectedIndex(){
        return mSelectedIndex;
    }

    public Badge getBadge() {
        return mBadge;
    }

    public LinearLayout getBarLayout() {
        return mBar;
    }

    public int getReservedHeight() {
        return mReservedHeightPx;
    }

    public void hide() {
        if (getVisibility() == GONE)
            return;
        // A full-size badge over an invisible bar means badge mode, so the shrink-and-fade plays
        // on the whole layout; a visible bar slides out instead. If the bar is invisible and the
        // badge is at half size, the layout just turns invisible with no animation.
        if (mBadge.getScaleX() > 0.5f && mBar.getVisibility() == INVISIBLE)
            startAnimation(mHideBadgeAnimation);
        else if (mBar.getVisibility() == VISIBLE)
            startAnimation(mHideBarAnimation);
        setVisibility(INVISIBLE);
    }

    public void show() {
        if (getVisibility() == GONE)
            return;

        // Both children are made visible because showBadge or an earlier hide may have left the
        // bar invisible.
        mBar.setVisibility(VISIBLE);
        mBadge.setVisibility(VISIBLE);

        // bring back badge in the base position and inverse prepared for sliding up state
        mBadge.setScaleX(0.5f);
        mBadge.setScaleY(0.5f);
        mBadge.setTranslationX(mBadgeBaseX);
        mBadge.setTranslationY(mBadgeBaseY);

        setVisibility(VISIBLE);

        startAnimation(mShowAnimation);
    }

    public void showBar(){
        if (getVisibility() == GONE)
            return;

        // end() snaps any running growth to its final values before the shrink starts, so the two
        // animator sets never drive the same properties at once.
        mIncreaseBadge.end();
        mDecreaseBadge.start();

        // Only the bar slides here; the layout itself stays visible.
        mBar.startAnimation(mShowAnimation);
        mBar.setVisibility(VISIBLE);
    }

    public void showBadge(){
        if (getVisibility() == GONE)
            return;

        // Mirror of showBar: the badge grows to full size at its margin offset while the bar
        // slides out and is hidden.
        mDecreaseBadge.end();
        mIncreaseBadge.start();

        mBar.startAnimation(mHideBarAnimation);
        mBar.setVisibility(INVISIBLE);
    }



}
