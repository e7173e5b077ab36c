/*
 * Horizontal scrolling tab strip whose single child ViewGroup is filled with views from an
 * EnvTabsAdapter. setAdapter rebuilds that child's contents and ties each tab's click to the
 * listener with the tab's position. selectTab marks one tab selected and scrolls the strip toward
 * it. The listener must be set before any tab is clicked, because the click handler calls it
 * without a null check.
 */
package com.dalmenia.betdroid_lib.environments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

public class EnvTabsView extends HorizontalScrollView {
    
    /**
     * Fixed pixel step per tab for the scroll offset; real tab widths are never measured.
     */
    public static final int SCROLL_WIDHT = 100;

    private EnvTabsAdapter mAdapter;
    private OnTabSelectListener listener;

    public EnvTabsView(Context context) {
        super(context);
    }

    public EnvTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(EnvTabsAdapter adapter) {
        mAdapter = adapter;
        updateView();
    }
    
    /**
     * Needs an adapter and a ViewGroup at child index 0. All tabs are removed and rebuilt, so any
     * earlier selected state is lost.
     */
    public void updateView() {
        ViewGroup layout = (ViewGroup) getChildAt(0);
        layout.removeAllViews();
        
        for(int i = 0; i < mAdapter.getCount(); ++i) {
            View v = mAdapter.getView(i, null);
            // Copied into a final local so each click handler reports its own tab's index.
            final int position = i;
            InstrumentationCallbacks.setOnClickListenerCalled(v, new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    listener.onTabSelected(position);
                }
            });
            layout.addView(v);
        }
        invalidate();
        requestLayout();
    }
    
    public synchronized void selectTab(final int position) {
        ViewGroup layout = (ViewGroup) getChildAt(0);
        for(int i = 0; i < layout.getChildCount(); ++i) {
            ViewGroup container = (ViewGroup) layout.getChildAt(i);
            // The selected state goes on each tab container's second child, so the tab layout must
            // have at least two children.
            View v = container.getChildAt(1);
            if (position == i) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }

        // Example: position 3 gives tabX = 300. Posting the scroll defers it past the pending
        // layout, such as the one updateView requests.
        final int tabX = position * SCROLL_WIDHT;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(tabX, 0);
            }
        });
    }
    
    public View getTabViewAtIndex(int index) {
        ViewGroup layout = (ViewGroup) getChildAt(0);
        return layout.getChildAt(index);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setOnTabSelectorListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectListener {
        /**
         * This class ignores the returned int.
         */
        public int onTabSelected(int id);
    }
}
