/*
 * Pager adapter that builds each page's view on demand from its EventLiveAlertsPage, adds it to
 * the pager and removes it when the pager drops the page; the view itself serves as the page's key
 * object.
 */
package com.dalmenia.betdroid_lib.live_alerts.ui.event;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page of live alerts per event.
 */
public class EventLiveAlertsAdapter extends PagerAdapter {

    private final List<EventLiveAlertsPage> mPages;

    public EventLiveAlertsAdapter(List<EventLiveAlertsPage> pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Passing null gives createView no view to reuse, so a page that scrolls back into range
        // gets a freshly built view.
        View view = mPages.get(position).createView(null);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
