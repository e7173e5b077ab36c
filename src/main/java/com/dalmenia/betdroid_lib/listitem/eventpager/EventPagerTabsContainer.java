/*
 * Lays out a horizontal row of sport tab views, meant to sit inside a HorizontalScrollView, that
 * marks one tab as selected and scrolls it to the centre. update reuses the existing tab views
 * when the tab count is unchanged and rebuilds them otherwise, then sets each tab's label and its
 * active or inactive look. Clicks are passed to the Listener by child index. onActiveItemChanged
 * moves the highlight and scrolls, and every touch reaching the container is first shown to the
 * dispatch touch listener.
 */
package com.dalmenia.betdroid_lib.listitem.eventpager;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.SportTab;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class EventPagerTabsContainer extends LinearLayout implements View.OnClickListener {
    interface Listener {
        void onEventPagerTabClicked(int position);
    }

    private List<View> mTabs;
    /**
     * Id of the last tab made active; update falls back to it when called with a null id.
     */
    private Long mSelectedTabId;
    /**
     * View currently drawn as active, which onActiveItemChanged switches off.
     */
    private View mSelectedView;
    private Listener mListener;
    private View.OnTouchListener mDispatchTouchListener;

    public EventPagerTabsContainer(Context context) {
        super(context);
    }

    public EventPagerTabsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void createTabs(int count) {
        mTabs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Inflated with no parent, so the tab's root layout params are not applied; addView
            // gives it default ones.
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.event_pager_tab, null);
            tabView.setOnClickListener(this);
            mTabs.add(tabView);
            addView(tabView);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void update(List<SportTab> sportTabs, Long selectedTabId) {
        // An empty list leaves the existing tabs untouched.
        if (sportTabs.isEmpty()) {
            return;
        }

        if (selectedTabId == null) {
            selectedTabId = mSelectedTabId;
            if (selectedTabId == null) {
                selectedTabId = sportTabs.get(0).getId();
            }
        }

        // Tab views are rebuilt only when the count differs; otherwise they are reused and only
        // relabelled.
        if (mTabs == null || mTabs.size() != sportTabs.size()) {
            removeAllViews();
            createTabs(sportTabs.size());
        }

        for (int i = 0; i < mTabs.size(); i++) {
            View tabView = mTabs.get(i);
            SportTab sportTab = sportTabs.get(i);
            // The tag holds the tab id, which setItemActive copies into mSelectedTabId.
            tabView.setTag(sportTab.getId());
            setItemValue(tabView, sportTab.getName(), sportTab.getEventsNumber());
            // If no tab has the selected id, no tab is active after update.
            if (selectedTabId.equals(sportTab.getId())) {
                setItemActive(tabView, true);
            } else {
                setItemActive(tabView, false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the child index, which matches the position in the last list given to update
        // because the tabs are the only children.
        mListener.onEventPagerTabClicked(indexOfChild(view));
    }

    public void onActiveItemChanged(int position, boolean animate) {
        View newSelectedView = getChildAt(position);
        if (newSelectedView != null) {
            // Scrolls first, then turns off the old active view before turning on the new one.
            adjustItemInScroll(newSelectedView, animate);
            setItemActive(mSelectedView, false);
            setItemActive(newSelectedView, true);
        }
    }

    private void setItemActive(View tabView, boolean active) {
        TextView titleView = (TextView) tabView.findViewById(R.id.event_pager_tab_title);
        TextView countView = (TextView) tabView.findViewById(R.id.event_pager_tab_count);
        View lineView = tabView.findViewById(R.id.event_pager_tab_line);

        // make it upper case to have "FOOTBALL" instead of "Football" and such
        titleView.setText(titleView.getText().toString().toUpperCase());

        int style = Typeface.NORMAL;
        if (active) {
            style = Typeface.BOLD;
        }
        // Builds the style from the current typeface, so active tabs become bold and inactive ones
        // normal.
        titleView.setTypeface(Typeface.create(titleView.getTypeface(), style));

        int color;
        if (active) {
            color = ContextCompat.getColor(getContext(), R.color.event_pager_tabs_title_selected);
        } else {
            color = ContextCompat.getColor(getContext(), R.color.event_pager_tabs_title);
        }
        titleView.setTextColor(color);
        countView.setTextColor(color);

        int lineVisibility = View.GONE;
        if (active) {
            lineVisibility = View.VISIBLE;
        }
        lineView.setVisibility(lineVisibility);

        // Only activation updates the stored selection; deactivating a tab leaves it for the next
        // active tab to overwrite.
        if (active) {
            mSelectedView = tabView;
            mSelectedTabId = (Long) mSelectedView.getTag();
        }
    }

    private void setItemValue(View tabView, String name, int count) {
        TextView titleView = (TextView) tabView.findViewById(R.id.event_pager_tab_title);
        TextView countView = (TextView) tabView.findViewById(R.id.event_pager_tab_count);

        // the count is set but not displayed
        countView.setText(String.valueOf(count));
        countView.setVisibility(View.GONE);

        titleView.setText(name);
        // Set to bold here so that the width measured below matches the widest form the title can
        // take.
        titleView.setTypeface(Typeface.create(titleView.getTypeface(), Typeface.BOLD));

        // reserve the width of the bold upper-case title so the tab keeps its size when its state changes
        titleView.getLayoutParams().width = (int) titleView.getPaint().measureText(titleView.getText().toString().toUpperCase())
                + UiHelper.getPixelForDp(tabView.getContext(), 2.0f);
        titleView.requestLayout();
    }

    /**
     * Method scrolls list horizontal to make selected view in its center
     *
     * @param smooth flag for smooth scrolling or not. This flag is useful as if we scroll scrollView right after populating
     *               it won't do anything as it wasn't laid out at that moment. In this case flag set to false so will be just a quick scroll
     */
    private void adjustItemInScroll(final View newSelectedView, boolean smooth) {
        // Throws ClassCastException unless the direct parent is a HorizontalScrollView.
        final HorizontalScrollView parent = (HorizontalScrollView) getParent();
        Rect visibleRect = new Rect();
        parent.getLocalVisibleRect(visibleRect);

        // rect has no bounds if scrollView wasn't laid out
        // post runnable to handle this case
        if (visibleRect.right == 0) {
            // The retry scrolls without animation and runs after the pending layout pass; if the
            // view is still not laid out, it posts again.
            post(new Runnable() {
                @Override
                public void run() {
                    adjustItemInScroll(newSelectedView, false);
                }
            });
        } else {
            int visibleWidth = visibleRect.right - visibleRect.left;
            int viewLeft = newSelectedView.getLeft();
            int viewWidth = newSelectedView.getWidth();
            // Centres the view. For a visible area 300px wide and a 100px tab at left 500,
            // scrollTo is 500 - (300-100)/2 = 400.
            int scrollTo = viewLeft - (visibleWidth - viewWidth) / 2;
            if (smooth) {
                parent.smoothScrollTo(scrollTo, 0);
            } else {
                parent.scrollTo(scrollTo, 0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mDispatchTouchListener != null) {
            // The listener's return value is ignored, so it only observes, and the event always
            // continues on to the children.
            mDispatchTouchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setDispatchTouchListener(OnTouchListener dispatchTouchListener) {
        mDispatchTouchListener = dispatchTouchListener;
    }
}
