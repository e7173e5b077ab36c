package com.dalmenia.betdroid_lib.live_alerts.ui.event;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.ui.fragment.AbstractLiveAlertsFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The live alerts to choose for one or more events, a page each (EventLiveAlertsPage). Opened from
 * the event card's more-options dialog, or a league header's bell for the league, with the events
 * under {@link #EVENTS}; the choice is sent when the screen closes.
 */
public class EventLiveAlertsFragment extends AbstractLiveAlertsFragment {

    public static final String EVENTS = "live_alerts_events";

    private final List<EventLiveAlertsPage> mPages = new ArrayList<>();

    @Override
    public CarouselType getType() {
        return CarouselType.EVENT;
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.fragment_event_live_alerts;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPages.clear();
        for (EventLiveAlertsData data : (List<EventLiveAlertsData>) getArguments().getSerializable(EVENTS)) {
            mPages.add(new EventLiveAlertsPage(getActivity(), data, new EventLiveAlertsPage.ChangesListener() {
                @Override
                public void onChanged() {
                }
            }));
        }
        ((ViewPager) view.findViewById(R.id.live_alerts_pager)).setAdapter(new EventLiveAlertsAdapter(mPages));
    }

    @Override
    public void subscribeToLiveAlerts() {
        for (EventLiveAlertsPage page : mPages) {
            page.subscribeToLiveAlerts();
        }
    }

    @Override
    public void onStartExit(NavigableFragment dependentFragment) {
        subscribeToLiveAlerts();
        super.onStartExit(dependentFragment);
    }
}
