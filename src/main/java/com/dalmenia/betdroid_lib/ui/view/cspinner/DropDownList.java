/*
 * Shows a CSpinner's items in a PopupWindow. Construction inflates the container layout and
 * measures its size with no items. show returns early unless the activity is active and the
 * adapter has items. Otherwise preShow builds item views from the adapter, sizes the enclosing
 * ScrollView to fit the anchor and screen, and scrolls to the top. The popup then opens at the
 * anchor's screen position. Clicking an item stores its real index in the owner and notifies the
 * adapter, which reloads the owner and dismisses the popup; touches outside also dismiss it.
 */
package com.dalmenia.betdroid_lib.ui.view.cspinner;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.AbstractActivity;

class DropDownList {

    protected AbstractActivity activity;
    protected CSpinner owner;

    /**
     * Size of the container layout alone. It is subtracted from the anchor width and reserved from
     * the available height so items get the remaining space.
     */
    protected int emptyRootViewWidth;
    protected int emptyRootViewHeight;

    protected int windowMarginBottom;
    protected int windowMarginRight;
    protected PopupWindow window;
    protected View rootView;
    protected WindowManager windowManager;
    protected Drawable background;
    protected WindowWidthStrategy widthStrategy;

    protected int itemsContainerId;

    public DropDownList(AbstractActivity activity, CSpinner owner, WindowWidthStrategy sizeStrategy, int layoutResId,
                        int itemsContainerId) {

        this.activity = activity;
        this.owner = owner;

        background = new BitmapDrawable();
        this.itemsContainerId = itemsContainerId;

        // Both margins are 5dp converted to pixels.
        windowMarginRight = pixelForDp(activity, 5);
        windowMarginBottom = pixelForDp(activity, 5);
        this.widthStrategy = sizeStrategy;
        window = new PopupWindow(activity);
        // ACTION_OUTSIDE arrives because preShow makes the window outside-touchable. Consuming it
        // closes the list without passing the touch on.
        window.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    DropDownList.this.dismiss();
                    return true;
                }

