/*
 * A LinearLayout whose children can be reordered by long-pressing one and dragging it along the
 * layout's orientation. Outside a drag, touches only record which child is under the finger, and a
 * long press on that child turns on edit and dragging modes. Later move events keep the child
 * under the finger, while its neighbours animate one slot aside as the finger crosses swap
 * thresholds; a slot-to-child map tracks where each child is shown. Near the visible edges of an
 * attached DragDropScroll, a timer scrolls the container and keeps swapping. Any touch action
 * other than move or down ends the drag: the child is moved to its final index and the
 * OnDraggingListener is told, while edit mode stays on, blocking item clicks, until stopEditMode.
 */
package com.dalmenia.betdroid_lib.carousel.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.util.CountDownTimer;

public class DragDropLayout extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener {

    /**
     * Receives the drag lifecycle: onStartDragging is told whether edit mode was already on before
     * this long press, and onEndDragging gets the child index the view ends at, which stopEditMode
     * also sends.
     */
    public static interface OnDraggingListener {

        public void onStartDragging(View v, boolean moving, int selectedPosition);

        public void onEndDragging(View v, int replacePosition);

    }

    /**
     * Operations the layout needs from the scrolling container that hosts it; most match View or
     * ScrollView methods, so a ScrollView subclass gets them largely by inheritance and adds touch
     * disabling and the scroll listener.
     */
    public static interface DragDropScroll {

        void smoothScrollBy(int x, int y);

        void smoothScrollTo(int x, int y);

        ViewGroup.LayoutParams getLayoutParams();

        void requestLayout();

        int getScrollX();

        boolean getLocalVisibleRect(Rect bounds);

        void getDrawingRect(Rect outRect);

        void setScrollTouchEnabled(boolean enable);

        void setScrollListener(OnScrollChangedListener scrollListener);

    }

    public static interface OnScrollChangedListener {

        void onScrollStart();

        void onScrollEnd();

        void onScrollChanged(int l, int t, int oldl, int oldt);

    }

    /**
     * Tick interval handed to the auto-scroll timer through getUpdateScrollValue.
     */
    private static final int updateScroll = 10;

    /**
     * Pixels scrolled per auto-scroll tick, and also how far the tracked drag coordinate is
     * shifted each tick so it follows the content.
     */
    private static final int scrollValue = 15;

    protected View currentDraggingView;

    /**
     * Left edge of the slot the dragged view currently stands for; it moves by one view width at
     * each horizontal swap and is compared with the finger x.
     */
    private int initialDraggingX;

    private int initialDraggingY;

    /**
     * Last finger position in this layout's coordinates; makeScrolling also advances it while
     * auto-scrolling, because the finger stays still on screen while the content moves.
     */
    private int draggingItemX;

    private int draggingItemY;

    /**
     * Slot the dragged view now occupies; it drifts from selectedItemPosition with each swap until
     * endMovingHandle reinserts the view here.
     */
    protected int draggingItemPosition;

    private AdapterView.OnItemClickListener onItemClickListener;

    private OnDraggingListener onDraggingListener;

    protected DragDropScroll scrollView;

    private CountDownTimer scrollTimer;

    /**
     * Maps each slot to the index of the child shown there during a drag, since the real child
     * order only changes when the drag ends; startEditMode resets it to identity.
     */
    private SparseIntArray positions = new SparseIntArray();

    /**
     * Reused for visible-bounds queries so move events and timer ticks allocate nothing.
     */
    private Rect outRect = new Rect();

    /**
     * Child index under the last touch seen outside a drag; it can equal getChildCount() when the
     * touch lies past the last child, which onLongClick and onClick guard against.
     */
    protected int selectedItemPosition = 0;

    /**
     * Set when a drag starts and cleared only by stopEditMode, so it outlasts the drag; while set,
     * clicks are not forwarded.
     */
    private boolean editMode = false;

    private boolean draggingMode = false;

    /**
     * True while the auto-scroll timer runs; move events skip swap checks then, because
     * makeScrolling does them on each tick.
     */
    private boolean scrollingMode = false;

    public DragDropLayout(Context context) {
        super(context);
        init();
    }

    public DragDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The layout is its own click, long-click and touch listener; onTouch records the selected
     * child first and returns false, so click and long-click detection still run.
     */
    private void init() {
        super.setOnClickListener(this);
        super.setOnLongClickListener(this);
        setOnTouchListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onClickListener) {
        onItemClickListener = onClickListener;
    }

    public void setScrollView(DragDropScroll scrollView) {
        this.scrollView = scrollView;
    }

