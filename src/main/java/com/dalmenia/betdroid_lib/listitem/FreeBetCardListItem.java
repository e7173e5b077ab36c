/*
 * Shows a free bet as a card that flips on tap between a main face (icon, title, details, date,
 * amount) and a back face. Which card is flipped is kept not in the item but in a
 * FreebetListViewState stored as the list view's tag, so the state survives holder recycling and
 * at most one card stays flipped; tapping another card flips the previous one back first. A flip
 * runs a combined flip-and-scale animation, swaps faces at its midpoint and clears the animation
 * just after it ends, and taps are ignored while any flip is counted as running. onBindViewHolder
 * fills the views and calls updateCardContent so a recycled view shows the face that matches the
 * shared state.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.ui.animation.HarmonicImpulseInterpolator;
import com.dalmenia.betdroid_lib.ui.animation.VerticalFlipAnimation;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.util.FontIconSelector;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FreeBetCardListItem extends BaseGeneralListItem<FreeBetCardListItem.Holder> {

    private FreeBet freeBet;
    /**
     * At 300 ms the faces swap 150 ms in and the cleanup runs at 305 ms.
     */
    private static final int FLIP_ANIMATION_DURATION = 300;

    public static class Holder extends ListItemHolder {
        /**
         * Records which item last bound this holder, so a flip can tell whether a remembered
         * holder still shows the same free bet after recycling.
         */
        FreeBetCardListItem bindedListItem;
        ViewGroup mainContent;
        ViewGroup alternativeContent;
        FontIconTextView mainIcon;
        TextView detailsText;
        TextView mainText;
        TextView dateText;
        TextView amountValue;
        TextView amountCurrency;
        TextView backSideText;

        public Holder(View rootView) {
            super(rootView);
            mainContent = (ViewGroup)rootView.findViewById(R.id.freebet_card_main_content);
            alternativeContent = (ViewGroup)rootView.findViewById(R.id.freebet_card_alternative_content);

            mainIcon = (FontIconTextView)rootView.findViewById(R.id.freebet_card_main_icon);
            detailsText = (TextView)rootView.findViewById(R.id.freebet_card_details_text);
            mainText = (TextView)rootView.findViewById(R.id.freebet_card_main_text);
            dateText = (TextView)rootView.findViewById(R.id.freebet_card_date_text);

            amountValue = (TextView)rootView.findViewById(R.id.freebet_card_amount_value);
            amountCurrency = (TextView)rootView.findViewById(R.id.freebet_card_amount_currency);

            // The back-side label is looked up inside alternativeContent rather than the whole
            // root.
            backSideText = (TextView)alternativeContent.findViewById(R.id.freebet_card_back_side_text);
        }
    }

    public FreeBetCardListItem(FreeBet freeBet) {
        super(Holder.class);
        this.freeBet = freeBet;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.FREEBET_CARD;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_freebet_card, parent, false);
        Holder holder = new Holder(root);
        return holder;
    }

    @Override
    protected void onBindViewHolder(final ViewGroup parent, final Holder holder, boolean isLast) {

        // Set on every bind so isHolderBindedToFreebet sees the latest binding of a recycled
        // holder.
        holder.bindedListItem = this;
        holder.rootView.setSoundEffectsEnabled(false);

        // The listener captures this item, the parent and the holder, so a tap flips the item most
        // recently bound to this view.
        InstrumentationCallbacks.setOnClickListenerCalled(holder.rootView, getRootViewOnClickListener(parent, holder));

        holder.mainIcon.setText(getIcon(freeBet));
        UiHelper.updateTextAndVisibility(holder.mainText, getMainText(parent.getContext(), freeBet), TextView.BufferType.NORMAL);
        UiHelper.updateTextAndVisibility(holder.detailsText, getLeagueStatusAndSportName(parent.getContext(), freeBet), TextView.BufferType.NORMAL);
        // SPANNABLE because for closed free bets the date text is HTML-derived styled text.
        UiHelper.updateTextAndVisibility(holder.dateText, getTimeDiapasonSpanned(parent.getContext(), freeBet), TextView.BufferType.SPANNABLE);
        holder.dateText.setTextColor(getDateTextColor(parent.getContext()));
        // Typeface.create derives from the current typeface, keeping its family while switching to
        // bold for open free bets and normal otherwise.
        holder.dateText.setTypeface(getDateTextTypeface(holder.dateText.getTypeface()));
        holder.amountValue.setText(freeBet.getFormattedAmount());
        holder.amountCurrency.setText(freeBet.getCurrency());
        holder.backSideText.setText(getCardBackSideText(parent.getContext(), freeBet));
        updateCardContent(parent, holder);
    }

    private int getDateTextColor(Context ctx) {
        return ctx.getResources().getColor(
                (freeBet.isOpen()) ? R.color.freebet_opened_time_color : R.color.light_grey_on_white);
    }

    private Typeface getDateTextTypeface(Typeface previous) {
        return Typeface.create(previous, freeBet.isOpen() ? Typeface.BOLD : Typeface.NORMAL);
    }

    private void updateCardContent(final ViewGroup parent, final Holder holder) {

        // The state is shared by every card in the same parent and is created on first use.
        final FreebetListViewState viewState = getListViewState(parent);

        // Cards are matched by free bet id rather than by instance, so an item rebuilt for the
        // same free bet still shows its flipped face.
        final boolean needShowFlipedContent = (viewState.flipedListItem != null)
                && (viewState.flipedListItem.freeBet.getId() == freeBet.getId());
        if (needShowFlipedContent) {
            // INVISIBLE rather than GONE keeps the hidden face in layout while the other face
            // shows.
            holder.mainContent.setVisibility(View.INVISIBLE);
            holder.alternativeContent.setVisibility(View.VISIBLE);
            holder.rootView.setBackgroundResource(R.color.freebet_card_alternative_content_back);
        } else {
            holder.alternativeContent.setVisibility(View.INVISIBLE);
            holder.mainContent.setVisibility(View.VISIBLE);
            holder.rootView.setBackgroundResource(R.color.freebet_card_main_content_back);
        }
    }

    private String getCardBackSideText(Context ctx, FreeBet freeBet) {
        if (!freeBet.isOpen()) {
            return ctx.getString(R.string.string_empty);
        }

        switch (freeBet.getChannel()) {
            case Native:
                return ctx.getString(R.string.string_empty);

            case Mobile:
                return ctx.getString(R.string.string_empty);

            case Desktop:
                return ctx.getString(R.string.string_empty);

            default:
                return ctx.getString(R.string.string_empty);
        }
    }

    private CharSequence getTimeDiapasonSpanned(Context ctx, FreeBet freeBet) {
        // Open free bets show the text FreeBet formats for expiry; others show bold labels with
        // open and expiration dates in a fixed English "d.M.yyyy, HH:mm" pattern.
        if (freeBet.isOpen()) {
            return freeBet.getExpirationDateString(ctx);
        } else {
            DateFormat format = new SimpleDateFormat("d.M.yyyy, HH:mm", Locale.ENGLISH);
            return Html.fromHtml("<b>" + ctx.getString(R.string.string_empty) + "</b>: "
                    + format.format(new Date(freeBet.getOpenDate()))
                    + " - <b>" + ctx.getString(R.string.string_empty) + "</b>: "
                    + format.format(new Date(freeBet.getExpirationDate())));
        }
    }

    /**
     * Returns null when there are no leagues; otherwise only the first league is used for the
     * label, and the " | " separator and sport name are added only when the leagues don't mix
     * sports.
     */
    private String getLeagueStatusAndSportName(Context ctx, FreeBet freeBet) {
        List<League> leagues = freeBet.getLeagues();
        if (leagues == null || leagues.isEmpty()) {
            return null;
        }

        League league = leagues.get(0);
        StringBuilder builder = new StringBuilder();

        // Mixed league types take precedence over the first league's live flag.
        if (freeBet.getLeaguesType() == FreeBet.LeaguesType.Mixed) {
            builder.append(ctx.getString(R.string.string_empty).toUpperCase());
        } else if (league.isLive()) {
            builder.append(ctx.getString(R.string.string_empty).toUpperCase());
        } else {
            builder.append(ctx.getString(R.string.string_empty).toUpperCase());
        }

        if ((builder.length() > 0) && (!freeBet.isSportsInLeaguesMixed())) {
            builder.append(" | ");
        }

        if (!freeBet.isSportsInLeaguesMixed()) {
            builder.append(league.getSportName());
        }

        return builder.toString();
    }

    /**
     * Prefers the sport's name, then the first league as "region, name", and falls back to the
     * channel's localized name.
     */
    private String getMainText(Context ctx, FreeBet freeBet) {
        Sport sport = freeBet.getSport();
        List<League> leagues = freeBet.getLeagues();

        if (sport != null) {
            return sport.getName();
        } else if ( (leagues != null) && (!leagues.isEmpty()) ) {
            League league = leagues.get(0);
            return league.getRegionName() + ", " + league.getName();
        } else {
            return freeBet.getChannel().getLocalizedName(ctx);
        }
    }

    /**
     * Uses the same order as getMainText, except that a league's sport icon is used only when the
     * leagues don't mix sports; otherwise the brand's alternative icon is shown.
     */
    private String getIcon(FreeBet freeBet) {
        Sport sport = freeBet.getSport();
        List<League> leagues = freeBet.getLeagues();

        if (sport != null) {
            return FontIconSelector.getSportCharAsString(sport.getId().intValue());
        } else if (( leagues != null ) && (!leagues.isEmpty()) && (!freeBet.isSportsInLeaguesMixed())) {
            return FontIconSelector.getSportCharAsString(freeBet.getLeagues().get(0).getSportId().intValue());
        } else {
            return BetdroidApplication.instance().getBrandConfig().getAlternativeHomeIcon();
        }
    }

    private View.OnClickListener getRootViewOnClickListener(final ViewGroup parent, final Holder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flip(parent, holder);
            }
        };
    }

    private void flip(final ViewGroup parent, final Holder holder) {

        final FreebetListViewState viewState = getListViewState(parent);

        // Taps are dropped while any flip is still counted as animating, so state changes never
        // overlap an animation.
        if (viewState.animatedItemsCount != 0) {
            return;
        }

        if (viewState.flipedListItem == null) {
            viewState.flipedListItem = this;
            viewState.flipedListItemHolder = holder;
        } else if (viewState.flipedListItem.freeBet.getId() == this.freeBet.getId()) {
            viewState.flipedListItem = null;
            viewState.flipedListItemHolder = null;
        } else {
            // The old card is turned back only if its remembered holder still shows that free bet;
            // a holder recycled to another bet is left alone. The nested flip sees a count of 0
            // and its own id, so it clears the state, animates and raises the count to 1; this
            // call then sets itself as flipped and raises it to 2. At their midpoints the old card
            // reads the state and shows its main face while this one shows its back.
            if (isHolderBindedToFreebet(viewState.flipedListItemHolder, viewState.flipedListItem.freeBet)) {
                viewState.flipedListItem.flip(parent, viewState.flipedListItemHolder);
            }

            viewState.flipedListItem = this;
            viewState.flipedListItemHolder = holder;
        }

        // Each increment here is matched by the decrement in the second posted runnable.
        holder.rootView.startAnimation(buildFlipAnimation());
        ++viewState.animatedItemsCount;

        // swap the card content halfway through the flip
        final long delay = FLIP_ANIMATION_DURATION / 2;
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The face is chosen from the shared state as it stands 150 ms in, not as it was
                // at the tap.
                updateCardContent(parent, holder);
            }
        }, delay);

        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 5 ms after the animation's duration, then releases this flip's hold on the
                // counter so taps are accepted again.
                holder.rootView.clearAnimation();
                --viewState.animatedItemsCount;
            }
        }, FLIP_ANIMATION_DURATION + 5);

    }

    private boolean isHolderBindedToFreebet(Holder holder, FreeBet freeBet) {
        return ( holder.bindedListItem != null )
            && ( holder.bindedListItem.freeBet.getId() == freeBet.getId() );
    }

    /**
     * Combines a linear VerticalFlipAnimation with a scale from 0 to 1 about the card's center;
     * AnimationSet(false) lets each animation keep its own interpolator.
     */
    private Animation buildFlipAnimation() {
        Animation flip = new VerticalFlipAnimation();
        flip.setDuration(FLIP_ANIMATION_DURATION);

        flip.setInterpolator(new LinearInterpolator());

        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scale.setDuration(FLIP_ANIMATION_DURATION);

        scale.setInterpolator(new HarmonicImpulseInterpolator(1, -0.2f));

        AnimationSet set1 = new AnimationSet(false);
        set1.addAnimation(flip);
        set1.addAnimation(scale);

        return set1;
    }

    /**
     * The state lives in the parent's tag and survives across binds; any other object already in
     * that tag is replaced by a new state.
     */
    private FreebetListViewState getListViewState(ViewGroup listView) {
        if (listView.getTag() instanceof FreebetListViewState) {
            return (FreebetListViewState)listView.getTag();
        } else {
            FreebetListViewState viewState = new FreebetListViewState();
            listView.setTag(viewState);
            return viewState;
        }
    }

}
