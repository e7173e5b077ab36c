/*
 * Fills one event summary card from an Event: the sport, live, video and live-alert icons, the
 * league name, the start time or a countdown, the participant names with favourite stars and
 * flags, and a weather glyph. bind() runs the private static binders in a fixed order on an
 * EventSummaryViewHolder. Later steps may hide views that earlier steps made visible. Every
 * optional view is set both visible and gone on its two paths, so a reused holder keeps nothing
 * from the event it showed before. Tapping the league name opens either the live page or a league
 * bet-search fragment in HomeActivity.
 */
package com.dalmenia.betdroid_lib.listitem.event;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertsManager;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Participant;
import com.dalmenia.betdroid_lib.search.Scoreboard;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ViewBinder;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.CustomSuperscriptSpan;
import com.dalmenia.betdroid_lib.util.CustomTypefaceSpan;
import com.dalmenia.betdroid_lib.util.FlagsHelper;
import com.dalmenia.betdroid_lib.util.FontIconSelector;
import com.dalmenia.betdroid_lib.util.LockedClickListener;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

import java.util.List;

public class EventSummaryViewBinder implements ViewBinder {

    /**
     * 86400 seconds. The countdown is shown only when an event starts in less than this.
     */
    private static final long  COUNTDOWN_REMAIN_TIME_SECONDS = 24 * 60 * 60;
    /**
     * Resolved once, when the class loads, from the application instance, so the application must
     * exist before this class is first used. The participant name colours are reset to it on every
     * bind.
     */
    private static final int   CARD_PRIMARY_TEXT_COLOR       = ContextCompat.getColor(
            BetdroidApplication.instance(), R.color.card_primary_text_color);

    /**
     * Passed on to the league click listener, which records the My Bets league tap only when this
     * is true.
     */
    private boolean isEventFromMyBets = false;

    public EventSummaryViewBinder(boolean isEventFromMyBets) {
        this.isEventFromMyBets = isEventFromMyBets;
    }

    /**
     * The order matters: bindCountdownView runs after bindStatusText so that it can hide the
     * status text that bindStatusText has just made visible. Swapping them would show both. The
     * showScores and status_color arguments reach bindParticipantsAndScores as its last two
     * parameters.
     */
    public void bind(EventSummaryViewHolder viewHolder, Event event, boolean showLeagueName, boolean showCountdown, boolean showScores, boolean showStatus, int status_color ) {

        bindIcons(viewHolder, event);
        bindLeagueName(viewHolder, event, showLeagueName, isEventFromMyBets);
        bindStatusText(viewHolder, event);
        bindCountdownView(viewHolder, event, showCountdown);
        bindParticipantsAndScores(viewHolder, event, showScores, status_color);
        bindWeatherIndicator(viewHolder, event);
    }

    /**
     * Sets the sport glyph from the numeric sport id. Each optional icon gets an explicit GONE
     * branch, because a recycled holder may still show the icon from a previous event.
     */
    private static void bindIcons(final EventSummaryViewHolder viewHolder, final Event event) {
        // sport
        viewHolder.sportIcon.setText(FontIconSelector.getSportCharAsString(event.getSportId().intValue()));

        // live
        viewHolder.liveIcon.setVisibility(event.isLive() ? View.VISIBLE : View.GONE);

        // video
        if (event.isVideoAvailable()) {
            viewHolder.videoIcon.setText("\uE988");
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.videoIcon.setVisibility(View.GONE);
        }

        // live alert
        if (hasLiveAlertSubscription(event)) {
            viewHolder.liveAlertIcon.setText("\uE94D");
            viewHolder.liveAlertIcon.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.liveAlertIcon.setVisibility(View.GONE);
        }
    }

    /**
     * When the name is hidden, the container stays visible for live events, and the click listener
     * is cleared so a reused view cannot open the league of an earlier event.
     */
    private static void bindLeagueName(final EventSummaryViewHolder viewHolder, final Event event, boolean showLeagueName, boolean isFromMyBets) {
        if (showLeagueName) {
            viewHolder.leagueNameContainer.setVisibility(View.VISIBLE);
            viewHolder.leagueName.setVisibility(View.VISIBLE);
            viewHolder.leagueName.setText(event.getLeagueName());
            viewHolder.leagueName.setOnClickListener(getOnLeagueClickListener(event, isFromMyBets));
            viewHolder.leagueName.setEnabled(true);
        }
        else {
            viewHolder.leagueNameContainer.setVisibility(event.isLive() ? View.VISIBLE : View.GONE);
            viewHolder.leagueName.setVisibility(View.GONE);
            viewHolder.leagueName.setOnClickListener(null);
        }
    }

