/*
 * Renders one game's header row in a list and keeps its collapsed and extended-offer state in a
 * GameProperties object stored as the tag of the hosting list. Because the state lives on the list
 * rather than on the recycled row view, it survives recycling and is shared by every item bound
 * into that list. Each bind first copies that tag into the isCollapsed and isExtendedOfferExpanded
 * fields, then draws the title and indicator and, when config and game allow, the extended-offer
 * icon or link. Clicks write changed state back to the tag and may call notifyDataSetChanged so
 * rows rebind. Result rows in the same list read the collapsed set to hide themselves.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.GeneralListAdapter;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.search.Game;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ViewCache;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.animation.AnimationListenerAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of {@link com.dalmenia.betdroid_lib.listitem.GeneralListItem} for {@link Game} items.
 */
public class GameListItem extends BaseGeneralListItem<GameListItem.Holder> {

    /**
     * Game that drives the binding: getMarketTemplateId supplies the item ID, and getId keys the
     * per-list state in GameProperties.
     */
    private Game mGame;

    public GameListItem(Game game) {
        super(Holder.class);
        this.mGame = game;
    }

    @Override
    public int getId() {
        return mGame.getMarketTemplateId();
    }

    private static final int VIEW_RESOURCE = R.layout.gamelist_header;

    /**
     * Per-item copies of the list-wide state, overwritten from the list tag by readGameProperties
     * at each bind; click handlers change them and then write them back to the tag.
     */
    private boolean isCollapsed;
    private boolean isExtendedOfferExpanded;
    // Holder pattern implementation for efficient ListView recycling

