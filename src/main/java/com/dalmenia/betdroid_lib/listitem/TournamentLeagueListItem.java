/*
 * Renders a tournament league row with its title, event count, optional participant flags and
 * names, and a favourite star for non-live leagues; tapping it opens the league's content. getView
 * reuses or inflates extended_league_list_item, resets the flag container and participant text on
 * every bind, and refills them when the participant string is not empty. On tap, the listener
 * checks the top of the fragment manager's content stack to decide whether the breadcrumb is full,
 * and forwards tournamentsKey with the league's ids.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.ViewHolder;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentParticipant;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.CircularImageView;
import com.dalmenia.betdroid_lib.ui.view.FavouriteIconView;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.util.FlagsHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

import java.util.List;

public class TournamentLeagueListItem implements GeneralListItem {
    private String title;
    /**
     * Forwarded to the breadcrumb on tap to identify the tournament.
     */
    private String tournamentsKey;
    private League league;
    /**
     * Must not be null, because getParticipantsString calls size() on it during every bind.
     */
    private List<TournamentParticipant> participants;

    public TournamentLeagueListItem(String title, League league,
            List<TournamentParticipant> participants, String tournamentsKey) {
        this.title = title;
        this.league = league;
        this.participants = participants;
        this.tournamentsKey = tournamentsKey;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.TOURNAMENT_LEAGUE;
    }

    @Override
    public View getView(View convertView, ViewGroup parent, boolean showDivider) {
        Context context = parent.getContext();
        View view = convertView;
        LeagueItemViewHolder holder;
        // A recycled view whose tag is not a LeagueItemViewHolder is inflated afresh, so the cast
        // below cannot fail.
        if (view == null || view.getTag() instanceof LeagueItemViewHolder == false) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.extended_league_list_item, null);
            holder = new LeagueItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (LeagueItemViewHolder) view.getTag();
        }

        holder.text.setText(this.title);
        // Concatenating with an empty string turns the event count into text.
        holder.numEvents.setText(this.league.getNumberOfEvents() + "");
        holder.glyph.setVisibility(View.VISIBLE);
        // Clearing is required because fillFlags only adds flags to an empty container. Without
        // it, a recycled row would keep the previous league's flags.
        holder.flagsContainer.removeAllViews();
        holder.flagsContainer.setVisibility(View.GONE);
        holder.participants.setVisibility(View.GONE);
        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        final String participantsString = getParticipantsString(participants);
        // An empty participant list gives an empty string, which leaves both the flags and the
        // participant text hidden.
        if (!StringHelper.isEmptyString(participantsString)) {
            holder.flagsContainer.setVisibility(View.VISIBLE);
            fillFlags(holder.flagsContainer, participants);
            holder.participants.setText(participantsString);
            holder.participants.setVisibility(View.VISIBLE);
        }

        // Live leagues hide the star and reset its listener to null. Other leagues show the star
        // and rebind it to this league.
        if (!this.league.isLive()) {
            holder.star.setVisibility(View.VISIBLE);
            view = setItemToFavourite(view, holder, this.league);
        } else {
            holder.star.setVisibility(View.GONE);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.star, null);
        }
        InstrumentationCallbacks.setOnClickListenerCalled(view, getOnClickListener());

        return view;
    }

    private View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromSearch is true only when the first stack description's carousel type is
                // TOURNAMENT. A null or empty array leaves it false.
                ContentDescription[] peekContentStackDescription = ((HomeActivity) v.getContext())
                        .getHomeFManager().peekContentStackDescription();
                boolean fromSearch = false;
                if (peekContentStackDescription != null && peekContentStackDescription.length > 0) {
                    fromSearch = peekContentStackDescription[0]
                            .getCarouselType() == CarouselType.TOURNAMENT;
                }

                ContentDescMS2BetSearch breadcrumb = new ContentDescMS2BetSearch(league);
                // Content type is fixed to AZSports for every league, whatever the league's own
                // state.
                breadcrumb.setBetSearchContentType(BetSearchContentType.AZSports);
                breadcrumb.setClickType(BetSearchTypeClick.TournamentLeagues);
                breadcrumb.setSportId(league.getSportId());
                breadcrumb.setRegionId(league.getRegionId());
                breadcrumb.setLeagueId(league.getId());
                breadcrumb.setLeagueGroupId(league.getGroupId());
                breadcrumb.setLeagueName(league.getName());
                breadcrumb.setPlayableCount(league.getPlayableCount());
                breadcrumb.setSportoverview(false);
                breadcrumb.setUseSmartNavigation(true);
                breadcrumb.setTournamentContent(true);
                // The full breadcrumb is used only when the stack check above set fromSearch.
                breadcrumb.setFullBreadcrumb(fromSearch);
                breadcrumb.setTournamentKey(tournamentsKey);
                ((HomeActivity) v.getContext()).getHomeFManager().openApplicationFragment(breadcrumb, SlideDirection.RIGHT);
            }
        };
    }

    /**
     * Joins titles with a comma and space, without a trailing separator. For example, titles A, B
     * and C give "A, B, C", and an empty list gives "".
     */
    private String getParticipantsString(List<TournamentParticipant> participants) {
        StringBuilder participantsText = new StringBuilder();
        for (int i = 0; i < participants.size(); i++) {
            final TournamentParticipant participant = participants.get(i);
            participantsText.append(participant.getTitle());
            if (i != participants.size() - 1) {
                participantsText.append(", ");
            }
        }

        return participantsText.toString();
    }

    private void fillFlags(LinearLayout container,
            List<TournamentParticipant> participants) {
        // Does nothing when there are no participants or the container already has flags. That is
        // why getView clears the container first.
        if (!participants.isEmpty() && container.getChildCount() == 0) {
            final int flagSize = UiHelper.getPixelForDp(container.getContext(), 20);
            final int margin = UiHelper.getPixelForDp(container.getContext(), 4);
            // One 20 by 20 dp LayoutParams with a 4 dp right margin is shared by every flag view
            // in this row.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(flagSize,
                    flagSize);
            params.rightMargin = margin;

            for (TournamentParticipant participant : participants) {
                // Only country-type participants get a flag. Every participant still appears in
                // the text, so a list with no countries shows an empty but visible container.
                if (!participant.isTypeCountry()) {
                    continue;
                }
                final CircularImageView imageView = new CircularImageView(container.getContext());
                imageView.setLayoutParams(params);
                imageView.setImageResource(FlagsHelper.getFlagResourceId(participant.getRegionId()));
                container.addView(imageView);
            }
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Syncs the star and progress views with the favourite state of a Favourite built from the
     * league's id, sport id and name. It attaches UserFavourites' listener to the star and returns
     * the same view it was given.
     */
    private View setItemToFavourite(View view, LeagueItemViewHolder holder, League league) {
        UserFavourites.setStarState(new Favourite(league.getId().intValue(),
                league.getSportId().longValue(),
                league.getName()),
                holder.star,
                holder.progress);

        InstrumentationCallbacks.setOnClickListenerCalled(holder.star, UserFavourites.getOnClickListener());

        return view;
    }

    /**
     * Caches the extended row's child views. The constructor sets the fixed glyph character once
     * per inflated view.
     */
    private static class LeagueItemViewHolder extends ViewHolder {
        public TextView text;
        public TextView numEvents;
        public FavouriteIconView star;
        public ProgressBar progress;
        public FontIconTextView glyph;
        public LinearLayout flagsContainer;
        public TextView participants;
        public View divider;

        public LeagueItemViewHolder(View v) {
            super(v);
            this.text = (TextView) v.findViewById(R.id.label);
            this.numEvents = (TextView) v.findViewById(R.id.count);
            this.star = v.findViewById(R.id.list_item_star);
            this.progress = (ProgressBar) v.findViewById(R.id.list_item_progress);
            this.glyph = (FontIconTextView) v.findViewById(R.id.list_item_glyph);
            this.flagsContainer = v.findViewById(R.id.flags_container);
            this.participants = v.findViewById(R.id.participants);
            this.divider = v.findViewById(R.id.list_item_divider);

            this.glyph.setText("\ue98c");
        }
    }

    @Override
    public int getId() {
        return -1;
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }
}