    /**
     * Falls back to the event start time when no status text is set. The secondary text colour is
     * the default and is replaced by red below the 600-second threshold. A negative value for an
     * already started event also passes that test.
     */
    private static void bindStatusText(final EventSummaryViewHolder viewHolder, final Event event) {
        final Context context = viewHolder.rootView.getContext();
        String status = null;
        int statusColor = context.getResources().getColor(R.color.card_secondary_text_color);
        if (event.isLive()) {
            event.getScoreboard();
        }
        if (StringHelper.isEmptyString(status)) {
            status = event.getEventStartTime();
            // events starting within ten minutes are highlighted
            if (event.getSecondsToStart() < 600L) {
                statusColor = ContextCompat.getColor(context, R.color.red);
            }
        }

        // Made visible here on every bind; bindCountdownView may hide it again straight after.
        viewHolder.eventStatus.setVisibility(View.VISIBLE);
        viewHolder.eventStatus.setText(status);
        viewHolder.eventStatus.setTextColor(statusColor);
    }

    /**
     * Shows the countdown only when animation is requested and 0 <= seconds to start < 86400. For
     * example, 3600 seconds shows it and hides the status text, while 90000 or -5 hide the
     * countdown and leave the status text as bindStatusText set it.
     */
    private static void bindCountdownView(EventSummaryViewHolder viewHolder, Event event, boolean animateCountdown) {
        long remainSeconds = event.getSecondsToStart();
        if (!animateCountdown || remainSeconds >= COUNTDOWN_REMAIN_TIME_SECONDS || remainSeconds < 0 ) {
            viewHolder.countdownView.setVisibility(View.GONE);
        }
        else {
            viewHolder.eventStatus.setVisibility(View.GONE);
            viewHolder.countdownView.setVisibility(View.VISIBLE);
            viewHolder.countdownView.setEventStartTime(event.getStartTime());
        }
    }

