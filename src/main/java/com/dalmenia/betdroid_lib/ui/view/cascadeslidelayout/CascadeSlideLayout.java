/*
 * Stacks its children vertically and lets a vertical drag or fling reveal or hide them one after
 * another, in a configurable per-child order. Each child's state lives in an AdditionalViewData
 * kept in a map keyed by the view: expand distance, stretch distance, height addition, expanded
 * flag, and the flags and orders read from XML. Touch events go through two gesture detectors.
 * Scroll deltas go to dispatchScrollDeltaY, which consumes the distance across children,
 * recomputes each child's translationY and reports progress to an OnSlideListener. When the finger
 * lifts or a fling finishes, onScrollEnd starts one animation that releases a stretch or snaps a
 * half-open child to its nearest end, and then the final expanded states are recorded.
 */
package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.ScrollerCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.animation.AnimationListenerAdapter;
import com.dalmenia.betdroid_lib.ui.animation.RubberTensionInterpolator;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.HashMap;
import java.util.Map;

public class CascadeSlideLayout extends FrameLayout {

    /**
     * Scales raw fling velocity before it reaches the scroller, so 1000 px/s becomes a fling of
     * 700 px/s.
     */
    private static final float VELOCITY_COEFFICIENT = 0.7f;

    private ScrollerCompat scroller;
    private ScrollTask scrollTask;
    private Handler scrollTaskHandler;
    private GestureDetectorCompat flingGestureDetector;
    private GestureDetectorCompat scrollGestureDetector;
    /**
     * Set when a drag starts on a draggable child and cleared in notifyChildSlideEnd; while set,
     * onLayout keeps the current expand distances and getChildViewSlideState reports SLIDING.
     */
    private boolean isScrollInProgress;
    /**
     * Stays true from the first detected scroll until ACTION_UP or ACTION_CANCEL, so the rest of
     * the gesture counts as a drag even on events where the detector reports nothing.
     */
    private boolean isScrollTriggered;
    private boolean actionDownOnDraggableView;
    private boolean gestureStartedOnDraggableView;
    private boolean isAutoScrollAnimationRunning;
    private boolean isExpandViewsAnimationRunning;
    private boolean isStretchAnimationRunning;
    /**
     * Holds the scroll detector's result for the previous event, so dispatchTouchEvent can spot
     * the first event on which scrolling is recognised.
     */
    private boolean isScrollGestureDetected;

    /**
     * Indexed by the child's position in XML. These arrays must have at least as many entries as
     * there are children, or onFinishInflate throws.
     */
    private boolean[] childCollapsibleFlags;
    private boolean[] childStretchableFlags;
    private boolean[] childDraggableFlags;
    private int[] childExpandOrders;
    private int[] childCollapseOrders;
    /**
     * Keyed by view rather than by index because onFinishInflate reorders the children after the
     * data is attached.
     */
    private Map<View, AdditionalViewData> childViewDataMap = new HashMap<>();

    private Interpolator stretchInterpolator = new RubberTensionInterpolator();
    private OnSlideListener onSlideListener;
    /**
     * Upper bound for the raw stretch distance of each stretchable child, and also the normalising
     * range for the stretch interpolator.
     */
    private int maxStretchDistance;
    private boolean stretchViewsOnOverScroll = true;
    private boolean isCollapsingEnabled = true;