    @Override
    protected Holder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Reuses a pre-inflated header from the shared cache filled by generateViewsInStack; a
        // null return means the cache is empty, so a new view is inflated against parent without
        // attaching it.
        View view = ViewCache.marketViewHolders.pop();
        if (view == null) {
            view = inflater.inflate(VIEW_RESOURCE, parent, false);
        }

        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(final ViewGroup list, final Holder holder, boolean isSelectedHint) {

        // Title
        holder.mMarketTitleView.setText(mGame.getName());

        // Hides the optional controls first so a recycled view left showing icons by another game
        // starts clean; later steps make visible only what applies to this game.
        holder.mMarketTitleIcon.setVisibility(View.GONE);
        holder.extendedMarketLinkContainer.setVisibility(View.GONE);
        holder.extendedMarketIcon.setVisibility(View.GONE);

        // Must run before the collapsed check below, since it sets isCollapsed and
        // isExtendedOfferExpanded from the list tag.
        readGameProperties(list);

        // Show the collapsed indicator for a collapsed market
        if (isCollapsed) {
            holder.mMarketTitleIcon.setText("\ue967");
            holder.mMarketTitleIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mMarketTitleIcon.setVisibility(View.GONE);
        }

        // Register listener for collapsing/expanding the market's outcomes
        InstrumentationCallbacks.setOnClickListenerCalled(holder.mMarketTitleContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the extended-offer link is open, a title tap only closes it, and passing
                // null clears the stored game; otherwise the tap toggles collapse and persists it,
                // which refreshes the adapter so this game's result rows hide or reappear.
                if (isExtendedOfferExpanded) {
                    handleExtendedOfferExpanding(list, holder, null, false);
                } else {
                    isCollapsed = !isCollapsed;
                    saveListItemState(list);
                }
            }
        });

        BrandConfig brandConfig = BetdroidApplication.instance().getBrandConfig();
        AppConfig appConfig = AppConfig.instance();

        // Set up the extended offer controls when available
        if (appConfig.getPortalConfig().isM2Migrated() && brandConfig.isExtendedMarketsAvailable() && mGame.isExtendedOffer()) {
            setupExtendedMarketViews(list, holder);
        }

        // Runs last, so when all results are locked this indicator text replaces the collapsed
        // indicator set earlier.
        if (mGame.isAllResultsLocked()) {
            holder.mMarketTitleIcon.setText("\ue97c");
            holder.mMarketTitleIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows either the icon or the link from the restored expansion state, without animation, then
     * wires both views: the icon expands the link for this game with animation, and the link opens
     * the extended-offer help page.
     */
    private void setupExtendedMarketViews(final ViewGroup list, final Holder holder) {
        holder.extendedMarketIcon.setText(BetdroidApplication.instance().getBrandConfig().getExtendedOfferIcon());

        if (isExtendedOfferExpanded) {
            holder.extendedMarketLinkContainer.setVisibility(View.VISIBLE);
            holder.extendedMarketIcon.setVisibility(View.GONE);
        } else {
            holder.extendedMarketLinkContainer.setVisibility(View.GONE);
            holder.extendedMarketIcon.setVisibility(View.VISIBLE);
        }

        InstrumentationCallbacks.setOnClickListenerCalled(holder.extendedMarketIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExtendedOfferExpanding(list, holder, mGame.getId(), true);
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(holder.extendedMarketLinkContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = list.getContext();
                // Only an Activity context starts the page; with any other context the tap does
                // nothing, tracking included.
                if (context instanceof Activity) {
                    Tracker.handleExtendedOfferPage(context);

                    Intent extendedOfferIntent = new Intent(context, CommonWebViewActivity.class);
                    // With SINGLE_TOP, an existing CommonWebViewActivity at the top of the task is
                    // reused instead of a second copy being stacked.
                    extendedOfferIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    extendedOfferIntent.putExtra("intent.extra.transferred.url", AppUrls.portal().getHelpExtendedOffer());
                    context.startActivity(extendedOfferIntent);
                }
            }
        });
    }

    /**
     * Showing makes the link visible and hides the icon at once, then plays the show animation;
     * hiding plays the hide animation on the link first and swaps visibility only in
     * onAnimationEnd, so the link stays visible while it animates out.
     */
    private static void switchIconToLinkButton(final View iconView, final View linkContainer, final boolean hideLinkButton) {
        Context context = iconView.getContext();

        if (!hideLinkButton) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.bslip_item_delete_button_show);

            linkContainer.setVisibility(View.VISIBLE);
            linkContainer.startAnimation(animation);

            iconView.setVisibility(View.GONE);
        } else {
            final Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.bslip_item_delete_button_hide);

            animation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    iconView.setVisibility(View.VISIBLE);
                    linkContainer.setVisibility(View.GONE);
                }
            });

            linkContainer.startAnimation(animation);
        }
    }

    /**
     * GameProperties holds a single game ID, so at most one game per list has its link open.
     * Expanding saves with an adapter refresh, which rebinds other rows so any previously open
     * game closes; closing saves without a refresh.
     */
    private void handleExtendedOfferExpanding(ViewGroup list, Holder holder, Long gameWithExtendedOffer, boolean showExtendedMarketLink) {
        isExtendedOfferExpanded = showExtendedMarketLink;
        switchIconToLinkButton(holder.extendedMarketIcon, holder.extendedMarketLinkContainer, !showExtendedMarketLink);

        Object object = list.getTag();
        GameProperties gameProperties;
        if (object instanceof GameProperties) {
            gameProperties = (GameProperties) object;
        } else {
            gameProperties = new GameProperties();
        }

        gameProperties.gameWithExtendedOffer = gameWithExtendedOffer;

        saveProperties(list, gameProperties, showExtendedMarketLink);
    }

    /**
     * With no GameProperties tag yet, only the expansion flag is reset and isCollapsed keeps its
     * current value.
     */
    private void readGameProperties(ViewGroup list) {
        Object object = list.getTag();
        if (object instanceof GameProperties) {
            GameProperties gameProperties = (GameProperties) object;

            isCollapsed = gameProperties.collapsedGameIDs.contains(mGame.getId());
            // Example: if the tag stores ID 42, only the game whose getId is 42 binds as expanded;
            // a null stored ID matches no game.
            isExtendedOfferExpanded = gameProperties.gameWithExtendedOffer != null && mGame.getId() == gameProperties.gameWithExtendedOffer;
        } else {
            isExtendedOfferExpanded = false;
        }
    }

    /**
     * Creates the GameProperties tag on the first toggle in a list; adding and removing on a set
     * makes repeated toggles idempotent.
     */
    private void saveListItemState(ViewGroup list) {
        Object object = list.getTag();
        GameProperties gameProperties;
        if (object instanceof GameProperties) {
            gameProperties = (GameProperties) object;
        } else {
            gameProperties = new GameProperties();
        }

        if (isCollapsed) {
            gameProperties.collapsedGameIDs.add(mGame.getId());
        } else {
            gameProperties.collapsedGameIDs.remove(mGame.getId());
        }

        saveProperties(list, gameProperties, true);

    }

    /**
     * When refreshAdapter is true, v must be a ListView, since it is cast to reach its adapter.
     */
    private void saveProperties(View v, Object object, boolean refreshAdapter) {
        v.setTag(object);

        if (refreshAdapter) {
            notifyListAdapter(((ListView) v).getAdapter());
        }
    }

    private void notifyListAdapter(ListAdapter adapter) {
        // A list with header or footer views wraps its adapter in HeaderViewListAdapter, so the
        // wrapped GeneralListAdapter is unwrapped before notifying.
        if (adapter instanceof HeaderViewListAdapter) {
            ((GeneralListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()).notifyDataSetChanged();
        } else {
            ((GeneralListAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.GAME;
    }

    /**
     * Pre-inflates count headers without a parent and pushes them into the cache that
     * onCreateViewHolder pops; a count of zero or less adds nothing.
     */
    public static void generateViewsInStack(Context context, int count) {
        LayoutInflater inflater;
        View view;
        while (count-- > 0) {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(VIEW_RESOURCE, null);
            ViewCache.marketViewHolders.push(view);
        }
    }

    static class Holder extends ListItemHolder {

        public ViewGroup mMarketTitleContainer;
        public TextView mMarketTitleView;
        public TextView mMarketTitleIcon;
        private TextView extendedMarketIcon;
        private View extendedMarketLinkContainer;
        private TextView extendedMarketLinkText;

        private Holder(View view) {
            super(view);
            mMarketTitleContainer = (ViewGroup) view.findViewById(R.id.market_title_container);
            mMarketTitleView = (TextView) view.findViewById(R.id.market_title);
            mMarketTitleIcon = (TextView) view.findViewById(R.id.market_icon);
            extendedMarketIcon = (TextView) view.findViewById(R.id.extended_market_icon);
            extendedMarketLinkContainer = view.findViewById(R.id.extended_market_link_container);
            extendedMarketLinkText = (TextView) view.findViewById(R.id.extended_market_link_text);
        }
    }

    /**
     * List-wide state kept as the ListView tag: collapsedGameIDs holds IDs of collapsed games, and
     * gameWithExtendedOffer is the one game whose link is open, or null for none.
     */
    public static class GameProperties {
        public Set<Long> collapsedGameIDs = new HashSet<>();
        public Long gameWithExtendedOffer;
    }
}