                return false;
            }
        });

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        setContentView(layoutResId);

    }


    private static int pixelForDp(Context context, float dp) {

        // Example at density 2.0: 5dp gives 10px. The int cast truncates fractions.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setContentView(int layoutResId) {

        LayoutInflater inflator = LayoutInflater.from(activity);
        View root = inflator.inflate(layoutResId, null);
        setContentView(root);

    }

    public void setContentView(View root) {
        rootView = root;

        window.setContentView(root);
        // Measured here, before items are added, so the stored size covers only the container.
        root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.emptyRootViewWidth = root.getMeasuredWidth();
        this.emptyRootViewHeight = root.getMeasuredHeight();
    }

    public void show(View anchor) {

        BaseAdapter<?> adapter = owner.getAdapter();
        // An inactive activity, a missing adapter or zero items means no popup.
        if (!activity.isActive() || adapter == null || adapter.getCount() <= 0) {
            return;
        }
        preShow(anchor);

        Point point = getLocationOnScreen(anchor);

        window.setAnimationStyle(R.style.cspinner_dropdown_list_animation_style);
        // The popup's top-left corner is placed at the anchor's top-left, so the list opens over
        // the spinner.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, point.x, point.y);
    }

    protected void preShow(View anchorView) {

        if (rootView == null) {
            throw new IllegalStateException("setContentView was not called.");
        }

        window.setBackgroundDrawable(background);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // Content is set again on every show, so the window always holds the same root view.
        window.setContentView(rootView);
        fillItemsList();

        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        calculateSize(anchorView);
        // Done after sizing so a reopened list starts at its first item.
        resetScrollView();
    }

    public void dismiss() {

        // Dismissal is skipped while the activity is inactive.
        if (activity.isActive()) {
            window.dismiss();
        }
    }

    /**
     * Called on every owner reload, so any data change or selection closes the list.
     */
    void notifyDataChange() {

        dismiss();
    }


    protected void calculateSize(View anchorView) {
        ViewGroup itemsContainer;

        Point point = getLocationOnScreen(anchorView);
        Point screenSize = getScreenSize();
        int calculatedWidth = anchorView.getWidth() - emptyRootViewWidth;
        int calculatedHeight;

        int rightOffset = point.x + anchorView.getWidth();
        // The right margin is 5dp but shrinks to the space left of the screen edge. It goes
        // negative if the anchor runs past the edge.
        int marginRight = Math.min(screenSize.x - rightOffset, windowMarginRight);
        int marginBottom = windowMarginBottom;


        int filledSpace;

        int maxWindowWidth;
        // likeParent caps the width at the anchor's inner width. wrapContent may grow to the
        // screen edge. Example: screen 1080, anchor x 100 and width 400, empty width 20, margin 10
        // gives start 380 and wrapContent cap 950.
        if (widthStrategy == WindowWidthStrategy.likeParent) {
            maxWindowWidth = calculatedWidth = anchorView.getWidth() - emptyRootViewWidth;
        } else if (widthStrategy == WindowWidthStrategy.wrapContent) {
            calculatedWidth = anchorView.getWidth() - emptyRootViewWidth;
            maxWindowWidth = screenSize.x - point.x - emptyRootViewWidth - marginRight;
        } else {
            throw new IllegalStateException();
        }


        filledSpace = emptyRootViewHeight;
        // Height budget runs from the anchor's top to the screen bottom. Example: screen 1920,
        // anchor y 1500, empty height 20, margin 10 gives 390.
        int maxWindowHeight = screenSize.y - point.y - filledSpace - marginBottom;

        calculatedHeight = 0;
        itemsContainer = (ViewGroup) rootView.findViewById(itemsContainerId);

        boolean maxHeightReaches = false;

        // The widest child sets the width. Heights are added until one would overflow, after which
        // only widths are measured. Example: 100px items against 390 give 300, with the rest
        // scrolling.
        for (int i = 0; i < itemsContainer.getChildCount(); ++i) {

            View view = itemsContainer.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            view.measure(params.width, params.height);

            int currentWidth = view.getMeasuredWidth();
            if (currentWidth > calculatedWidth) {
                calculatedWidth = currentWidth;
            }

            if (!maxHeightReaches) {
                int delta = view.getMeasuredHeight();
                if (calculatedHeight + delta > maxWindowHeight) {
                    maxHeightReaches = true;
                } else {
                    calculatedHeight += delta;
                }
            }
        }

        // Item widths can push past the cap, so the result is clamped here.
        if (calculatedWidth > maxWindowWidth) {
            calculatedWidth = maxWindowWidth;
        }

        updateScrollViewSize(itemsContainer, calculatedWidth, calculatedHeight);

    }


    protected void updateScrollViewSize(ViewGroup itemsContainer, int calculatedWidth, int calculatedHeight) {

        // Sizes are applied only when the items container sits directly in a ScrollView; otherwise
        // they are dropped.
        if (itemsContainer.getParent() == null || !(itemsContainer.getParent() instanceof ScrollView)) return;

        ScrollView scrollView = (ScrollView) itemsContainer.getParent();
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.width = calculatedWidth;
        params.height = calculatedHeight;
        scrollView.setLayoutParams(params);

    }


    protected void resetScrollView() {
        ViewGroup itemsContainer = (ViewGroup) rootView.findViewById(itemsContainerId);
        if (itemsContainer.getParent() == null || !(itemsContainer.getParent() instanceof ScrollView)) return;
        ScrollView scrollView = (ScrollView) itemsContainer.getParent();
        scrollView.scrollTo(0, 0);
    }

    private Point getScreenSize() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        @SuppressWarnings("deprecation")
        Point point = new Point(display.getWidth(), display.getHeight());
        return point;
    }

    private Point getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }

    protected void fillItemsList() {
        ViewGroup itemsContainer = (ViewGroup) rootView.findViewById(itemsContainerId);
        BaseAdapter<?> adapter = owner.getAdapter();

        // Each existing child at the same position is offered for reuse. A different returned view
        // replaces it and gets a click handler bound to that position.
        for (int i = 0; i < adapter.getCount(); ++i) {

            View itemView = itemsContainer.getChildAt(i);
            View itemNewView = adapter.getDropDownView(i, itemView, itemsContainer);
            if (itemView != itemNewView) {
                if (itemView != null) {
                    itemsContainer.removeViewAt(i);
                }
                configureDropDownView(itemNewView, i);
                itemsContainer.addView(itemNewView, i);
            }
        }

        // Children beyond the adapter's count are removed from the end, so a shrunk list leaves no
        // stale rows.
        for (int i = itemsContainer.getChildCount() - 1; i >= adapter.getCount(); --i) {
            itemsContainer.removeViewAt(i);
        }

    }

    protected void configureDropDownView(final View itemView, final int index) {

        itemView.setFocusable(true);
        itemView.setClickable(true);

        InstrumentationCallbacks.setOnClickListenerCalled(itemView, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // index is the drop-down position. getItem may remap it, and getRealIndex gives
                // the backing-list position the owner expects.
                BaseItem item = owner.getAdapter().getItem(index);
                owner.currentItemIndex = item.getRealIndex();
                // This notifies unconditionally, so the owner reloads its shown view and dismisses
                // the popup before the listener runs. The listener receives the clicked view, not
                // an index.
                owner.getAdapter().notifyDataSetChanged();

                dismiss();
                if (owner.onItemSelectListener != null) {
                    owner.onItemSelectListener.onItemSelect(v);
                }
            }
        });
    }
}
