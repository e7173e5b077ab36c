/*
 * Shows one tournament as a tappable row with a sport icon, name and event count, and on tap opens
 * the screen described by the supplied content description. The constructor configures that
 * description as a tournament search click and precomputes the icon string and count text, so
 * binding only copies stored values into views. The holder looks up its views by id once, when the
 * row view is inflated. onBindViewHolder then fills them and attaches a click listener that hands
 * the already configured description to the fragment manager.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.Tournament;
import com.dalmenia.betdroid_lib.search.TournamentContent;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.FontIconSelector;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

public class TournamentListItem extends BaseGeneralListItem<TournamentListItem.Holder> {

    /**
     * Passed in by the caller and changed in place by the constructor; this same object goes to
     * the fragment manager on every tap.
     */
    private final ContentDescMS2BetSearch contentDescription;
    private final Tournament tournament;
    private final String sportIcon;
    private final String countOfEvents;

    /**
     * The description is configured before its sport id is read, so the caller must have set the
     * sport id already; intValue() on a null id throws NullPointerException.
     */
    public TournamentListItem(Tournament tournament,
                              ContentDescMS2BetSearch contentDescription) {
        super(Holder.class);
        this.contentDescription = contentDescription;
        contentDescription.setAbstractContent(new TournamentContent(tournament.getName()));
        contentDescription.setClickType(BetSearchTypeClick.Tournaments);
        contentDescription.setBetSearchContentType(BetSearchContentType.AZSports);
        contentDescription.setTournamentId(tournament.getId());
        contentDescription.setSportoverview(false);
        contentDescription.setUseSmartNavigation(true);
        contentDescription.setFullBreadcrumb(true);
        this.tournament = tournament;
        this.sportIcon = FontIconSelector.getSportCharAsString(contentDescription.getSportId().intValue());
        // Converted once here so rebinding a recycled row does no formatting; for example, 12
        // events become the text "12".
        this.countOfEvents = Integer.toString(tournament.getCountOfEvents());
    }


    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.TOURNAMENT;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because the list, not the inflater, adds the row to its
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sport, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(ViewGroup parent, Holder viewHolder, boolean showDivider) {
        viewHolder.sportIconView.setText(sportIcon);
        viewHolder.tournamentName.setText(tournament.getName());
        viewHolder.eventsCount.setText(countOfEvents);
        viewHolder.rightSideArrow.setVisibility(View.VISIBLE);
        viewHolder.rightSideArrow.setText("\ue98c");
        // GONE rather than INVISIBLE, so a hidden divider takes up no space in the row.
        viewHolder.bottomDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        // A new listener is attached on every bind, replacing the one left by the view's previous
        // item, so a recycled row always opens this item's tournament.
        InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.rootView, getOnTournamentClickListener());
    }

    private View.OnClickListener getOnTournamentClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the row to live inside HomeActivity; any other context throws
                // ClassCastException.
                final HomeActivity activity = (HomeActivity) v.getContext();
                activity.getHomeFManager().openApplicationFragment(contentDescription, SlideDirection.RIGHT);
            }
        };
    }

    public static class Holder extends ListItemHolder {
        TextView sportIconView;
        TextView tournamentName;
        TextView eventsCount;
        TextView rightSideArrow;
        View bottomDivider;

        public Holder(View view) {
            super(view);
            sportIconView = (TextView) view.findViewById(R.id.list_item_icon);
            tournamentName = (TextView) view.findViewById(R.id.label);
            eventsCount = (TextView) view.findViewById(R.id.count);
            rightSideArrow = (TextView) view.findViewById(R.id.list_item_glyph);
            bottomDivider = view.findViewById(R.id.list_item_divider);
        }
    }
}
