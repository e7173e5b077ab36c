/*
 * Renders an event as a card with its summary, an optional corner badge and the odds of its top
 * market, and handles tap and long-press on the card. Holders use a view pre-inflated into
 * ViewCache.eventViewHolders by generateViewsInStack when one is available, and otherwise inflate
 * event_list_item. onBindViewHolder passes the summary block to EventSummaryViewBinder, then sets
 * the badge, then fills the market area through fillMarketContainer. That method shows one of
 * three things: a no-odds text, an empty clickable container, or one to three result buttons. A
 * tap opens the event detail screen; a long-press opens a more-options dialog or shakes the card.
 */
package com.dalmenia.betdroid_lib.listitem.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.content_description.ContentDescEventDetail;
import com.dalmenia.betdroid_lib.listitem.BaseGeneralListItem;
import com.dalmenia.betdroid_lib.listitem.ListItemHolder;
import com.dalmenia.betdroid_lib.listitem.ListItemViewType;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Game;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.ui.ViewCache;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.view.CornerRibbonView;
import com.dalmenia.betdroid_lib.ui.view.MoreOptionsDialog;
import com.dalmenia.betdroid_lib.ui.view.gameresult.GameResultViewWithBetName;
import com.dalmenia.betdroid_lib.util.LockedClickListener;

public class EventCardListItem extends BaseGeneralListItem<EventCardListItem.Holder> {

    private static final int VIEW_RESOURCE = R.layout.event_list_item;

    /**
     * Public and mutable, so it can be replaced before a bind; getEvent returns this same
     * reference.
     */
    public Event event;
    /**
     * Both flags are passed to the summary binder on each bind, so changing them affects only
     * later binds.
     */
    private boolean showLeagueName = true;
    private boolean showCountdown = false;
    /**
     * Each item owns its own binder, always built with the same constructor argument.
     */
    private final EventSummaryViewBinder summaryViewBinder;

    public EventCardListItem(Event event) {
        super(Holder.class);
        this.summaryViewBinder = new EventSummaryViewBinder(false);
        this.event = event;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.EVENT_CARD;
    }

    public void setShowLeagueName(boolean showLeagueName) {
        this.showLeagueName = showLeagueName;
    }

    public void setShowCountdown(boolean showCountdown) {
        this.showCountdown = showCountdown;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup parent) {
        // Takes a pre-inflated view when the stack has one; a null result counts as empty and
        // falls back to inflation with attachToRoot false.
        View view = ViewCache.eventViewHolders.pop();
        view = view == null ? LayoutInflater.from(parent.getContext()).inflate(VIEW_RESOURCE, parent, false) : view;
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(ViewGroup parent, Holder viewHolder, boolean showDivider) {
        // The last three arguments are the same for every card; only the league-name and countdown
        // flags vary per item.
        summaryViewBinder.bind(viewHolder.summaryView, event, showLeagueName, showCountdown,  true, true, 2);
        bindTopBadge(viewHolder);
        fillMarketContainer(event, viewHolder);

        // Listeners go on eliRootContainer, but the long-press animation runs on rootView, so the
        // whole card shakes.
        InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.eliRootContainer, getEventClick(event));
        viewHolder.eliRootContainer.setOnLongClickListener(getEventLongClick(viewHolder.rootView, event));

    }

    /**
     * Both branches set all three views, so a recycled holder never keeps the badge state of its
     * previous event.
     */
    private void bindTopBadge(Holder viewHolder) {
        if (event.hasTopBadge()) {
            viewHolder.topBadge.setVisibility(View.VISIBLE);
            viewHolder.summaryView.eventStatusRightOffset.setVisibility(View.VISIBLE);
            viewHolder.summaryView.scoresRightOffset.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topBadge.setVisibility(View.GONE);
            viewHolder.summaryView.eventStatusRightOffset.setVisibility(View.GONE);
            viewHolder.summaryView.scoresRightOffset.setVisibility(View.GONE);
        }
    }