    public CascadeSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CascadeSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributeSet(context, attrs);
        scroller = ScrollerCompat.create(context);
        scrollTaskHandler = new Handler(Looper.getMainLooper());
        // Polls the scroller on the main-looper handler and feeds the deltas of a running fling
        // back into the layout.
        scrollTask = new ScrollTask(scroller, scrollTaskHandler) {
            @Override
            public boolean onScroll(int deltaY, int deltaX) {
                // The delta is negated to match the sign convention of dispatchScrollDeltaY, and
                // the step counts as handled only when the layout consumed all of it.
                boolean scrollHandled = (dispatchScrollDeltaY(-deltaY) == 0);
                // An upward fling step while a child is still stretched drops every stretch at
                // once and re-lays out the children, instead of letting the fling collapse them.
                if (deltaY < 0 && isAnyOfChildViewsStretched()) {
                    resetChildViewsStretch();
                    dispatchScrollDeltaY(0);
                    return false;
                } else return scrollHandled;
            }

            @Override
            public void onScrollFinish() {
                onScrollEnd();
            }
        };
        flingGestureDetector = new GestureDetectorCompat(context, new OnFlingGestureListener(context) {
            @Override
            public boolean handleOnFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return CascadeSlideLayout.this.handleFlingGesture(e1, e2, velocityX, velocityY);
            }
        });
        scrollGestureDetector = new GestureDetectorCompat(context, new OnScrollGestureListener() {
            @Override
            public boolean handleOnScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return CascadeSlideLayout.this.handleScrollGesture(e1, e2, distanceX, distanceY);
            }
        });
    }

    private void readAttributeSet(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CascadeSlideLayout, 0, 0);
        try {
            childCollapsibleFlags = Utils.parseBooleanArray(a.getString(R.styleable.CascadeSlideLayout_childCollapsibleFlags));
            childStretchableFlags = Utils.parseBooleanArray(a.getString(R.styleable.CascadeSlideLayout_childStretchableFlags));
            childDraggableFlags = Utils.parseBooleanArray(a.getString(R.styleable.CascadeSlideLayout_childDraggableFlags));
            childExpandOrders = Utils.parseIntArray(a.getString(R.styleable.CascadeSlideLayout_childExpandOrders));
            childCollapseOrders = Utils.parseIntArray(a.getString(R.styleable.CascadeSlideLayout_childCollapseOrders));
            // If the attribute is missing, the default of 300 dp is converted to pixels for the
            // current display.
            maxStretchDistance = a.getDimensionPixelSize(R.styleable.CascadeSlideLayout_maxStretchDistance,
                    UiHelper.getPixelForDp(context, 300));
        } finally {
            a.recycle();
        }
    }

    private AdditionalViewData viewDataOf(View view) {
        return childViewDataMap.get(view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Data is paired with children by XML index at this point, before the reordering below
            // changes the child indices. Every child starts out marked expanded.
            AdditionalViewData itemData = new AdditionalViewData(
                    childCollapsibleFlags[i],
                    childStretchableFlags[i],
                    childDraggableFlags[i],
                    childExpandOrders[i],
                    childCollapseOrders[i],
                    true
                    );

            childViewDataMap.put(child, itemData);
        }
        // Calling bringToFront from the last index down to 0 reverses the child order. With
        // children A,B,C the order becomes C,B,A, so the first XML child is drawn on top and sits
        // at the highest index.
        for (int i = childCount - 1; i >= 0; i--) {
            getChildAt(i).bringToFront();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Expand distances are rebuilt from the expanded flags only when no drag is active, so a
        // relayout during a gesture keeps the positions the finger produced.
        if (!isScrollInProgress) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                AdditionalViewData itemData = viewDataOf(child);
                itemData.setExpandDistance(itemData.isExpanded() ? calculateSummaryChildViewHeight(child, itemData) : 0);
            }
        }
        // Runs even with no movement, so translations and listener progress follow any new child
        // heights.
        dispatchScrollDeltaY(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Child view should be measured in reverse to position it one on another
        int totalChildHeight = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            AdditionalViewData itemData = viewDataOf(child);
            // Each child gets the height still left after the children measured before it.
            // Children that can collapse do not reduce that height while collapsing is enabled.
            measureChildWithMargins(child,
                    MeasureSpec.makeMeasureSpec(widthSize, widthMode), 0,
                    MeasureSpec.makeMeasureSpec(heightSize - totalChildHeight, heightMode), 0);

            // A collapsible child takes up space only when collapsing is disabled and the child is
            // expanded. A non-collapsible child always takes up space.
            boolean childIncluded = (!isCollapsingEnabled && itemData.isCollapsible() && itemData.isExpanded())
                    || !itemData.isCollapsible();
            if (child.getVisibility() != GONE && childIncluded) {
                totalChildHeight += child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    public void setStretchViewsOnOverScroll(boolean stretchViewsOnOverScroll) {
        this.stretchViewsOnOverScroll = stretchViewsOnOverScroll;
    }

    public void setCollapsingEnabled(boolean collapsingEnabled) {
        // Returns early when nothing changes. Otherwise it requests a layout because onMeasure's
        // height sharing depends on this flag.
        if (isCollapsingEnabled == collapsingEnabled) {
            return;
        }
        isCollapsingEnabled = collapsingEnabled;
        requestLayout();
    }

    // gesture listeners

    private boolean handleFlingGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!gestureStartedOnDraggableView) return false;
        // A downward fling is refused while any child is stretched, so ACTION_UP falls through to
        // onScrollEnd and the stretch animates back.
        if ((velocityY > 0) && isAnyOfChildViewsStretched()) return false;
        final int vx = (int) (velocityX * VELOCITY_COEFFICIENT);
        final int vy = (int) (velocityY * VELOCITY_COEFFICIENT);
        // The fling starts at origin 0,0 with no y bounds, so the scroller only produces deltas.
        // Range limits come from how far the children can consume them.
        scroller.fling(0, 0, vx, vy, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        scrollTask.start();
        return true;
    }

    private boolean handleScrollGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The detector calls this on every move. It acts only while the press that began on a
        // draggable child is still down, and the returned true is what marks the scroll as
        // detected.
        if (!actionDownOnDraggableView) return false;
        dispatchScrollDeltaY((int) -distanceY);
        return true;
    }

    /**
     * A child's full slide range is its laid-out height plus the extra height set through
     * setHeightAdditionForChild.
     */
    private int calculateSummaryChildViewHeight(View partial, AdditionalViewData data) {
        return partial.getHeight() + data.getHeightAddition();
    }

    // layout manipulation

    private int interpolateStretchDistance(int distance) {
        // Normalises the raw stretch to 0..1 against maxStretchDistance, runs it through the
        // interpolator, and scales it back. A raw stretch of 150 with a max of 300 gives 300 *
        // f(0.5).
        return (int) (maxStretchDistance *
                stretchInterpolator.getInterpolation(((float) distance) / maxStretchDistance));
    }

    /**
     * Returns the part of the distance no child could take. A zero argument only re-applies
     * positions and notifies the listener.
     */
    private int dispatchScrollDeltaY(int distance) {
        int dY = consumeScrollDeltaYDistance(distance);
        recalculateChildViewsTranslationY();
        notifyChildSlideProgress();
        return dY;
    }

    private int consumeScrollDeltaYDistance(int distance) {
        // A positive distance grows expand distances and a negative one shrinks them, despite the
        // flag's name.
        boolean isCollapsingAction = (distance > 0);
        // For a negative distance, stretched children are relaxed before any child starts to
        // collapse.
        if (!isCollapsingAction) distance = consumeCollapseOverScroll(distance);
        for (int i = 0; i < getChildCount(); i++) {
            // The order array chosen depends on the current sign of distance, checked on each
            // pass, and child i is the one whose order equals i.
            final int index = indexOfViewWithExpandCollapseOrder(i, distance > 0);
            final View child = getChildAt(index);
            final AdditionalViewData data = viewDataOf(child);
            if (child.getVisibility() == GONE) {
                data.setExpandDistance(0);
                continue;
            }
            // A NestedScrollable child takes the scroll first when it can still scroll in that
            // direction, and the distance it does not consume moves on to the next child.
            if (child instanceof NestedScrollable) {
                final NestedScrollable nest = (NestedScrollable) child;
                if (isCollapsingAction) {
                    if (!nest.canScrollToTop()) continue;
                    distance = -nest.consumeScrollY(-distance);
                } else {
                    if (!nest.canScrollToBottom()) continue;
                    distance = -nest.consumeScrollY(-distance);
                }
            } else if (data.isCollapsible()) {
                if (isCollapsingAction) {
                    // For example, with expandDistance 80 of 100 and distance 40, the child takes
                    // 20, reaches 100, and 20 is passed on.
                    final int absolutePart = Math.min(distance,
                            calculateSummaryChildViewHeight(child, data) - data.getExpandDistance());
                    data.incExpandDistance(absolutePart);
                    distance -= absolutePart;
                } else {
                    if (isCollapsingEnabled) {
                        // For example, with expandDistance 80 and distance -30, the child takes
                        // 30, drops to 50, and distance becomes 0. With collapsing disabled,
                        // nothing is taken.
                        final int absolutePart = Math.min(-distance, data.getExpandDistance());
                        data.incExpandDistance(-absolutePart);
                        distance += absolutePart;
                    }
                }
            } else {
                // Non-collapsible children are pinned fully open on every pass.
                data.setExpandDistance(calculateSummaryChildViewHeight(child, data));
            }
        }
        if (isCollapsingAction) {
            // Any positive remainder left after every child is fully open turns into stretch.
            return consumeExpandOverScroll(distance);
        } else {
            return distance;
        }
    }

    private boolean isAnyOfChildViewsStretched() {
        for (AdditionalViewData data : childViewDataMap.values()) {
            if (data.getStretchDistance() > 0) return true;
        }
        return false;
    }

    private void resetChildViewsStretch() {
        for (AdditionalViewData data : childViewDataMap.values()) {
            data.setStretchDistance(0);
        }
    }

    /**
     * Negative overscroll lowers each stretchable child's stretch, floored at 0. With a stretch of
     * 40 and dY of -60, the stretch becomes 0 and -20 is returned.
     */
    private int consumeCollapseOverScroll(int dY) {
        if (!stretchViewsOnOverScroll) return dY;
        int overScroll = dY;
        for (int i = 0; i < getChildCount(); i++) {
            final AdditionalViewData data = viewDataOf(getChildAt(i));
            if (data.isStretchable()) {
                int currentStretchDistance = data.getStretchDistance();
                int newStretchDistance = Math.max(currentStretchDistance + overScroll, 0);
                data.setStretchDistance(newStretchDistance);
                overScroll -= newStretchDistance - currentStretchDistance;
            }
        }
        return overScroll;
    }

    /**
     * Positive overscroll raises stretch up to maxStretchDistance. With a stretch of 280, a max of
     * 300 and dY of 50, the stretch becomes 300 and 30 is returned.
     */
    private int consumeExpandOverScroll(int dY) {
        if (!stretchViewsOnOverScroll) return dY;
        int overScroll = dY;
        for (int i = 0; i < getChildCount(); i++) {
            final AdditionalViewData data = viewDataOf(getChildAt(i));
            if (data.isStretchable()) {
                int currentStretchDistance = data.getStretchDistance();
                int newStretchDistance = Math.min(currentStretchDistance + overScroll, maxStretchDistance);
                data.setStretchDistance(newStretchDistance);
                overScroll -= newStretchDistance - currentStretchDistance;
            }
        }
        return overScroll;
    }

    /**
     * Children are placed from the highest index, which is the first XML child, downward, each one
     * just under the visible part of those before it.
     */
    private void recalculateChildViewsTranslationY() {
        int sumTranslation = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            AdditionalViewData data = viewDataOf(child);
            int childHeight = calculateSummaryChildViewHeight(child, data);
            // A fully open child gets an offset of 0. A closed child is shifted up by its whole
            // height so that it hides behind the stack above.
            int translation = -(childHeight - data.getExpandDistance());
            setTranslationYFor(child, data, sumTranslation + translation);
            // The running offset grows by the visible part, which is the expand distance, plus the
            // interpolated stretch. With heights 100 and 50 and expand distances 100 and 20, the
            // second child lands at 0 + 100 - 30 = 70.
            sumTranslation += childHeight + translation + interpolateStretchDistance(data.getStretchDistance());
        }
    }

    private void setTranslationYFor(View partial, AdditionalViewData data, int targetY) {

        //Compat
        if (Build.VERSION.SDK_INT < 11) {
            // Before API 11 there is no translationY, so the view is moved by the difference from
            // its current top instead.
            final int delta = targetY - partial.getTop();
            if (delta != 0) partial.offsetTopAndBottom(delta);
        } else {
            partial.setTranslationY(targetY);
        }

        // The applied offset is stored so that notifyChildSlideProgress can report it to the
        // listener.
        data.setTranslationY(targetY);
    }

    /**
     * Linear scan that returns the first child with a matching order. The orders have to cover 0
     * to childCount-1, or consumeScrollDeltaYDistance throws here.
     */
    private int indexOfViewWithExpandCollapseOrder(int order, boolean isExpandAction) {
        for (int j = 0; j < getChildCount(); j++) {
            AdditionalViewData data = viewDataOf(getChildAt(j));
            int targetOrder = isExpandAction ? data.getExpandOrder() : data.getCollapseOrder();
            if (targetOrder == order) return j;
        }
        throw new IllegalStateException(String.format("Child with Order=%s not found!", order));
    }

    // scroll listener

    private void notifyChildSlideStart() {
        isScrollInProgress = true;
        if (onSlideListener != null) {
            onSlideListener.onChildSlideStart();
        }
    }

    private void notifyChildSlideProgress() {
        if (onSlideListener == null) return;
        int summaryStretchDistance = getSummaryChildViewsStretchDistance();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            AdditionalViewData data = viewDataOf(child);
            int summaryHeight = calculateSummaryChildViewHeight(child, data);
            // Progress is the clamped ratio of expand distance to full height, so 30 of 120 gives
            // 0.25. A child with zero height reports 1 or 0 from its expanded flag.
            float percent = summaryHeight == 0 ? (data.isExpanded() ? 1f : 0f) : Math.min(1f, Math.max(0f,
                    ((float) data.getExpandDistance()) / summaryHeight));
            onSlideListener.onChildSlideProgress(child, data.getTranslationY(), percent, summaryStretchDistance);
        }
    }

    private int getSummaryChildViewsStretchDistance() {
        int sum = 0;
        for (int i = 0; i < getChildCount(); i++) {
            AdditionalViewData data = viewDataOf(getChildAt(i));
            if (data.isStretchable()) {
                sum += interpolateStretchDistance(data.getStretchDistance());
            }
        }
        return sum;
    }

    private void notifyChildSlideEnd() {
        isScrollInProgress = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            AdditionalViewData data = viewDataOf(child);
            // A child counts as expanded only above the halfway point. With a height of 100, an
            // expand distance of 50 counts as collapsed.
            boolean isEndExpanded = data.getExpandDistance() > (calculateSummaryChildViewHeight(child, data)) / 2;
            boolean isChildExpanded = !data.isCollapsible() || isEndExpanded;
            data.setIsExpanded(isChildExpanded);
        }
        if (onSlideListener != null) {
            onSlideListener.onChildSlideEnd();
        }
    }

    // public control methods

    public void setHeightAdditionForChild(View view, int heightAddition) {
        AdditionalViewData data = viewDataOf(view);
        // Checked before the addition changes, so the full height here is still the old one.
        boolean isFullySlided = data.getExpandDistance() == calculateSummaryChildViewHeight(view, data);
        int heightAdditionDelta = heightAddition - data.getHeightAddition();
        data.setHeightAddition(heightAddition);
        // A fully open child grows by the difference and stays fully open. A partly open child
        // keeps its absolute expand distance.
        data.incExpandDistance(isFullySlided ? heightAdditionDelta : 0);
        dispatchScrollDeltaY(0);
    }

    public void setExpandedStateForChild(View view, boolean isExpanded) {
        AdditionalViewData data = viewDataOf(view);
        data.setIsExpanded(isExpanded);
        // Jumps straight to the end position without animation and without calling the slide
        // listener's start or end.
        data.setExpandDistance(isExpanded ? calculateSummaryChildViewHeight(view, data) : 0);
        dispatchScrollDeltaY(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //drag start handling
        boolean stopScrollerAnimation = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press that lands on a visible draggable child starts a slide. Any other
                // press leaves the layout passive for the whole gesture.
                actionDownOnDraggableView = isMotionEventInDraggableViewArea(ev);
                gestureStartedOnDraggableView = actionDownOnDraggableView;
                if (actionDownOnDraggableView) {
                    if (getAnimation() != null) {
                        clearAnimation();
                    }
                    // Catching a running fling aborts it, and the flag makes this ACTION_DOWN
                    // count as a drag event, so it is consumed.
                    if (scrollTask.isRunning()) {
                        scroller.abortAnimation();
                        scrollTask.stop();
                        stopScrollerAnimation = true;
                    }
                    notifyChildSlideStart();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                actionDownOnDraggableView = false;
                isScrollTriggered = false;
                break;
        }

        // Both detectors see every event, so fling velocity is tracked even for events this layout
        // consumes.
        boolean wasScrollerGestureDetected = isScrollGestureDetected;
        boolean isFling = flingGestureDetector.onTouchEvent(ev);
        isScrollGestureDetected = scrollGestureDetector.onTouchEvent(ev);
        isScrollTriggered |= isScrollGestureDetected;

        //check for conflict with vertical scrollview
        if (actionDownOnDraggableView)
            if (!wasScrollerGestureDetected && isScrollGestureDetected) {
                // On the first event where a scroll is recognised, the children receive
                // ACTION_CANCEL so that a nested scrolling child stops tracking the gesture. The
                // event itself is then consumed.
                hookMotionEvent(ev, MotionEvent.ACTION_CANCEL);
                return true;
            }

        // Events count as part of a drag once a scroll has started, or on the press that stopped a
        // fling.
        boolean dragAction = isScrollTriggered || stopScrollerAnimation;
        if ((ev.getActionMasked() == MotionEvent.ACTION_UP) ||
                (ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            // A fling carries on through ScrollTask and snaps in onScrollFinish, so the snap
            // happens here only when the lift was not a fling.
            if (!isFling && gestureStartedOnDraggableView) {
                onScrollEnd();
            }
        }
        // The flags are already cleared on ACTION_UP, so the lift still reaches the children
        // through super.
        return (actionDownOnDraggableView && dragAction) || super.dispatchTouchEvent(ev);
    }

    private boolean isMotionEventInDraggableViewArea(MotionEvent ev) {
        for (int i = 0; i < getChildCount(); i++) {
            View target = getChildAt(i);
            boolean draggable = viewDataOf(target).isDraggable();
            if (draggable && (target.getVisibility() != GONE)) {
                if (Utils.isMotionEventInViewArea(ev, target)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void hookMotionEvent(MotionEvent ev, int action) {
        int actionBack = ev.getAction();
        // The original action is restored after dispatch, because the same event object then goes
        // on to the gesture detectors.
        ev.setAction(action);
        super.dispatchTouchEvent(ev);
        ev.setAction(actionBack);
    }

    // motion event handling

    private void onScrollEnd() {
        // A stretch takes priority. Only the first stretched child is animated back to 0, and the
        // expand distances are not snapped during this call.
        int stretchedViewIndex = findStretchedViewIndex();
        if (stretchedViewIndex != -1) {
            AdditionalViewData data = viewDataOf(getChildAt(stretchedViewIndex));
            Animation animation = createStretchAnimation(data, data.getStretchDistance(), -data.getStretchDistance());
            startAnimation(animation);
            return;
        }
        // If no child is partly open, the slide ends at once. Otherwise only the first partly open
        // child is animated.
        int particularlyCollapsedViewIndex = findParticularlyCollapsedViewIndex();
        if (particularlyCollapsedViewIndex == -1) {
            notifyChildSlideEnd();
            return;
        }
        View targetView = getChildAt(particularlyCollapsedViewIndex);
        AdditionalViewData data = viewDataOf(targetView);
        int currentY = data.getExpandDistance();
        // The child snaps to whichever end is nearer, and exactly half snaps open. With
        // expandDistance 60 of 100, it expands by 40.
        boolean isExpandAction = currentY >= (calculateSummaryChildViewHeight(targetView, data)) / 2;
        int distance = isExpandAction ? (calculateSummaryChildViewHeight(targetView, data) - currentY) : -currentY;
        Animation animation = createAutoscrollAnimation(data, currentY, distance);
        startAnimation(animation);
    }

    private int findStretchedViewIndex() {
        for (int i = 0; i < getChildCount(); i++) {
            if (viewDataOf(getChildAt(i)).getStretchDistance() > 0) return i;
        }
        return -1;
    }

    private int findParticularlyCollapsedViewIndex() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            AdditionalViewData data = viewDataOf(child);
            int expandDistance = data.getExpandDistance();
            if (expandDistance > 0 && expandDistance < calculateSummaryChildViewHeight(child, data)) {
                return i;
            }
        }
        return -1;
    }

    private Animation createAutoscrollAnimation(final AdditionalViewData viewData, final int startY, final int distance) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The Transformation is ignored, so the animation on this layout serves only as a
                // timer that rewrites the child's expand distance on each frame.
                final int deltaY = (int) (distance * interpolatedTime);
                int currentExpandDistance = startY + deltaY;
                viewData.setExpandDistance(currentExpandDistance);
                dispatchScrollDeltaY(0);
            }
        };
        // Duration follows the distance at 500 px per second, so 40 px takes 80 ms.
        int duration = (int) ((Math.abs(distance) / 500f) * 1000);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAutoScrollAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAutoScrollAnimationRunning = false;
                notifyChildSlideEnd();

            }
        });
        return animation;
    }

    private Animation createStretchAnimation(final AdditionalViewData viewData, final int startY, final int distance) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                final int deltaY = (int) (distance * interpolatedTime);
                int currentStretchDistance = startY + deltaY;
                viewData.setStretchDistance(currentStretchDistance);
                dispatchScrollDeltaY(0);
            }
        };
        // The stretch is released over a fixed 200 ms, whatever its size.
        int duration = 200;
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                isStretchAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isStretchAnimationRunning = false;
                notifyChildSlideEnd();

            }
        });
        return animation;
    }

    // state getters

    public boolean isAnyOfChildViewCollapsed() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            AdditionalViewData data = viewDataOf(child);
            // While any slide or animation runs, every child reports SLIDING, so this returns
            // false during that time.
            if (getChildViewSlideState(child) == SlideState.COLLAPSED) {
                return true;
            }
        }
        return false;
    }

    public SlideState getChildViewSlideState(View view) {
        // Any active drag or any of the three animations makes every child report SLIDING,
        // whatever its own state.
        if (isScrollInProgress || isExpandViewsAnimationRunning
                || isAutoScrollAnimationRunning || isStretchAnimationRunning) {
            return SlideState.SLIDING;
        }
        AdditionalViewData data = viewDataOf(view);
        return data.isExpanded() ? SlideState.EXPANDED : SlideState.COLLAPSED;
    }

    public void expandAllChildViews() {
        View[] viewsToExpand = new View[getChildCount()];
        for (int i = 0; i < viewsToExpand.length; i++) {
            viewsToExpand[i] = getChildAt(i);
        }
        // The animation runs on the layout itself. It is cancelled by clearAnimation when a drag
        // starts on a draggable child.
        Animation animation = createExpandChildViewsAnimation(viewsToExpand);
        startAnimation(animation);
    }

    public void expandAllChildViewsWithoutAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            AdditionalViewData data = viewDataOf(child);
            if (data.isCollapsible()) {
                data.setExpandDistance(calculateSummaryChildViewHeight(child, data));
            }
        }
        dispatchScrollDeltaY(0);
        // Records the new expanded flags and fires onChildSlideEnd even though no slide was
        // started.
        notifyChildSlideEnd();
    }

    private Animation createExpandChildViewsAnimation(final View[] views) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                for (View view : views) {
                    AdditionalViewData data = viewDataOf(view);
                    if (data.isCollapsible() && !data.isExpanded()) {
                        // Each collapsed collapsible child grows from 0 to its full height,
                        // whatever partial distance it had before. Children already marked
                        // expanded are left alone.
                        data.setExpandDistance((int) (calculateSummaryChildViewHeight(view, data) * interpolatedTime));
                    }
                }
                dispatchScrollDeltaY(0);
            }
        };
        animation.setDuration(250);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                isExpandViewsAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isExpandViewsAnimationRunning = false;
                notifyChildSlideEnd();

            }
        });
        return animation;
    }

}
