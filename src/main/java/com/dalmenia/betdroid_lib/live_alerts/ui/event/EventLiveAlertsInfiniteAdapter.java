/*
 * Lets a pager scroll the event alert pages endlessly. With more than one real page it reports
 * 50000 positions and maps each one back to a real page by modulo, so 3 pages at position 502 give
 * page 502 % 3 = 1.
 */
package com.dalmenia.betdroid_lib.live_alerts.ui.event;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EventLiveAlertsInfiniteAdapter extends EventLiveAlertsAdapter {
    public static final int INITIAL_POSITION = 500;

    public EventLiveAlertsInfiniteAdapter(List<EventLiveAlertsPage> contentedPages) {
        super(contentedPages);
    }

    public int getRealCount(){
        return super.getCount();
    }

    @Override
    public int getCount() {
        return getRealCount() > 1 ? 50000 : 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no pages, or at positions 0 and 1 while wrapping, a blank View is returned instead
        // of a real page.
        if (getRealCount() == 0 || (position < 2 && getRealCount() != 1) ) {
            return new View(container.getContext());
        }
        return super.instantiateItem(container, position%getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The modulo is skipped when there are no pages, since % 0 would throw.
        position = getRealCount() == 0 ? position : position%getRealCount();
        super.destroyItem(container, position, object);
    }

}