    /**
     * Reset first, since the holder may still show the previous event's market state. A null top
     * game shows the no-odds text. A top game with null or empty results shows an empty,
     * clickable container. Any other top game shows its results under its market name.
     */
    private void fillMarketContainer(Event event, Holder viewHolder) {
        viewHolder.marketName.setVisibility(View.GONE);
        viewHolder.noAvailableMarketsContainer.setVisibility(View.GONE);

        Game g = event.getTopGame();

        if (g == null) {
            setWithoutMarketsEvent(viewHolder, event.getNoOddsAvailableText());
        } else {
            // A length is never negative, so this holds only for null or zero results.
            if (g.getResults() == null || g.getResults().length <= 0)
                setOtherResults(viewHolder);
            else
                setWithResultsAndMarketName(viewHolder, g.getResults(), g.getName(), BetdroidApplication.isTablet(viewHolder.rootView.getContext()));
        }
    }

    /**
     * Reached both for a top game with no results and, through setResults, for any count above
     * three. The bet buttons are hidden, and the container opens the event just as a tap on the
     * card does.
     */
    private void setOtherResults(Holder viewHolder) {
        viewHolder.marketName.setVisibility(View.GONE);
        viewHolder.betsView.rootView.setVisibility(View.GONE);
        viewHolder.noAvailableMarketsContainer.setVisibility(View.VISIBLE);
        InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.noAvailableMarketsContainer, getEventClick(event));
        viewHolder.noAvailableMarketsContainer.setEnabled(true);
        viewHolder.noAvailableMarketsText.setText(R.string.string_empty);
    }

    private void setWithoutMarketsEvent(Holder viewHolder, String noAvailableMarketText) {
        viewHolder.betsView.rootView.setVisibility(View.GONE);
        // A null text leaves the container hidden, as fillMarketContainer reset it, so the card
        // shows neither bets nor a message.
        if (noAvailableMarketText != null) {
            viewHolder.noAvailableMarketsContainer.setVisibility(View.VISIBLE);
            InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.noAvailableMarketsContainer, null);
            // The listener is cleared and the container disabled so the no-odds message does not
            // respond to taps.
            viewHolder.noAvailableMarketsContainer.setEnabled(false);
            viewHolder.noAvailableMarketsText.setText(noAvailableMarketText);
        }
    }

    private void setWithResultsAndMarketName(Holder viewHolder, Result[] results, String marketName, boolean twoColumns) {
        // The caller passes BetdroidApplication.isTablet here, so tablets never show the market
        // name.
        if (!twoColumns) {
            viewHolder.marketName.setText(marketName);
            viewHolder.marketName.setVisibility(View.VISIBLE);
        }
        setWithResults(viewHolder, results, marketName);
    }

    private void setWithResults(Holder viewHolder, Result[] results, String marketName) {
        viewHolder.betsView.rootView.setVisibility(View.VISIBLE);
        setResults(viewHolder, results, marketName);
    }

    private void setResults(Holder viewHolder, Result[] results, String marketName) {
        if (results != null) {
            // Picks a layout by result count: 1 fills only the first container, 2 the first and
            // third, and 3 all three. Any other count, for example 4, falls back to
            // setOtherResults, which hides betsView again just after setWithResults showed it.
            switch (results.length) {
                case 1:
                    setOneWayResult(viewHolder, results, marketName);
                    break;
                case 2:
                    setTwoWayResult(viewHolder, results, "");
                    break;
                case 3:
                    setThreeWayResult(viewHolder, results, "");
                    break;
                default:
                    setOtherResults(viewHolder);
                    break;
            }
        }
    }

    private void setThreeWayResult(Holder viewHolder, Result[] results, String marketName) {
        viewHolder.betsView.bet1Container.setVisibility(View.VISIBLE);
        viewHolder.betsView.bet2Container.setVisibility(View.VISIBLE);
        viewHolder.betsView.bet3Container.setVisibility(View.VISIBLE);

        setupGameResultView(viewHolder.betsView.bet1Container, results[0]);
        setupGameResultView(viewHolder.betsView.bet2Container, results[1]);
        setupGameResultView(viewHolder.betsView.bet3Container, results[2]);
    }

    /**
     * The middle container is hidden instead of the third, so results[1] is shown in
     * bet3Container.
     */
    private void setTwoWayResult(Holder viewHolder, Result[] results, String marketName) {
        viewHolder.betsView.bet1Container.setVisibility(View.VISIBLE);
        viewHolder.betsView.bet2Container.setVisibility(View.GONE);
        viewHolder.betsView.bet3Container.setVisibility(View.VISIBLE);
        setupGameResultView(viewHolder.betsView.bet1Container, results[0]);
        setupGameResultView(viewHolder.betsView.bet3Container, results[1]);
    }

    private void setOneWayResult(Holder viewHolder, Result[] results, String marketName) {
        // Hides the market name even on phones, where setWithResultsAndMarketName has just shown
        // it.
        viewHolder.marketName.setVisibility(View.GONE);
        viewHolder.betsView.bet1Container.setVisibility(View.VISIBLE);
        viewHolder.betsView.bet2Container.setVisibility(View.GONE);
        viewHolder.betsView.bet3Container.setVisibility(View.GONE);
        setupGameResultView(viewHolder.betsView.bet1Container, results[0]);
    }

    /**
     * Odds, lock state, result and label are all set on every call because the button may still
     * hold a result from a recycled card. A null screen name becomes an empty label.
     */
    private void setupGameResultView(GameResultViewWithBetName view, Result result) {
        view.setOdds(result.getFormattedOdds());
        if (result.isEnabled()) {
            view.setLocked(false);
        } else {
            view.setLocked(true);
        }
        view.setMarketResult(result);
        view.setWingedText(result.getScreenName() == null ? "" : result.getScreenName());
    }

    public Event getEvent() {
        return event;
    }

    public static View.OnClickListener getEventClick(final Event event) {
        // Returns no listener for a null event.
        if (event == null) return null;

        return new LockedClickListener() {

            @Override
            public void onClickAction(View v) {
                // The context must be HomeActivity or the cast throws; navigation is skipped
                // whenever isActive reports false.
                final HomeActivity context = (HomeActivity) v.getContext();
                if (context.isActive()) {
                    context.getHomeFManager().openApplicationFragment(new ContentDescEventDetail(event, 0L), SlideDirection.RIGHT);
                }
            }
        };
    }

    public static View.OnLongClickListener getEventLongClick(final View eventView, final Event event) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both branches return true, so the long-press is consumed and no click follows
                // it.
                if (event.isMoreOptionsAvailable()) {
                    // eventView is the holder's rootView captured at bind time, not the view that
                    // was pressed.
                    MoreOptionsDialog.show((HomeActivity) eventView.getContext(), event, MoreOptionsDialog.Initiator.EVENT_CARD);
                } else {
                    Animation shakeAnimation = AnimationUtils.loadAnimation(eventView.getContext(), R.anim.event_card_shake);
                    eventView.startAnimation(shakeAnimation);
                }
                return true;
            }
        };
    }

    static class Holder extends ListItemHolder {

        public LinearLayout eliRootContainer;
        public CornerRibbonView topBadge;
        public LinearLayout mainBoard;
        public EventSummaryViewHolder summaryView;
        public TextView marketName;
        public EventCardBetsViewHolder betsView;
        public FrameLayout noAvailableMarketsContainer;
        public TextView noAvailableMarketsText;

        private Holder(View view) {
            super(view);
            eliRootContainer = (LinearLayout) view.findViewById(R.id.eli_root_container);
            topBadge = (CornerRibbonView) view.findViewById(R.id.eli_corner_ribbon_top);
            mainBoard = (LinearLayout) view.findViewById(R.id.eli_main_board);
            // The summary and bets areas get their own holder objects built from sub-views, which
            // the binder and the result methods address directly.
            summaryView = EventSummaryViewHolder.forView(view.findViewById(R.id.eli_details_root));
            marketName = (TextView) view.findViewById(R.id.eli_text_market_name);
            betsView = new EventCardBetsViewHolder(view.findViewById(R.id.eli_container_main_bets));
            noAvailableMarketsContainer = (FrameLayout) view.findViewById(R.id.eli_no_available_markets_container);
            noAvailableMarketsText = (TextView) view.findViewById(R.id.eli_no_available_markets_text);

        }
    }

    @Override
    public int getId() {
        // A fixed -1, the same for every event card.
        return -1;
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    /**
     * Warms the stack that onCreateViewHolder pops from; a count of zero or less adds nothing.
     * Views are inflated with a null parent, so the layout's root layout parameters are not
     * applied.
     */
    public static void generateViewsInStack(Context context, int count) {
        for (int i = 0; i < count; i++) {
            ViewCache.eventViewHolders.push(LayoutInflater.from(context).inflate(VIEW_RESOURCE, null));
        }
    }
}
