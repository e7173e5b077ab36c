package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.GeneralListAdapter;
import com.dalmenia.betdroid_lib.adapters.IReferencedItemsDataListAdapter;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.BetSearchListType;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.content_description.ContentDescUserFavourite;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.data.BwinDataAdapter;
import com.dalmenia.betdroid_lib.data.background_job.SearchBackgroundJob;
import com.dalmenia.betdroid_lib.data.info.BetSearchItemsInfo;
import com.dalmenia.betdroid_lib.data.info.EventInfo;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.info.ListItemsInfo;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask;
import com.dalmenia.betdroid_lib.eventbus.ListUpdateEvent;
import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.freebet.FreeBetBannerBuilder;
import com.dalmenia.betdroid_lib.freebet.FreebetStorage;
import com.dalmenia.betdroid_lib.listitem.BaseGeneralListItem;
import com.dalmenia.betdroid_lib.listitem.GameListItem;
import com.dalmenia.betdroid_lib.listitem.GameResultsListItem;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.LeagueHeaderListItem;
import com.dalmenia.betdroid_lib.listitem.ListItemHolder;
import com.dalmenia.betdroid_lib.listitem.ListItemViewType;
import com.dalmenia.betdroid_lib.listitem.RegionListItem;
import com.dalmenia.betdroid_lib.listitem.SearchHistoryListItem;
import com.dalmenia.betdroid_lib.listitem.SportListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.search.BetSearchData;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Game;
import com.dalmenia.betdroid_lib.search.Region;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.util.FontIconSelector;
import com.dalmenia.betdroid_lib.util.SearchActionListener;
import com.dalmenia.slidergamelib.SliderGameDisplayable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The native list screen of every content type that loads sports data (lobby, bet search,
 * tournament, favourites, favourite events, empty bet slip, event detail, search). The rows come
 * from the screen's background job; an event detail, the favourites overview and the bet search
 * levels other than the A-Z sports grid are turned into rows here. The search page has a search
 * field over the list.
 */
public class ContentFragment extends AbstractBwinListFragment implements SliderGameDisplayable {

	/**
	 * Odds cells in one market row (R.layout.list_item_market_results).
	 */
	private static final int RESULTS_PER_ROW = 3;

	/**
	 * The session's searches on the search page, latest first; kept in memory only.
	 */
	private static final List<String> sSearchHistory = new ArrayList<>();

	private EditText mSearchField;
	private View mSearchButton;

	/**
	 * The lobby's free-bet banner (FreeBetBannerBuilder), at the top of its list; null elsewhere.
	 */
	private FrameLayout mFreebetBanner;

	private final SearchHistoryListItem.ActionListener<String> mOnSearchHistorySelect = new SearchHistoryListItem.ActionListener<String>() {
		@Override
		public void onItemAction(String entry) {
			mSearchField.setText(entry);
			mSearchButton.performClick();
		}
	};

	private final SearchHistoryListItem.ActionListener<String> mOnSearchHistoryRemove = new SearchHistoryListItem.ActionListener<String>() {
		@Override
		public void onItemAction(String entry) {
			sSearchHistory.remove(entry);
			showSearchHistory(mSearchField.hasFocus());
		}
	};

	@Override
	protected BwinDataAdapter<?> getDataAdapter() {
		return new ContentDataAdapter();
	}

	@Override
	public int getContentLayoutID() {
		return isSearchPage() ? R.layout.fragment_search : super.getContentLayoutID();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (isSearchPage()) {
			initSearch(view);
		}
		return view;
	}

	private boolean isSearchPage() {
		ContentDescription contentDescription = getContentDescription();
		return contentDescription != null && contentDescription.type == ContentDescriptionType.search_page;
	}

