/*
 * Renders one sporting event as a grid row: status icons, start-time text, one or two participant
 * names, and either up to three market result cells or a single locked or bet-now panel sized to
 * span those cells. onCreateViewHolder first reuses a view that preCacheHolders pushed into the
 * shared coupon view cache and inflates only when that cache returns null. onBindViewHolder then
 * runs the static bind helpers and applies the divider and bottom-space flags. The helpers take
 * all their state through the holder and their arguments. Only the event, game, template and the
 * display flags set through the setters live on the instance.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertsManager;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Game;
import com.dalmenia.betdroid_lib.search.Participant;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.ui.ViewCache;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.ui.view.gameresult.GameResultView;
import com.dalmenia.betdroid_lib.util.CustomSuperscriptSpan;
import com.dalmenia.betdroid_lib.util.CustomTypefaceSpan;
import com.dalmenia.betdroid_lib.util.FontIconSelector;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.Date;
import java.util.List;

public class GridEventListItem extends BaseGeneralListItem<GridEventListItem.Holder> {
    /**
     * Dividers show by default until setShowDividers(false); mShowFullDivider only chooses which
     * of the two divider views is used.
     */
    private boolean mShowDividers = true;
    private boolean mShowFullDivider;
    /**
     * When true, an event reporting zero open markets is not treated as having none, so
     * bindMarketResults will not pick the locked panel for that reason alone.
     */
    private boolean mIgnoreOpenMarketsFlag;

    private Event mEvent;
    private Game mGame;
    private MarketTemplate mMarketTemplate;
    /**
     * When true, the bottom spacer is shown and both dividers are hidden whatever the divider
     * flags say.
     */
    private boolean mShowBottomSpace;

    private static final int LAYOUT_RES_ID = R.layout.event_grid_list_item;

    /**
     * Both dimensions are read once, at class load, from the application's resources and truncated
     * to whole pixels. They size the result cells and the wide locked and bet-now panels.
     */
    private static final int GRID_CELL_SIZE  = (int)BetdroidApplication.instance().getResources().getDimension(R.dimen.coupon_result_grid_size);
    private static final int GRID_CELL_MARGIN  = (int)BetdroidApplication.instance().getResources().getDimension(R.dimen.coupon_result_grid_margin);

    public GridEventListItem(Event event, Game game, MarketTemplate marketTemplate) {
        super(Holder.class);

        mEvent = event;
        mGame = game;
        mMarketTemplate = marketTemplate;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup cellParent) {
        // Views pre-inflated by preCacheHolders are taken first. A null return means the cache is
        // empty, and a fresh view is then inflated against the parent without attaching it.
        View convertView = ViewCache.couponViewHolders.pop();

        if (convertView == null) {
            convertView = LayoutInflater.from(cellParent.getContext()).inflate(LAYOUT_RES_ID, cellParent, false);
        }

        return new Holder(convertView);
    }

    @Override
    protected void onBindViewHolder(ViewGroup cellParent, final Holder holder, boolean isSelected) {
        // Each helper sets every visibility it owns on every bind, because a recycled holder still
        // carries the state of the event it showed last.
        bindIcons(holder, mEvent);
        bindStatusText(holder, mEvent);
        bindParticipantsAndScores(holder, mEvent);
        bindMarketResults(holder, mEvent, mGame, mMarketTemplate, mIgnoreOpenMarketsFlag);

        // Tapping anywhere on the row runs the event's click handler, which is registered through
        // the instrumentation helper; the long-click handler is set directly on the same
        // container.
        InstrumentationCallbacks.setOnClickListenerCalled(
                holder.containerView,
                EventCardListItem.getEventClick(mEvent)
        );

        holder.containerView.setOnLongClickListener(EventCardListItem.getEventLongClick(holder.containerView, mEvent));

        // With dividers on and full off, the short divider shows; with both on, the full one
        // shows; with dividers off, neither shows.
        holder.divider.setVisibility(mShowDividers && !mShowFullDivider ? View.VISIBLE : View.GONE);
        holder.fullDivider.setVisibility(mShowDividers && mShowFullDivider ? View.VISIBLE : View.GONE);

        holder.bottomSpace.setVisibility(mShowBottomSpace ? View.VISIBLE : View.GONE);

        // Runs after the divider step so that the bottom space overrides it.
        if (mShowBottomSpace) {
            holder.divider.setVisibility(View.GONE);
            holder.fullDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Each icon is set to VISIBLE or GONE explicitly, and its glyph is set again whenever it is
     * shown, so stale icons never survive recycling.
     */
    private static void bindIcons(Holder holder, Event event) {
        holder.liveIcon.setVisibility(event.isLive() ? View.VISIBLE : View.GONE);

        if (event.isVideoAvailable()) {
            holder.videoIcon.setText("\ue988");
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        // The live-alert icon needs three things at once: the feature enabled in the app config, a
        // playable event, and a subscription for this event's league, group and id.
        if (hasLiveAlertSubscription(event)) {
            holder.liveAlertIcon.setText("\ue94d");
            holder.liveAlertIcon.setVisibility(View.VISIBLE);
        } else {
            holder.liveAlertIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the event's start time. The colour is the secondary text colour, and it switches to
     * red when getSecondsToStart is below 600 seconds: 599 turns red, 600 does not.
     */
    private static void bindStatusText(Holder holder, Event event) {
        Context context = holder.containerView.getContext();

        if (event.isLive()) {
            event.getScoreboard();
        }

        String statusString = null;
        int color = context.getResources().getColor(R.color.card_secondary_text_color);

        if (StringHelper.isEmptyString(statusString)) {
            statusString = UiHelper.getEventStartTime(context, event);

            // The start time is converted to epoch milliseconds with toMillis(true) and wrapped in
            // a Date for the seconds-to-start calculation.
            long secondsToStart = TimeHelper.getSecondsToStart(new Date(event.getStartTime().toMillis(true)));
            if (secondsToStart < 10*60) {
                // update color of upcoming event
                color = ContextCompat.getColor(context, R.color.red);
            }
        }

        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setText(statusString);
        holder.statusText.setTextColor(color);
    }

    private static void bindParticipantsAndScores(Holder holder, Event event) {
        // Both name colours are reset on every bind, so a recycled row starts from the primary
        // text colour.
        holder.participant1Name.setTextColor(holder.containerView.getContext().getResources().getColor(R.color.card_primary_text_color));
        holder.participant2Name.setTextColor(holder.containerView.getContext().getResources().getColor(R.color.card_primary_text_color));

        List<Participant> participants = event.getParticipants();

        // Exactly two participants give two stacked single-line names aligned to the top. Any
        // other count, for example one or three, shows the event name instead: centred vertically,
        // up to two lines, with the second name row hidden.
        if (participants.size() == 2) {
            ((LinearLayout.LayoutParams)holder.participant1Name.getLayoutParams()).gravity = Gravity.TOP;

            holder.participant1Name.setText(appendFavouritesStar(event.getSportId(), participants.get(0), true));
            holder.participant1Name.setMaxLines(1);
            holder.participant2Name.setVisibility(View.VISIBLE);
            holder.participant2Name.setText(appendFavouritesStar(event.getSportId(), participants.get(1), true));

        } else {
            ((LinearLayout.LayoutParams)holder.participant1Name.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

            holder.participant1Name.setSingleLine(false);
            holder.participant1Name.setMaxLines(2);
            holder.participant1Name.setText(event.getName());

            holder.participant2Name.setVisibility(View.GONE);
        }

        // The scoreboard container shows only for a live event that has a scoreboard and is either
        // started or finished for the event list; every other case hides it.
        if (event.isLive() && event.getScoreboard() != null) {
            if (event.isStarted() || event.isEventFinishedForEventListOnly()) {
                holder.scoreboardContainer.setVisibility(View.VISIBLE);
            } else {
                hideScores(holder);
            }
        } else {
            hideScores(holder);
        }
    }

    private static void hideScores(Holder holder) {
        holder.scoreboardContainer.setVisibility(View.GONE);
    }

    /**
     * Picks the card short name or the full name. For a favourite it appends a space and a star
     * glyph and styles them. For example, a 7-character name becomes 9 characters: the typeface,
     * superscript and colour spans cover index 8 only, and the 0.45 size span covers indices 7 and
     * 8, the space and the glyph.
     */
    private static Spannable appendFavouritesStar(long sportId, @NonNull Participant participant, boolean isShortName) {
        String name;
        if (isShortName) {
            name = participant.getShortNameForCard();
        } else {
            name = participant.getName();
        }

        if (UserFavourites.isParticipantInFavourites(sportId, participant)) {
            name += " \ue96c";

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(name);

            BetdroidApplication context = BetdroidApplication.instance();

            Typeface typeface = FontIconSelector.getUsedTypeface(context);

            // SPAN_EXCLUSIVE_INCLUSIVE makes these glyph spans extend to any text later inserted
            // at the end.
            ssb.setSpan(new CustomTypefaceSpan("", typeface), name.length()-1, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new CustomSuperscriptSpan(), name.length()-1, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.event_card_favourites_star_color)), name.length()-1, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new RelativeSizeSpan(0.45f), name.length()-2, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return ssb;
        }

        // Non-favourites get an unstyled spannable, so callers always receive the same type.
        return new SpannableString(name);
    }

    private static boolean hasLiveAlertSubscription(Event event) {
        boolean enableLiveAlerts = AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts();
        // The subscription lookup below runs even when the feature flag or playability check has
        // already failed; the result is true only when all three hold.
        enableLiveAlerts = enableLiveAlerts && event.isPlayable();

        boolean isSubscribed = LiveAlertsManager.instance().isEventSubscribed(event.getLeagueId(), event.getLeagueGroupId(), event.getId(), event.getEventGroupId());

        return enableLiveAlerts && isSubscribed;
    }

    /**
     * Chooses one of three displays. Result cells are used for one to three results, the locked
     * panel when there are no open markets or the event is finished, and the bet-now panel
     * otherwise. Example: a null game with five open markets clears results, so bet-now shows. A
     * game with all results locked and zero open markets shows the locked panel. Four results fall
     * through to the locked or bet-now branch.
     */
    private static void bindMarketResults(Holder holder, Event event, Game game, MarketTemplate marketTemplate, boolean ignoreOpenMarketsFlag) {
        boolean isEventFinished = event.isEventFinishedForEventListOnly();
        boolean showMarketResults = game != null && !game.isAllResultsLocked();
        boolean noOpenMarkets = !ignoreOpenMarketsFlag && event.getOpenMarketsCount() == 0;

        Result[] results = game != null && showMarketResults ? game.getResults() : null;

        // Results are dropped for finished events, and also when they are not shown while markets
        // are still open.
        if ((!showMarketResults && !noOpenMarkets) || isEventFinished) {
            results = null;
        }

        // The number of option templates decides the panel width, and only a count of exactly 3
        // widens it. marketTemplate must therefore be non-null.
        int betCount = marketTemplate.getOptionTemplates().size();

        // With fewer than three results, the missing slots stay null, and setupGameResultView
        // hides their cells; for example, two results hide the third cell.
        if (results != null && results.length != 0 && results.length <= 3) {
            Result firstResult = results.length >= 1 ? results[0] : null;
            Result secondResult = results.length >= 2 ? results[1] : null;
            Result thirdResult = results.length >= 3 ? results[2] : null;

            setupGameResultView(holder.bet1ContainerParent, holder.bet1Container, holder.bet1Odd, holder.bet1LockIcon, firstResult);
            setupGameResultView(holder.bet2ContainerParent, holder.bet2Container, holder.bet2Odd, holder.bet2LockIcon, secondResult);
            setupGameResultView(holder.bet3ContainerParent, holder.bet3Container, holder.bet3Odd, holder.bet3LockIcon, thirdResult);
            holder.betNowView.setVisibility(View.GONE);
            holder.lockedView.setVisibility(View.GONE);
        } else if (noOpenMarkets || isEventFinished) {
            holder.betNowView.setVisibility(View.GONE);
            showLockedIcons(holder, betCount);
        } else {
            showBetNowView(holder, betCount);
        }
    }

    /**
     * Hides the result cells and the bet-now panel, then shows the locked panel with a lock glyph.
     * The panel covers two cells with a margin on each side of each cell: 2 × size + 4 × margin.
     * Three options add one more cell and its two margins. With a size of 48 and a margin of 4
     * this gives 112 px, or 168 px for three options.
     */
    private static void showLockedIcons(Holder holder, int betCount) {
        holder.betNowView.setVisibility(View.GONE);
        holder.bet1Container.setVisibility(View.GONE);
        holder.bet2Container.setVisibility(View.GONE);
        holder.bet3Container.setVisibility(View.GONE);
        holder.lockedView.setVisibility(View.VISIBLE);

        holder.lockedIcon.setText("\ue97c");

        int betNowViewWidth = GRID_CELL_SIZE * 2 + GRID_CELL_MARGIN * 4;

        if (betCount == 3) {
            betNowViewWidth = betNowViewWidth + GRID_CELL_SIZE + GRID_CELL_MARGIN * 2;
        }

        // The width is written back through setLayoutParams so the new size is applied when the
        // view is next laid out.
        ViewGroup.LayoutParams layoutParams = holder.lockedView.getLayoutParams();
        layoutParams.width = betNowViewWidth;
        holder.lockedView.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same width as the locked panel: two cells, or three when there are three options.
     * It shows the bet-now panel with its arrow glyph and shrinks the text to fit.
     */
    private static void showBetNowView(Holder holder, int betCount) {
        holder.lockedView.setVisibility(View.GONE);
        holder.bet1Container.setVisibility(View.GONE);
        holder.bet2Container.setVisibility(View.GONE);
        holder.bet3Container.setVisibility(View.GONE);
        holder.betNowView.setVisibility(View.VISIBLE);

        holder.betNowViewArrow.setText("\ue98c");

        int betNowViewWidth = GRID_CELL_SIZE * 2 + GRID_CELL_MARGIN * 4;

        if (betCount == 3) {
           betNowViewWidth = betNowViewWidth + GRID_CELL_SIZE + GRID_CELL_MARGIN * 2;
        }

        holder.betNowView.getLayoutParams().width = betNowViewWidth;

        BetdroidApplication contextApp = BetdroidApplication.instance();
        Resources resources = contextApp.getResources();
        // The space reserved beside the text is the normal text size plus the grid margin and the
        // left grid margin. With a 112 px panel and a reserve of 30 px, the text must fit in 82
        // px.
        float restWidth = resources.getDimension(R.dimen.textsize_normal)
                + resources.getDimension(R.dimen.coupon_result_grid_margin)
                + resources.getDimension(R.dimen.coupon_result_grid_margin_left);

        UiHelper.adjustTextSizeToWidth(
                holder.betNowText,
                betNowViewWidth - (int)restWidth,
                16
        );
    }

    /**
     * A null result hides the result view. Otherwise the cell's parent passes clicks and long
     * clicks on to its first child, so a tap anywhere in the cell acts on that child. An enabled
     * result shows its formatted odds; a disabled one shows a lock glyph instead.
     */
    private static void setupGameResultView(final ViewGroup parent, GameResultView view, TextView oddTv, TextView lockIcon, Result res) {
        if (res == null) {
            view.setVisibility(View.GONE);
        } else {
            InstrumentationCallbacks.setOnClickListenerCalled(
                    parent,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Assumes the parent has at least one child; getChildAt(0) returns
                            // null for an empty group, and this call would then throw.
                            parent.getChildAt(0).performClick();
                        }
                    }
            );

            parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return parent.getChildAt(0).performLongClick();
                }
            });

            view.setVisibility(View.VISIBLE);

            if (res.isEnabled()) {
                lockIcon.setVisibility(View.GONE);
                oddTv.setText(res.getFormattedOdds());
                oddTv.setVisibility(View.VISIBLE);
            } else {
                lockIcon.setText("\ue97c");
                lockIcon.setVisibility(View.VISIBLE);
                oddTv.setVisibility(View.GONE);
            }

            // The result is handed to the result view after the odds and lock views are set,
            // whichever of them is visible.
            view.setMarketResult(res);

            // The odds text is shrunk to fit one grid cell, even when the odds view has just been
            // hidden.
            UiHelper.adjustTextSizeToWidth(
                    oddTv,
                    GRID_CELL_SIZE,
                    16
            );
        }
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.GRID_EVENT;
    }

    /**
     * Divider and bottom-space flags are read only in onBindViewHolder, so a change shows up only
     * on the next bind.
     */
    public void setShowFullDivider(boolean showFullDivider) {
        mShowFullDivider = showFullDivider;
    }

    public void setShowDividers(boolean showDividers) {
        mShowDividers = showDividers;
    }

    /**
     * Used by bindMarketResults to stop a zero open-markets count from forcing the locked panel.
     */
    public void setIgnoreOpenMarketsFlag(boolean ignoreOpenMarketsFlag) {
        mIgnoreOpenMarketsFlag = ignoreOpenMarketsFlag;
    }

    /**
     * Looks up every sub-view once by id and casts it to its layout type. The inflated layout must
     * contain each id with a compatible view class, or construction fails with a
     * ClassCastException.
     */
    static class Holder extends ListItemHolder {
        public final ViewGroup containerView;
        public final TextView liveIcon;
        public final TextView videoIcon;
        public final TextView liveAlertIcon;

        public final TextView statusText;

        public final TextView participant1Name;
        public final TextView participant2Name;
        public final ViewGroup scoreboardContainer;

        public final ViewGroup bet1ContainerParent;
        public final ViewGroup bet2ContainerParent;
        public final ViewGroup bet3ContainerParent;
        public final TextView bet1Odd;
        public final TextView bet2Odd;
        public final TextView bet3Odd;
        public final FontIconTextView bet1LockIcon;
        public final FontIconTextView bet2LockIcon;
        public final FontIconTextView bet3LockIcon;
        public final GameResultView bet1Container;
        public final GameResultView bet2Container;
        public final GameResultView bet3Container;
        public final View betNowView;
        public final TextView betNowText;
        public final FontIconTextView betNowViewArrow;
        public final View lockedView;
        public final TextView lockedIcon;

        public final View divider;
        public final View fullDivider;
        public final View bottomSpace;

        public Holder(View itemView) {
            super(itemView);

            containerView = (ViewGroup)itemView.findViewById(R.id.coupon_event_container);
            liveIcon = (TextView)itemView.findViewById(R.id.coupon_live_icon);
            videoIcon = (TextView)itemView.findViewById(R.id.coupon_video_icon);
            liveAlertIcon = (TextView)itemView.findViewById(R.id.coupon_livealert_icon);

            statusText = (TextView)itemView.findViewById(R.id.coupon_header_name);

            participant1Name = (TextView)itemView.findViewById(R.id.participant1_name);
            participant2Name = (TextView)itemView.findViewById(R.id.participant2_name);
            scoreboardContainer = (ViewGroup)itemView.findViewById(R.id.grid_scores_container);

            bet1ContainerParent = (ViewGroup)itemView.findViewById(R.id.grid_event_stake_container_1);
            bet1Container = (GameResultView)itemView.findViewById(R.id.coupon_container_stake_1);
            bet1Odd = (TextView)itemView.findViewById(R.id.coupon_bet1_odd);
            bet1LockIcon = (FontIconTextView) itemView.findViewById(R.id.coupon_bet1_lock);

            bet2ContainerParent = (ViewGroup)itemView.findViewById(R.id.grid_event_stake_container_2);
            bet2Container = (GameResultView)itemView.findViewById(R.id.coupon_container_stake_2);
            bet2Odd = (TextView)itemView.findViewById(R.id.coupon_bet2_odd);
            bet2LockIcon = (FontIconTextView) itemView.findViewById(R.id.coupon_bet2_lock);

            bet3ContainerParent = (ViewGroup)itemView.findViewById(R.id.grid_event_stake_container_3);
            bet3Container = (GameResultView)itemView.findViewById(R.id.coupon_container_stake_3);
            bet3Odd = (TextView)itemView.findViewById(R.id.coupon_bet3_odd);
            bet3LockIcon = (FontIconTextView) itemView.findViewById(R.id.coupon_bet3_lock);

            betNowView = itemView.findViewById(R.id.coupon_bet_now_view);
            betNowText = (TextView) itemView.findViewById(R.id.coupon_bet_now_view_text);
            betNowViewArrow = (FontIconTextView) itemView.findViewById(R.id.coupon_bet_now_view_arrow);

            lockedView = itemView.findViewById(R.id.locked_market_view);
            lockedIcon = (TextView) itemView.findViewById(R.id.locked_market_view_icon);

            divider = itemView.findViewById(R.id.coupon_divider);
            fullDivider = itemView.findViewById(R.id.coupon_divider_full);

            bottomSpace = itemView.findViewById(R.id.grid_event_bottom);
        }
    }

    /**
     * Fills the shared coupon cache that onCreateViewHolder pops from; a zero or negative count
     * inflates nothing. Views are inflated with no parent, so the root's layout attributes from
     * XML are ignored until the view gets a parent.
     */
    public static void preCacheHolders(Context context, int holderCount) {
        LayoutInflater inflater = LayoutInflater.from(context);

        for(int i = 0; i < holderCount; i++) {
            View holderView = inflater.inflate(LAYOUT_RES_ID, null);
            ViewCache.couponViewHolders.push(holderView);
        }
    }

    /**
     * Read on the next bind, where it shows the spacer and overrides both divider flags.
     */
    public void showBottomSpace(boolean showBottomSpace) {
        mShowBottomSpace = showBottomSpace;
    }

    public Event getEvent() {
        return mEvent;
    }
}