    public void setOnDraggingListener(OnDraggingListener onDraggingListener) {
        this.onDraggingListener = onDraggingListener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isDraggingMode() {
        return draggingMode;
    }

    @Override
    public boolean onLongClick(View v) {
        // The position check rejects a press past the last child, and a second long press during a
        // drag is ignored.
        if (selectedItemPosition < getChildCount() && enableEditModeByLongClick() && !draggingMode) {
            currentDraggingView = getChildAt(selectedItemPosition);
            draggingItemPosition = selectedItemPosition;
            initialDraggingX = currentDraggingView.getLeft();
            initialDraggingY = currentDraggingView.getTop();
            // Read before startEditMode so the listener can tell a fresh entry into edit mode from
            // a further drag made while already editing.
            boolean moving = isEditMode();
            startEditMode();
            draggingMode = true;
            if (onDraggingListener != null) {
                onDraggingListener.onStartDragging(currentDraggingView, moving, selectedItemPosition);
            }
            prepareDraggingView();
        }
        return false;
    }

    protected void prepareDraggingView() {
        currentDraggingView.startAnimation(getStartDraggingAnimation());
    }

    public void startEditMode() {
        for (int i = 0; i < getChildCount(); i++) {
            positions.put(i, i);
        }
        editMode = true;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null && !editMode) {
            final View item = getChildAt(selectedItemPosition);
            if (item != null) {
                onItemClickListener.onItemClick(null, item, selectedItemPosition, 0);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!draggingMode) {
            determineSelectedItemPosition(event.getX(), event.getY());
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                return moveEventHandle(event.getX(), event.getY());
            case MotionEvent.ACTION_DOWN:
                return onTouchDown();
            // Every other action, including up, cancel and pointer changes, ends the drag.
            default:
                return onTouchUp();
        }
    }

    protected boolean onTouchUp() {
        return endMovingHandle();
    }

    private void determineSelectedItemPosition(float x, float y) {
        if (getChildCount() == 0) {
            return;
        }
        // Adds up child sizes until they pass the touch coordinate: with three 100 px wide
        // children and x = 150, coordinate starts at 100 < 150, becomes 200 with i = 1, then 200 <
        // 150 fails, so child 1 is selected; x past all children leaves i at getChildCount().
        int i = 0;
        if (getOrientation() == HORIZONTAL) {
            for (int coordinate = getChildAt(0).getWidth(); coordinate < x && i < getChildCount(); i++) {
                coordinate += getChildAt(i).getWidth();
            }
        } else {
            for (int coordinate = getChildAt(0).getHeight(); coordinate < y && i < getChildCount(); i++) {
                coordinate += getChildAt(i).getHeight();
            }
        }
        selectedItemPosition = i;
    }

    private boolean moveEventHandle(float x, float y) {
        if (!draggingMode) {
            return false;
        }
        // With interception off, the container cannot take the gesture over as a scroll while the
        // item is dragged.
        if (scrollView != null) {
            scrollView.setScrollTouchEnabled(false);
        }
        draggingItemX = (int) x;
        draggingItemY = (int) y;
        repaintView(currentDraggingView, x, y);
        if (scrollView != null) {
            checkForScrolling();
        }
        if (!scrollingMode) {
            checkForSwapping();
        }
        return false;
    }

    private void checkForSwapping() {
        if (getOrientation() == HORIZONTAL) {
            checkForHorizontalSwapping();
        } else {
            checkForVerticalSwapping();
        }
    }

    private void checkForHorizontalSwapping() {
        // Moving back swaps once the finger is a quarter width left of the slot's left edge, and
        // moving forward needs it a full width right of that edge: with width 100 and slot left
        // 200, x < 175 swaps with the previous slot and x > 300 with the next, and the edge then
        // moves by 100, so the next swap needs another slot of travel.
        if (draggingItemPosition != 0 && draggingItemX < initialDraggingX - currentDraggingView.getWidth() / 4) {
            swapItems(draggingItemPosition - 1);
            initialDraggingX -= currentDraggingView.getWidth();
        } else if (draggingItemPosition != getChildCount() - 1
                && draggingItemX > initialDraggingX + currentDraggingView.getWidth() * 1) {
            swapItems(draggingItemPosition + 1);
            initialDraggingX += currentDraggingView.getWidth();
        }
    }

    private void checkForVerticalSwapping() {
        // Same thresholds as the horizontal case, using heights and the slot's top.
        if (draggingItemPosition != 0 && draggingItemY < initialDraggingY - currentDraggingView.getHeight() / 4) {
            swapItems(draggingItemPosition - 1);
            initialDraggingY -= currentDraggingView.getHeight();
        } else if (draggingItemY > initialDraggingY + currentDraggingView.getHeight() * 1
                && draggingItemPosition != getChildCount() - 1) {
            swapItems(draggingItemPosition + 1);
            initialDraggingY += currentDraggingView.getHeight();
        }
    }

    /**
     * Animates the child shown at newPosition one slot toward the slot being left and swaps the
     * two map entries; direction is -1 moving forward and 1 moving back. With three 100 px
     * children, dragging slot 0 to 1 finds child 1 at slot 1, so xdif = 0 and child 1 slides from
     * 0 to -100; the map becomes 0→1, 1→0 and draggingItemPosition becomes 1.
     */
    private void swapItems(int newPosition) {
        int direction = -1;
        if (draggingItemPosition > newPosition) {
            direction = 1;
        }
        int newPositionInDataArray = positions.get(newPosition);
        int oldPositionInDataArray = positions.get(draggingItemPosition);
        // Distance between that child's laid-out place and the slot it is shown in, using the
        // dragged view's size for every child, so the animation starts where an earlier swap's
        // fill-after left it.
        int xdif = currentDraggingView.getWidth() * newPosition - currentDraggingView.getWidth()
                * newPositionInDataArray;
        int ydif = currentDraggingView.getHeight() * newPosition - currentDraggingView.getHeight()
                * newPositionInDataArray;
        View view = getChildAt(newPositionInDataArray);
        startSwapAnimation(view, direction, xdif, ydif);
        positions.put(draggingItemPosition, newPositionInDataArray);
        positions.put(newPosition, oldPositionInDataArray);
        draggingItemPosition -= direction;
    }

    private void checkForScrolling() {
        if (getOrientation() == HORIZONTAL) {
            checkForHorizontalScrolling();
        } else {
            checkForVerticalScrolling();
        }
    }

    private void checkForHorizontalScrolling() {
        scrollView.getLocalVisibleRect(outRect);
        // Scrolls back when the finger comes within half a width of the visible left edge and the
        // container is not at its start, forward when it is within half a width of the right edge
        // and the last child still reaches past it; leaving both zones stops the timer.
        if (draggingItemX < outRect.left + currentDraggingView.getWidth() * 0.5 && outRect.left != 0) {
            if (!scrollingMode) {
                scrollingMode = true;
                startScrolling(-1);
            }
        } else if (draggingItemX + currentDraggingView.getWidth() * 0.5 > outRect.right
                && outRect.right < getChildAt(getChildCount() - 1).getRight()) {
            if (!scrollingMode) {
                scrollingMode = true;
                startScrolling(1);
            }
        } else if (scrollingMode) {
            stopScrolling();
        }
    }

    private void checkForVerticalScrolling() {
        // getDrawingRect includes the container's scroll offset, which makes it comparable with
        // this layout's coordinates.
        scrollView.getDrawingRect(outRect);
        // Scrolling up needs a slot above and the finger within half a height of the visible top;
        // scrolling down needs a slot below, the finger within a full height of the visible
        // bottom, and that bottom short of this layout's height.
        if (draggingItemPosition > 0 && draggingItemY < outRect.top + currentDraggingView.getHeight() * 0.5) {
            if (!scrollingMode) {
                scrollingMode = true;
                startScrolling(-1);
            }
        } else if (draggingItemPosition < getChildCount() - 1
                && draggingItemY + currentDraggingView.getHeight() > outRect.bottom && outRect.bottom != getHeight()) {
            if (!scrollingMode) {
                scrollingMode = true;
                startScrolling(1);
            }
        } else if (scrollingMode) {
            stopScrolling();
        }
    }

    private boolean endMovingHandle() {
        // Clearing animations drops every fill-after offset before the children are reordered.
        clearAnimations();
        draggingMode = false;
        if (scrollView != null) {
            scrollView.setScrollTouchEnabled(true);
            stopScrolling();
        }
        // selectedItemPosition still holds the dragged view's original index, as it is not updated
        // during a drag; removing it and adding it back at draggingItemPosition shifts the others
        // by one, matching the places their swap animations showed.
        removeViewAt(selectedItemPosition);
        if (currentDraggingView.getParent() == null) {
            addView(currentDraggingView, draggingItemPosition);
        }
        requestLayout();
        if (onDraggingListener != null) {
            onDraggingListener.onEndDragging(currentDraggingView, draggingItemPosition);
        }
        stopDraggingMode();
        return false;
    }

    /**
     * Reports the last dragged view and position again; the slot map stays as it is until the next
     * startEditMode.
     */
    public void stopEditMode() {
        editMode = false;
        if (onDraggingListener != null) {
            onDraggingListener.onEndDragging(currentDraggingView, draggingItemPosition);
        }
    }

    /**
     * Centres the view on the coordinate along the layout's axis, clamped inside the layout: with
     * a 400 px wide layout and a 100 px view, x = 30 gives 0 and x = 390 gives 300; the cross axis
     * is pinned to the top padding or the left edge.
     */
    private void repaintView(View view, float x, float y) {
        if (getOrientation() == HORIZONTAL) {
            int firstPoint = (int) x - view.getWidth() / 2;
            if (firstPoint < 0) {
                firstPoint = 0;
            }
            if (firstPoint > getWidth() - view.getWidth()) {
                firstPoint = getWidth() - view.getWidth();
            }
            view.layout(firstPoint, getPaddingTop(), firstPoint + view.getMeasuredWidth(), getPaddingTop()
                    + view.getMeasuredHeight());
        } else {
            int firstPoint = (int) y - view.getHeight() / 2;
            if (firstPoint < 0) {
                firstPoint = 0;
            }
            if (firstPoint > getHeight() - view.getHeight()) {
                firstPoint = getHeight() - view.getHeight();
            }
            view.layout(0, firstPoint, view.getMeasuredWidth(), firstPoint + view.getMeasuredHeight());
        }
    }

    protected Animation getStartDraggingAnimation() {
        Animation anim;
        if (getOrientation() == HORIZONTAL) {
            // Shifts the lifted view 10 px across the drag axis, down for horizontal and right for
            // vertical, and fill-after holds it there until clearAnimations.
            anim = new TranslateAnimation(0, 0, 0, 10);
        } else {
            anim = new TranslateAnimation(0, 10, 0, 0);
        }
        anim.setInterpolator(BwinAnimationUtils.ACCELERATE_DECELERATE_INTERPOLATOR);
        anim.setDuration(200);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        return anim;
    }

    private void startScrolling(final int direction) {
        // Each tick scrolls one step, and a tick that finds scrollingMode cleared cancels the
        // timer; onFinish clears the flag if the timer runs its full 20000 length.
        scrollTimer = new CountDownTimer(20000L, getUpdateScrollValue()) {
            @Override
            public void onTick(long millisUntilFinished) {
                makeScrolling(direction);
                if (!scrollingMode) {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                scrollingMode = false;
            }
        };
        scrollTimer.start();
    }

    private void stopScrolling() {
        // scrollingMode is reset only when a timer has been created.
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollingMode = false;
        }
    }

    private void makeScrolling(int direction) {
        // The visible rect is read before the scroll step, so the end check uses the position that
        // step started from.
        scrollView.getLocalVisibleRect(outRect);
        if (getOrientation() == HORIZONTAL) {
            scrollView.smoothScrollBy(getScrollValue() * direction, 0);
            // Stops when the visible rectangle reaches the end of the content it is scrolling toward.
            if ((direction < 0 && outRect.left == 0)
                    || (direction > 0 && outRect.right == getChildAt(getChildCount() - 1).getRight())) {
                stopScrolling();
            }
        } else {
            scrollView.smoothScrollBy(0, getScrollValue() * direction);
            if ((direction < 0 && outRect.top == 0) || (direction > 0 && outRect.bottom == getHeight())) {
                stopScrolling();
            }
        }
        // Both coordinates move with the content because the finger stays still while the content
        // scrolls under it; repaintView only uses the one on the layout's axis, and swaps are
        // checked here since move events skip them while scrolling.
        draggingItemX += getScrollValue() * direction;
        draggingItemY += getScrollValue() * direction;
        repaintView(currentDraggingView, draggingItemX, draggingItemY);
        checkForSwapping();
    }

    /**
     * Slides the displaced child from its current visual offset by one of its own sizes in
     * direction; fill-after keeps it there until the drag ends.
     */
    protected void startSwapAnimation(View view, final int direction, int xdif, int ydif) {
        Animation anim;
        if (getOrientation() == HORIZONTAL) {
            anim = new TranslateAnimation(xdif, xdif + view.getWidth() * direction, 0, 0);
        } else {
            anim = new TranslateAnimation(0, 0, ydif, ydif + view.getHeight() * direction);
        }
        anim.setInterpolator(BwinAnimationUtils.ACCELERATE_DECELERATE_INTERPOLATOR);
        anim.setDuration(200);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    public void clearAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    /**
     * Overridable tick interval and step size for auto-scrolling.
     */
    protected int getUpdateScrollValue() {
        return updateScroll;
    }

    protected int getScrollValue() {
        return scrollValue;
    }

    /**
     * Subclasses can return false to stop long presses from starting a drag.
     */
    protected boolean enableEditModeByLongClick() {
        return true;
    }

    /**
     * Hook for a down event that arrives mid-drag; its return value becomes onTouch's.
     */
    protected boolean onTouchDown() {
        return false;
    }

    /**
     * Hook run last in endMovingHandle, after the listener has been given the final position.
     */
    protected void stopDraggingMode() {
    }

}