	/**
	 * A submitted text becomes the latest search: its job loads the events found.
	 */
	private void initSearch(View view) {
		mSearchField = (EditText) view.findViewById(R.id.search_field);
		mSearchButton = view.findViewById(R.id.search_button);
		mSearchField.setText(SearchBackgroundJob.getKeywords());
		SearchActionListener listener = new SearchActionListener(mSearchField) {
			@Override
			protected void onSearchEditMode(boolean is) {
				showSearchHistory(is);
			}

			@Override
			protected void onSearchTextCanged() {
				String keywords = mSearchField.getText().toString().trim();
				if (!keywords.isEmpty()) {
					sSearchHistory.remove(keywords);
					sSearchHistory.add(0, keywords);
					SearchBackgroundJob.setKeywords(keywords);
					mBwinDataAdapter.refresh();
				}
				showSearchHistory(false);
			}
		};
		mSearchField.setOnEditorActionListener(listener);
		InstrumentationCallbacks.setOnFocusChangeListenerCalled(mSearchField, listener);
		InstrumentationCallbacks.setOnClickListenerCalled(mSearchButton, listener);
		showSearchHistory(false);
	}

	/**
	 * While the field is edited or empty, the list shows the session's searches (a tap searches
	 * again, the row's button drops it); else the events found.
	 */
	private void showSearchHistory(boolean isEditing) {
		List<GeneralListItem> rows = null;
		if (isEditing || mSearchField.length() == 0) {
			rows = new ArrayList<>();
			for (String entry : sSearchHistory) {
				rows.add(new SearchHistoryListItem(entry, mOnSearchHistorySelect, mOnSearchHistoryRemove));
			}
		}
		((ContentDataAdapter) mBwinDataAdapter).showRows(rows);
		mListViewWrapper.onEndContentLoad(null, PeriodicalDataLoadTask.RequestResult.NONE);
	}

	@Override
	public CarouselType getType() {
		ContentDescription contentDescription = getContentDescription();
		if (contentDescription != null && contentDescription.type == ContentDescriptionType.event_detail) {
			return CarouselType.EVENT;
		}
		return contentDescription != null ? contentDescription.getCarouselType() : null;
	}

	/**
	 * The slider games panel goes with an event's detail, and with the lobby once logged in.
	 */
	@Override
	public boolean isShowSliderGame() {
		return getType() == CarouselType.EVENT || getType() == CarouselType.LOBBY && Authorize.instance().isLoggedIn();
	}

	@Override
	public boolean isContent() {
		return true;
	}

	@Override
	protected View getListViewHeader() {
		if (getContentDescription() == null || getContentDescription().type != ContentDescriptionType.lobby_page) {
			return null;
		}
		mFreebetBanner = new FrameLayout(mHomeActivity);
		updateFreebetBanner();
		return mFreebetBanner;
	}

	/**
	 * Sent when the free bets change (FreeBetUIManager): the banner follows them.
	 */
	@Override
	public void onEventMainThread(ListUpdateEvent event) {
		super.onEventMainThread(event);
		updateFreebetBanner();
	}

	/**
	 * The logged-in user's free bets, when deactivated, are offered for activation: one with its
	 * details, several with their count. The banner opens the free bets screen.
	 */
	private void updateFreebetBanner() {
		if (mFreebetBanner == null) {
			return;
		}
		mFreebetBanner.removeAllViews();
		FreebetStorage storage = mApplication.getFreebetStorage();
		if (!mHomeActivity.isLoggedIn() || storage.isFreebetsActivated() || storage.isEmpty()) {
			return;
		}
		mFreebetBanner.addView(storage.getCount() == 1
				? FreeBetBannerBuilder.newActivationOfferBanner(mHomeActivity, storage.toList().get(0))
				: FreeBetBannerBuilder.newMultipleFreebetsActivationOfferBanner(mHomeActivity, storage.getCount()));
	}

	/**
	 * An event detail's load tells the in-app hints (slider game, favourites) its event.
	 */
	@Override
	public void onEndContentLoad(Info info, PeriodicalDataLoadTask.RequestResult requestResult) {
		super.onEndContentLoad(info, requestResult);
		if (info instanceof EventInfo && ((EventInfo) info).getEvent() != null) {
			BetdroidApplication.instance().getRTC().onEventFragmentEndContentLoad(((EventInfo) info).getEvent());
		}
	}