    /**
     * With exactly two participants, it shows both short names, each with an optional favourite
     * star, and a divider. Any other count shows only the event name in the first slot.
     */
    private static void bindParticipantsAndScores(EventSummaryViewHolder viewHolder, Event event,
                                                  boolean animateOddsChange, int oddTransitionFlag) {
        // Reset first because the holder may be reused for a different event.
        viewHolder.participant1Name.setTextColor(CARD_PRIMARY_TEXT_COLOR);
        viewHolder.participant2Name.setTextColor(CARD_PRIMARY_TEXT_COLOR);
        List<Participant> participants = event.getParticipants();
        if (participants.size() == 2) {
            viewHolder.participantDivider.setVisibility(View.VISIBLE);

            Spannable participant1DisplayText =
                    appendFavouritesStar(event.getSportId(), participants.get(0), true);
            viewHolder.participant1Name.setText(participant1DisplayText);

            viewHolder.participant2Name.setVisibility(View.VISIBLE);
            Spannable participant2DisplayText =
                    appendFavouritesStar(event.getSportId(), participants.get(1), true);
            viewHolder.participant2Name.setText(participant2DisplayText);

            // Flags appear only when both region ids are non-zero. If either is 0, both flags are
            // hidden so that one flag never appears alone.
            if (event.getLeftFlagRegionId() != 0 && event.getRightFlagRegionId() != 0) {
                viewHolder.participant1Flag.setVisibility(View.VISIBLE);
                viewHolder.participant2Flag.setVisibility(View.VISIBLE);
                viewHolder.participant1Flag.setImageResource(
                        FlagsHelper.getFlagResourceId((int) event.getLeftFlagRegionId()));
                viewHolder.participant2Flag.setImageResource(
                        FlagsHelper.getFlagResourceId((int) event.getRightFlagRegionId()));
            }
            else {
                viewHolder.participant1Flag.setVisibility(View.GONE);
                viewHolder.participant2Flag.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.participant1Name.setText(event.getName());
            viewHolder.participant2Name.setVisibility(View.GONE);
            viewHolder.participantDivider.setVisibility(View.GONE);
            viewHolder.participant1Flag.setVisibility(View.GONE);
            viewHolder.participant2Flag.setVisibility(View.GONE);
        }

        if (!event.isLive() || !event.isPairGame() || event.getScoreboard() == null
                || !event.isStarted()) {
            viewHolder.participantScoresContainer.setVisibility(View.GONE);
        }
        else {
            event.getScoreboard();
            // the score container stays hidden for started live events as well
            viewHolder.participantScoresContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when the layout has no weather view. Otherwise, a glyph is shown only when a
     * scoreboard exists, its event is not finished and its weather string is non-empty.
     */
    private static void bindWeatherIndicator(EventSummaryViewHolder viewHolder, Event event) {
        if (viewHolder.weatherIndicator == null) {
            return;
        }
        Scoreboard scoreboard = event.getScoreboard();
        if (scoreboard != null) {
            String weather = !event.getScoreboard().getEvent().isFinished() &&
                    event.getScoreboard().getWeather() != null &&
                    !event.getScoreboard().getWeather().isEmpty() ?
                    scoreboard.getWeather() : "";
            String weatherText = getWeatherIcon(weather);
            if (weatherText.isEmpty()) {
                viewHolder.weatherIndicator.setVisibility(View.GONE);
            }
            else {
                // Assumes the indicator sits in a LinearLayout; any other parent makes this cast
                // throw ClassCastException.
                ViewGroup.LayoutParams weatherParams = viewHolder.weatherIndicator.getLayoutParams();
                LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) weatherParams;
                // A top badge pushes the glyph left by the countdown margin dimension; without
                // one, the margin is reset to 0 so a recycled view loses an earlier margin.
                if (event.hasTopBadge()) {
                    Context context = viewHolder.weatherIndicator.getContext();
                    llParams.rightMargin = context.getResources().getDimensionPixelSize(
                            R.dimen.event_card_countdown_right_margin);
                }
                else {
                    llParams.rightMargin = 0;
                }
                viewHolder.weatherIndicator.setText(weatherText);
                viewHolder.weatherIndicator.setVisibility(View.VISIBLE);
            }
        }
        else {
            viewHolder.weatherIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the codes "1" to "4" to icon-font glyphs. Any other value, including null or empty,
     * returns "", which makes bindWeatherIndicator hide the indicator.
     */
    private static String getWeatherIcon(String weather) {
        if (StringHelper.isEmptyString(weather)) {
            return "";
        }
        String resultIcon = "";
        switch (weather) {
            case "1":
                resultIcon = "\uEA10";
                break;
            case "2":
                resultIcon = "\uEA12";
                break;
            case "3":
                resultIcon = "\uEA14";
                break;
            case "4":
                resultIcon = "\uEA16";
                break;
        }
        return resultIcon;
    }

    /**
     * 파라미터로 받은 participant객체의 이름정보를 리턴하는데 만일 participant객체가
     * 즐겨찾기에 포함되어 있으면 이름의 뒤에 즐겨찾기표식을 붙여서 리턴한다.
     *
     * @param sportId 스포츠식별자
     * @param participant 이름을 표시할 participant객체
     * @param useShortName true == 약식이름형태, false == 정상형태
     *
     * @return 해당  participant객체의 이름
     */
    private static Spannable appendFavouritesStar(long sportId,
                                                  @NonNull Participant participant,
                                                  boolean useShortName) {
        // Every call in this class passes true, so the short card name is the one actually shown.
        String participantName;
        if (useShortName) {
            participantName = participant.getShortNameForCard();
        }
        else {
            participantName = participant.getName();
        }
        if (UserFavourites.isParticipantInFavourites(sportId, participant)) {
            final String favouritesStar = "\uE96C";

            // The star is always the last character, preceded by a single space. For example, the
            // name "Ajax" gives a 6-character text: the icon typeface, superscript and colour
            // spans cover index 5 only, and the 0.45 size span covers indices 4 to 5, shrinking
            // the space and the star.
            String displayText = participantName + " " + favouritesStar;
            SpannableStringBuilder spannableText = new SpannableStringBuilder();
            spannableText.append(displayText);
            Context context = BetdroidApplication.instance();
            Typeface typeface = FontIconSelector.getUsedTypeface(context);
            spannableText
                    .setSpan(new CustomTypefaceSpan("", typeface), displayText.length() - 1, displayText.length(),
                             Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableText
                    .setSpan(new CustomSuperscriptSpan(), displayText.length() - 1, displayText.length(),
                             Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableText
                    .setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                                                                            R.color.event_card_favourites_star_color)),
                             displayText.length() - 1, displayText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableText.setSpan(new RelativeSizeSpan(0.45f), displayText.length() - 2,
                                  displayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableText;
        }
        else {
            // Non-favourites get a plain spannable, so both branches return the same type for
            // setText.
            return new SpannableString(participantName);
        }
    }

    private static boolean hasLiveAlertSubscription(@NonNull Event event) {
        final boolean liveAlertsEnabled =
                AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts();

        // Asked even when the feature is off; the config flag below decides the result together
        // with this subscription.
        final boolean hasLiveAlertSubscription = LiveAlertsManager.instance().isEventSubscribed(event.getLeagueId(), event.getLeagueGroupId(),
                                                                                      event.getId(), event.getEventGroupId());

        return liveAlertsEnabled && hasLiveAlertSubscription;
    }

    /**
     * Returns a LockedClickListener that overrides onClickAction. Tracking happens before
     * navigation and only when the card belongs to My Bets.
     */
    private static View.OnClickListener getOnLeagueClickListener(final Event event,final boolean isFromMyBets) {
        return new LockedClickListener() {
            @Override
            public void onClickAction(View v) {

                if (isFromMyBets){
                    Tracker.handleMyBetsCardLeagueTap(v.getContext());
                }

                // The view's context must be a HomeActivity; any other host makes this cast throw
                // ClassCastException.
                HomeActivity activity = (HomeActivity) v.getContext();
                if (event.isLive()) {
                    // Live events open the live page for the event's sport and region with an
                    // empty int array.
                    activity.getHomeFManager().openLivePage(event.getSportId(), event.getReagionId(),
                                                            new int[0]);
                }
                else {
                    // Requested before opening the fragment, so the home manager removes app
                    // fragments during this navigation.
                    activity.getHomeFManager().setNeedToRemoveAppFragments(true);
                    activity.getHomeFManager().openApplicationFragment(createContentDescriptionFrom(event), SlideDirection.RIGHT);
                }
            }

        };
    }

    /**
     * Builds the navigation description for a league bet search. A null or LiveVideo content type
     * becomes AZSports, and any other type is kept.
     */
    private static ContentDescMS2BetSearch createContentDescriptionFrom(Event event) {
        ContentDescMS2BetSearch contentDescriptionMS2BetSearch = new ContentDescMS2BetSearch(createLeagueFrom(event));
        if (event.getContentType() == null || event.getContentType() == BetSearchContentType.LiveVideo) {
            contentDescriptionMS2BetSearch.setBetSearchContentType(BetSearchContentType.AZSports);
        }
        else {
            contentDescriptionMS2BetSearch.setBetSearchContentType(event.getContentType());
        }
        contentDescriptionMS2BetSearch.setClickType(BetSearchTypeClick.Leagues);

        // If the provider has a top sport for this id, the carousel is TOP_SPORT; otherwise it is
        // SPORTS and the description is flagged as coming from A-Z Sports.
        CarouselType carouselType = CarouselProvider.instance().hasTopSport(event.getSportId()) ?
                CarouselType.TOP_SPORT : null;

        contentDescriptionMS2BetSearch.setCarouselType(carouselType != null ? carouselType
                : CarouselType.SPORTS);
        contentDescriptionMS2BetSearch.setIsFromAZSports(carouselType == null);

        contentDescriptionMS2BetSearch.setSportId(event.getSportId());
        contentDescriptionMS2BetSearch.setRegionId(event.getReagionId());
        contentDescriptionMS2BetSearch.setLeagueId(event.getLeagueId());

        // The description never opens the sport overview and always asks for smart navigation.
        contentDescriptionMS2BetSearch.setSportoverview(false);
        contentDescriptionMS2BetSearch.setUseSmartNavigation(true);

        return contentDescriptionMS2BetSearch;
    }

    /**
     * Copies only the id, name, sport id, sport name and live flag from the event into a new
     * League.
     */
    private static League createLeagueFrom(Event event) {
        League league = new League();
        league.setId(event.getLeagueId());
        league.setName(event.getLeagueName());
        league.setSportId(event.getSportId());
        league.setSportName(event.getSportName());
        league.setLive(event.isLive());
        return league;
    }
}
