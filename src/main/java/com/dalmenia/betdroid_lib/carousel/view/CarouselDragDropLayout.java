/*
 * Hosts the carousel's CarouselView entries in a DragDropLayout and gives them carousel-specific
 * edit and drag behaviour. Starting edit mode locks the shared CarouselProvider, marks every child
 * active and starts a small endless rotation on each child, leaving out the last child when it is
 * the EDIT item. While an item is dragged its label is hidden and the item is enlarged and shifted
 * left; a swapped neighbour slides one child width or height while still rotating.
 * setCurrentCarouselItem highlights the entry matching a given item and can scroll the parent
 * DragDropHorizontalScrollView to it after layout.
 */
package com.dalmenia.betdroid_lib.carousel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class CarouselDragDropLayout extends DragDropLayout {

    /**
     * The drag animation shifts the item left by 13.4 dp, converted to pixels by
     * UiHelper.getPixelForDp against the application context each time a layout is built.
     */
    private final float TRANSLATE_COEFF = UiHelper.getPixelForDp(BetdroidApplication.instance(), 13.4f);
    private boolean mEditModeEnabled = true;

    public CarouselDragDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View view) {
        // Only a CarouselView with no parent is added; anything else is silently ignored, which
        // avoids the IllegalStateException ViewGroup raises for a child already attached
        // elsewhere.
        if (view instanceof CarouselView) {
            if (view.getParent() == null) {
                super.addView(view);
            }
        }
    }

    @Override
    public CarouselView getChildAt(int index) {
        return (CarouselView) super.getChildAt(index);
    }

    @Override
    public void startEditMode() {
        // The provider is locked and children activated before the superclass enters edit mode.
        // The check on the last child needs at least one child, since getChildAt(-1) yields null
        // and isEditButton would then fail.
        CarouselProvider.instance().setLockedState(true);
        setAllChildActive(true);
        animateMoveAllItems(!isEditButton(getChildAt(getChildCount() - 1)));
        super.startEditMode();
    }

    public void setAllChildActive(boolean active) {
        for (int child = 0; child < getChildCount(); child++) {
            CarouselView itemView = getChildAt(child);
            if (itemView != null) {
                itemView.setActive(active);
            }
        }
    }

    private void animateMoveAllItems(boolean includeEditButton) {
        // Only the last child is tested, so with 5 children whose last is the EDIT item, indices 0
        // to 3 rotate; an EDIT item at any other position would still rotate.
        int nbrToAnimate = includeEditButton ? getChildCount() : getChildCount() - 1;
        for (int child = 0; child < nbrToAnimate; child++) {
            getChildAt(child).startAnimation(createFastRotateAnimation());
        }
    }

    @Override
    public void stopEditMode() {
        // The superclass leaves edit mode first, and only then is the provider unlocked.
        super.stopEditMode();
        CarouselProvider.instance().setLockedState(false);
        clearAnimations();
    }

    @Override
    protected void prepareDraggingView() {
        super.prepareDraggingView();
        // Hides the dragged item's label with the disappear animation; stopDraggingMode shows it
        // again with the appear animation.
        setTextVisibility(View.INVISIBLE, R.anim.disappear);
    }

    @Override
    protected void stopDraggingMode() {
        super.stopDraggingMode();
        setTextVisibility(View.VISIBLE, R.anim.appear);
        // The wobble restarts on every child except a trailing edit button.
        animateMoveAllItems(!isEditButton(getChildAt(getChildCount() - 1)));
    }

    @Override
    protected Animation getStartDraggingAnimation() {
        // ScaleAnimation with four arguments pivots at the view's top-left, so the item grows 1.42
        // times toward the right and down while moving left by TRANSLATE_COEFF; fill-after keeps
        // that enlarged pose after the 200 ms run.
        AnimationSet set = new AnimationSet(true);
        set.setDuration(200);
        set.setInterpolator(BwinAnimationUtils.ACCELERATE_DECELERATE_INTERPOLATOR);
        set.addAnimation(new ScaleAnimation(1, 1.42f, 1, 1.42f));
        set.addAnimation(new TranslateAnimation(0, -TRANSLATE_COEFF, 0, 0));
        set.setFillEnabled(true);
        set.setFillAfter(true);
        return set;
    }

    @Override
    protected boolean enableEditModeByLongClick() {
        // The checks short-circuit in order, so getChildAt is never called with -1, which means no
        // item is selected; a long click on the EDIT item never starts edit mode.
        return mEditModeEnabled &&
                selectedItemPosition > -1 &&
                !isEditButton(getChildAt(selectedItemPosition));
    }

    private boolean isEditButton(View currentView) {
        // Expects a CarouselView with a non-null item; a null view or item throws.
        return ((CarouselView) currentView).getItem().getType() == CarouselType.EDIT;
    }

    private Animation createFastRotateAnimation() {
        // Swings between -2 and +2 degrees about the view's centre, 60 ms each way, reversing
        // forever; only clearing the animation stops it.
        RotateAnimation rotateAnim = new RotateAnimation(-2, 2,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setRepeatMode(Animation.REVERSE);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(60);
        rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        return rotateAnim;
    }

    @Override
    protected void startSwapAnimation(View swapedView, int direction, int currentX, int currentY) {
        AnimationSet set = new AnimationSet(true);
        // Defaults to a horizontal move; for example, with width 100, direction -1 and currentX 0
        // the view slides from 0 to -100. A vertical layout replaces it with the same move along Y
        // using the height.
        TranslateAnimation animation = new TranslateAnimation(currentX, currentX + direction * swapedView.getWidth(), 0, 0);
        if (getOrientation() == LinearLayout.VERTICAL) {
            animation = new TranslateAnimation(0, 0, currentY, currentY + direction * swapedView.getHeight());
        }
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(200);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);

        // Adding the rotation keeps the swapped view rotating while it slides, matching the items
        // that are not moving.
        set.addAnimation(createFastRotateAnimation());
        set.addAnimation(animation);
        swapedView.startAnimation(set);
    }


    public void changeWidth(int i) {
        // getLayoutParams must be non-null, so the layout needs parameters before this call. The
        // inherited scrollView is resized too so both keep the same width.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = i;
        if (scrollView != null) {
            scrollView.getLayoutParams().width = i;
            scrollView.requestLayout();
        }
        requestLayout();
    }

    private void setTextVisibility(int visibility, int animationID) {
        // Relies on currentDraggingView having been set and containing an R.id.item_text view, as
        // the views built by CarouselView.create do.
        View removingItemText = currentDraggingView.findViewById(R.id.item_text);
        removingItemText.setVisibility(visibility);
        removingItemText.startAnimation(AnimationUtils.loadAnimation(getContext(), animationID));
    }

    public void setEditModeEnabled(boolean enableEditMode) {
        mEditModeEnabled = enableEditMode;
    }

    public void setCurrentCarouselItem(@NonNull CarouselItem carouselItem, boolean scrollToItem) {
        for (int i = 0; i < getChildCount(); i++) {
            final CarouselView child = getChildAt(i);
            // A match needs the same type and an equal name; every other child is deactivated, and
            // if several children match, all of them become active. carouselItem's name must be
            // non-null for equals.
            if (carouselItem.getType() == child.getItem().getType() && carouselItem.getName().equals(child.getItem().getName())) {
                child.setActive(true);

                if (scrollToItem) {
                    final int activeIndex = i;
                    // Posting defers the scroll until queued layout work has run, so the child's
                    // bounds are current; the scroll happens only when the direct parent is a
                    // DragDropHorizontalScrollView.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ViewParent parent = getParent();
                            if (parent instanceof DragDropHorizontalScrollView) {
                                DragDropHorizontalScrollView scrollView = (DragDropHorizontalScrollView) parent;
                                scrollView.adjustItemInScroll(child, activeIndex);
                            }
                        }
                    });
                }
            } else {
                child.setActive(false);
            }
        }
    }
}