	/**
	 * Shows the loaded info in a GeneralListAdapter and redraws it when the favourites change
	 * (stars on the rows).
	 */
	private static class ContentDataAdapter extends BwinDataAdapter<Info> {

		private GeneralListAdapter mListAdapter;
		private Info mInfo;
		/**
		 * Rows shown instead of the loaded ones while set (the search page's history).
		 */
		private List<GeneralListItem> mShownRows;

		private final UserFavourites.FavouritesListener mFavouritesListener = new UserFavourites.SimpleFavouritesListener() {
			@Override
			public void onFavouritesListChanged() {
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}
			}
		};

		@Override
		public IReferencedItemsDataListAdapter getListAdapter(Context context) {
			if (mListAdapter == null) {
				mListAdapter = new GeneralListAdapter(context);
				if (mInfo != null) {
					mListAdapter.updateData(toListItems(mInfo));
				}
			}
			return mListAdapter;
		}

		@Override
		protected boolean isCorrectInfo(Info info) {
			return info instanceof EventInfo ? ((EventInfo) info).getEvent() != null
					: info instanceof ListItemsInfo && ((ListItemsInfo<?>) info).getItems() != null;
		}

		@Override
		public void onEndContentLoad(Info info, PeriodicalDataLoadTask.RequestResult requestResult) {
			// A failed load (null info) keeps the rows shown
			if (isCorrectInfo(info)) {
				mInfo = info;
				updateRows();
			}
			super.onEndContentLoad(info, requestResult);
		}

		void showRows(List<GeneralListItem> rows) {
			mShownRows = rows;
			updateRows();
		}

		private void updateRows() {
			if (mListAdapter != null) {
				mListAdapter.updateDataAndNotifyDataSetChanged(mShownRows != null ? mShownRows
						: mInfo != null ? toListItems(mInfo) : new ArrayList<GeneralListItem>());
			}
		}

		@Override
		public void onActivityResume(Activity activity, boolean isAutoRefresh) {
			super.onActivityResume(activity, isAutoRefresh);
			UserFavourites.registerListener(mFavouritesListener);
		}

		@Override
		public void onActivityPause() {
			super.onActivityPause();
			UserFavourites.unregisterListener(mFavouritesListener);
		}

		@SuppressWarnings("unchecked")
		private List<GeneralListItem> toListItems(Info info) {
			if (info instanceof EventInfo) {
				return getEventItems(((EventInfo) info).getEvent());
			}
			List<?> items = ((ListItemsInfo<?>) info).getItems();
			if (mContentDescription != null && mContentDescription.type == ContentDescriptionType.favorites_list) {
				return getFavouriteItems((List<UFSportsListMember>) items);
			}
			if (info instanceof BetSearchItemsInfo && ((BetSearchItemsInfo) info).getBetSearchData() != null) {
				List<GeneralListItem> rows = getBetSearchItems((BetSearchItemsInfo) info);
				rows.addAll((List<GeneralListItem>) items);
				return rows;
			}
			return (List<GeneralListItem>) items;
		}
	}

	/**
	 * A header per market, followed by its odds in rows of three.
	 */
	private static List<GeneralListItem> getEventItems(Event event) {
		List<GeneralListItem> items = new ArrayList<>();
		for (Game game : event.getGames()) {
			items.add(new GameListItem(game));
			Result[] results = game.getResults();
			if (results == null) {
				continue;
			}
			for (int i = 0; i < results.length; i += RESULTS_PER_ROW) {
				items.add(new GameResultsListItem(new ArrayList<>(
						Arrays.asList(results).subList(i, Math.min(i + RESULTS_PER_ROW, results.length)))));
			}
		}
		return items;
	}

	/**
	 * The rows of a bet search level that its job leaves to the screen (the job builds the A-Z
	 * sports grid only): the sports of Live and Today, a sport's regions, and events under their
	 * league's header: the level's events, else the data's events (a sport's or its leagues'
	 * highlights, a favourite's events).
	 */
	@SuppressWarnings("unchecked")
	private static List<GeneralListItem> getBetSearchItems(BetSearchItemsInfo info) {
		List<GeneralListItem> items = new ArrayList<>();
		BetSearchData data = info.getBetSearchData();
		switch (info.getBetSearchListType()) {
			case Sports:
				if (!((ContentDescMS2BetSearch) info.getContentDescription()).isAZSports()) {
					for (Sport sport : (List<Sport>) data.getMainData()) {
						items.add(new SportListItem(sport));
					}
				}
				break;
			case Regions:
				for (Region region : (List<Region>) data.getMainData()) {
					items.add(new RegionListItem(region));
				}
				break;
			case Sport:
			case Leagues:
			case Events:
				Long leagueId = null;
				for (Event event : data.getType() == BetSearchListType.Events ? (List<Event>) data.getMainData() : data.getEvents()) {
					if (!event.getLeagueId().equals(leagueId)) {
						leagueId = event.getLeagueId();
						items.add(new LeagueHeaderListItem(event.getRegionName() + LeagueHeaderListItem.REGION_SPLIT + event.getLeagueName(),
								event.getLeagueName(), event.isLive(), event.getSportId(), leagueId, event.getLeagueGroupId(), event.isPlayable()));
					}
					items.add(new EventCardListItem(event));
				}
				break;
		}
		return items;
	}

	private static List<GeneralListItem> getFavouriteItems(List<UFSportsListMember> favourites) {
		List<GeneralListItem> items = new ArrayList<>();
		for (UFSportsListMember member : favourites) {
			if (member.isExist()) {
				items.add(new FavouriteListItem((Favourite) member));
			}
		}
		return items;
	}

	/**
	 * A row of the favourites overview: sport glyph (red while live), name, region and event
	 * count. A tap opens the favourite's events.
	 */
	private static class FavouriteListItem extends BaseGeneralListItem<FavouriteListItem.Holder> {

		private final Favourite mFavourite;

		FavouriteListItem(Favourite favourite) {
			super(Holder.class);
			mFavourite = favourite;
		}

		@Override
		public ListItemViewType getViewType() {
			return ListItemViewType.LEAGUE;
		}

		@Override
		protected Holder onCreateViewHolder(ViewGroup parent) {
			return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
		}

		@Override
		protected void onBindViewHolder(ViewGroup parent, Holder holder, boolean notLastInSection) {
			Context context = parent.getContext();
			holder.icon.setText(FontIconSelector.getSportCharAsString((int) mFavourite.getSportID()));
			holder.icon.setTextColor(ContextCompat.getColor(context, mFavourite.isLive() ? R.color.red : R.color.main_text_color));
			holder.label.setText(mFavourite.getName());
			holder.subtext.setText(mFavourite.getLocation());
			holder.subtext.setVisibility(View.VISIBLE);
			holder.count.setText(String.valueOf(mFavourite.getNumEvents()));
			holder.glyph.setText("\ue98c");
			holder.divider.setVisibility(notLastInSection ? View.VISIBLE : View.GONE);
			InstrumentationCallbacks.setOnClickListenerCalled(holder.rootView, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((HomeActivity) v.getContext()).getHomeFManager()
							.openApplicationFragment(new ContentDescUserFavourite(mFavourite), SlideDirection.RIGHT);
				}
			});
		}

		static class Holder extends ListItemHolder {
			final TextView icon;
			final TextView label;
			final TextView subtext;
			final TextView count;
			final TextView glyph;
			final View divider;

			Holder(View view) {
				super(view);
				icon = (TextView) view.findViewById(R.id.list_item_icon);
				label = (TextView) view.findViewById(R.id.label);
				subtext = (TextView) view.findViewById(R.id.subtext);
				count = (TextView) view.findViewById(R.id.count);
				glyph = (TextView) view.findViewById(R.id.list_item_glyph);
				divider = view.findViewById(R.id.list_item_divider);
			}
		}
	}
}
