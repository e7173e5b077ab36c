/*
 * Base fragment for list screens fed by a BwinDataAdapter that the subclass supplies. The adapter
 * is created in the constructor and takes its content description from the last breadcrumb entry
 * in the arguments. In onCreateView, its list adapter is attached to a sticky-header list built by
 * ListViewWrapper. Navigation and lifecycle callbacks pair activateUpdate, which registers the
 * wrapper and this fragment as load listeners and starts loading, with deactivateUpdate, which
 * removes them and pauses the adapter. Between onStart and onStop, list update events from the
 * event bus redraw the list.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.AbstractListAdapter;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.data.BwinDataAdapter;
import com.dalmenia.betdroid_lib.data.DataCache;
import com.dalmenia.betdroid_lib.data.IBwinDataLoadListener;
import com.dalmenia.betdroid_lib.data.UpdateDataListener;
import com.dalmenia.betdroid_lib.data.info.BetSearchItemsInfo;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask;
import com.dalmenia.betdroid_lib.eventbus.ListUpdateEvent;
import com.dalmenia.betdroid_lib.eventbus.ListUpdateListener;
import com.dalmenia.betdroid_lib.listitem.GameListItem;
import com.dalmenia.betdroid_lib.listitem.GameResultsListItem;
import com.dalmenia.betdroid_lib.listitem.GridEventListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.listitem.eventpager.EventPagerAdapter;
import com.dalmenia.betdroid_lib.listitem.eventpager.EventPagerListItem;
import com.dalmenia.betdroid_lib.pos.SiteCoreData;
import com.dalmenia.betdroid_lib.ui.ListViewWrapper;
import com.dalmenia.betdroid_lib.ui.view.StickyHeaderListView;
import com.dalmenia.betdroid_lib.ui.view.SwipeRefreshLayoutEx;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.Arrays;

public abstract class AbstractBwinListFragment extends AbstractNavigableFragment implements SwipeRefreshLayout.OnRefreshListener, IBwinDataLoadListener, ListUpdateListener {
	protected BwinDataAdapter<?> mBwinDataAdapter;
	protected SwipeRefreshLayoutEx mSwipeToRefreshLayout;
    protected View mRootView;
	/**
	 * Read from the "breadCrumbReplaceAll" argument and stays true when there are no arguments or
	 * no such key.
	 */
	protected boolean replaceAllBreadCrumb = true;
	/**
	 * The last entry describes the page this fragment shows; it is null when the arguments carry
	 * no breadcrumb data.
	 */
	protected ContentDescription[] mBreadCrumbData;

	private UpdateDataListener<SiteCoreData> mSiteCoreDataListener;
	protected ListViewWrapper mListViewWrapper;

	public AbstractBwinListFragment(){
		super();
		// The abstract factory runs inside the base constructor, before subclass field
		// initializers and constructor bodies, so implementations cannot rely on subclass fields.
		mBwinDataAdapter = getDataAdapter();
		mListViewWrapper = new ListViewWrapper();
	}

	protected UpdateDataListener<SiteCoreData> getSiteCoreDataListener(){
		return new UpdateDataListener<SiteCoreData>() {
			@Override
			public void onDataReceived(SiteCoreData data) {
				// This repaints the current list once site core data arrives, so rows drawn
				// without it can refresh.
				mBwinDataAdapter.getListAdapter(mHomeActivity).notifyDataSetChanged();
			}
		};
	}

	private void activateUpdate(String tag) {
		// The adapter is resumed and the listeners are attached before startLoad, so the first
		// load results reach the wrapper and this fragment.
		mBwinDataAdapter.onActivityResume(mHomeActivity, Prefs.getAutoRefresh(mContext));
		mBwinDataAdapter.addDataLoadListener(mListViewWrapper);
		mBwinDataAdapter.addDataLoadListener(this);
		// The listener is subscribed only while site core data is still missing; each such
		// activation creates a new listener and overwrites the field.
		if (mApplication.getSiteCoreData() == null){
			mSiteCoreDataListener = getSiteCoreDataListener();
			InitializeManager.getInstance().addSiteCoreListener(mSiteCoreDataListener);
		}
		mBwinDataAdapter.startLoad();
	}

	private void activateUpdate(){
		activateUpdate(getClass().getSimpleName());
	}

	private void deactivateUpdate(){
		// The field is never cleared, so later deactivations remove the same listener again.
		if (mSiteCoreDataListener != null){
			InitializeManager.getInstance().removeSiteCoreListener(mSiteCoreDataListener);
		}
		mBwinDataAdapter.removeDataLoadListener(mListViewWrapper);
		mBwinDataAdapter.removeDataLoadListener(this);
		mBwinDataAdapter.onActivityPause();
	}

	protected String getEmptyDataMessage() {
		return mContext.getString(R.string.string_empty);
	}

	protected boolean isEnabledSwipeToRefresh() {
		return false;
	}

	@Nullable
	protected View getListViewFooter() {
		return null;
	}

	@Nullable
	protected View getListViewHeader() {
		return null;
	}

	public ListView getListView(){
		return mListViewWrapper.getListView();
	}

	@Override
	public int getContentLayoutID() {
		return mListViewWrapper.getLayoutId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, the breadcrumbs and the adapter's content description are left unset.
		final Bundle args = getArguments();
		if (args == null) {
			return;
		}

		replaceAllBreadCrumb = args.getBoolean("breadCrumbReplaceAll", true);
		ContentDescription contentDescription = null;
		if(args.containsKey("breadCrumbData")) {
			Parcelable[] parcelables = getArguments().getParcelableArray("breadCrumbData");
			// This converts the Parcelable[] into a typed array; copying with a target class
			// throws ArrayStoreException for any element that is not a ContentDescription.
			mBreadCrumbData = Arrays.copyOf(parcelables, parcelables.length, ContentDescription[].class);
			// An empty breadcrumb array leaves the content description null.
			contentDescription = mBreadCrumbData.length > 0 ? mBreadCrumbData[mBreadCrumbData.length - 1] : null;
		}
		if (mBreadCrumbData != null && mBreadCrumbData.length > 0) {
			// Views are pre-inflated for the current page type before any layout happens.
			generateViewsForList(mBreadCrumbData[mBreadCrumbData.length - 1]);
		}
		mBwinDataAdapter.setContentDescription(contentDescription);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState);
        UiHelper.setClickListenerMock(mRootView);
        
		// The swipe layout is looked up only when swipe-to-refresh is enabled; otherwise the field
		// stays null, which is why onEndContentLoad checks it.
		if (isEnabledSwipeToRefresh()) {
			mSwipeToRefreshLayout = (SwipeRefreshLayoutEx) mRootView.findViewById(R.id.swipe_refresh_layout);
			mSwipeToRefreshLayout.setEnabled(true);
			mSwipeToRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
			mSwipeToRefreshLayout.setSwipeRefreshStrategy(getSwipeRefreshStrategy());
			mSwipeToRefreshLayout.setOnRefreshListener(this);
		}
		mListViewWrapper.onCreateView(mRootView);
		mListViewWrapper.setEmptyHeaderTitle(getEmptyDataMessage());
		// The cast requires the wrapper's layout to contain a StickyHeaderListView.
		StickyHeaderListView listView = (StickyHeaderListView)mListViewWrapper.getListView();
		listView.setCacheColorHint(mContext.getResources().getColor(R.color.normal));
		listView.setHeaderContainer((ViewGroup)mRootView.findViewById(R.id.sticky_header_container));

		View header = getListViewHeader();
		if (header != null) {
			listView.addHeaderView(header);
		}

		// The activity's footer container is always added as the list footer, even when the
		// subclass supplies no footer of its own.
		ViewGroup footerContainer = mHomeActivity.getListViewFooterContainer();
		View footer = getListViewFooter();
		if(footer != null) {
			footerContainer.addView(footer);
		}

		listView.addFooterView(footerContainer);
		// Headers and footers are added before setAdapter, which older platform versions require.
		listView.setAdapter(mBwinDataAdapter.getListAdapter(mContext));
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// force load a data
		// cleanup all listeners if it were registered earlier
		this.mBwinDataAdapter.addDataLoadListener(mListViewWrapper);
		this.mBwinDataAdapter.addDataLoadListener(this);
		this.mBwinDataAdapter.init();
		this.mBwinDataAdapter.removeDataLoadListener(mListViewWrapper);
		this.mBwinDataAdapter.removeDataLoadListener(this);

		// The activity's dispatcher is told which list is current; onUncover repeats this.
		mHomeActivity.getListViewCallbackDispatcher().onListViewChanged(mListViewWrapper.getListView());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers for ListUpdateEvent; onStop unregisters.
		mApplication.getEventBus().register(this);
	}

	/**
	 * Pre-creates list item views or holders in counts chosen per page type; any type not listed
	 * creates nothing.
	 */
	private void generateViewsForList(ContentDescription contentDescription) {
		switch (contentDescription.type) {
			case empty_bet_slip:
				EventCardListItem.generateViewsInStack(mHomeActivity, 1);
				break;
			case event_detail:
				GameResultsListItem.generateViewsInStack(mHomeActivity, 5);
				GameListItem.generateViewsInStack(mHomeActivity, 3);
				break;
			case lobby_page:
				EventCardListItem.generateViewsInStack(mHomeActivity, 4);
				EventPagerListItem.generateViewsInStack(mHomeActivity, 2);
				EventPagerAdapter.generateViewsInStack(mHomeActivity, 6);
				GridEventListItem.preCacheHolders(mHomeActivity,30);
				break;
			case special_tournament_page:
			case favorites_events_list:
				GridEventListItem.preCacheHolders(mHomeActivity, 6);
				break;
			case bet_search_common:
				// Only cached BetSearchItemsInfo selects a count; a missing or different cached
				// value precaches nothing.
				Info info = DataCache.get(contentDescription);
				if(info instanceof BetSearchItemsInfo) {
					BetSearchItemsInfo betSearchInfo = (BetSearchItemsInfo)info;
					switch(betSearchInfo.getBetSearchListType()) {
						case Events:
							GridEventListItem.preCacheHolders(mHomeActivity, 6);
							break;
						case Sport:
							GridEventListItem.preCacheHolders(mHomeActivity, 2);
							break;
						case Leagues:
							GridEventListItem.preCacheHolders(mHomeActivity, 2);
							break;
					}
				}
				break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only enabled swipe layouts had a listener set in onCreateView.
		if (isEnabledSwipeToRefresh()) {
			mSwipeToRefreshLayout.setOnRefreshListener(null);
		}

		this.getListView().getViewTreeObserver().removeOnTouchModeChangeListener(getListView());
		// Pairs with the registration in onStart.
		mApplication.getEventBus().unregister(this);

		// This may run again after a pause, exit or cover has already deactivated updates.
		deactivateUpdate();
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		activateUpdate();
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
		deactivateUpdate();
	}

	@Override
	public void onEditModeEnabled() {
		super.onEditModeEnabled();
		// Updates are toggled by edit mode only once the fragment is settled.
		if (isSettled()) {
			deactivateUpdate();
		}
	}

	@Override
	public void onEditModeDisabled() {
		super.onEditModeDisabled();
		if (isSettled()) {
			activateUpdate();
		}
	}

	@Override
	public void onEndEnter() {
		super.onEndEnter();
		// Updates start only when the enter transition has finished.
		activateUpdate();
	}
	
	@Override
	public void onStartExit(NavigableFragment movingTo) {
		super.onStartExit(movingTo);
		deactivateUpdate();
	}

	@Override
	public void onCover(NavigableFragment enteringFragment) {
		super.onCover(enteringFragment);
		deactivateUpdate();
	}

	@Override
	public void onUncover() {
		super.onUncover();
		// This fragment's list is restored as the current one before updates resume.
		mHomeActivity.getListViewCallbackDispatcher().onListViewChanged(getListView());		
		activateUpdate();
	}

	@CallSuper
	@Override
	public void onStartContentLoad() {
	}

	@CallSuper
	@Override
	public void onEndContentLoad(Info info, PeriodicalDataLoadTask.RequestResult requestResult) {
		// The null check matters because the layout is bound only when swipe-to-refresh was
		// enabled at view creation.
		if (isEnabledSwipeToRefresh() && mSwipeToRefreshLayout != null) {
			mSwipeToRefreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * Called from the constructor; see there.
	 */
	protected abstract BwinDataAdapter<?> getDataAdapter();

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onEventMainThread(ListUpdateEvent event) {
		ListAdapter adapter = getListView().getAdapter();
		// Adapters of any other type are left untouched.
		if (adapter instanceof AbstractListAdapter) {
			((AbstractListAdapter) adapter).notifyDataSetChanged();
		}
	}
	

	protected SwipeRefreshLayoutEx.SwipeRefreshStrategy getSwipeRefreshStrategy() {
		return null;
	}

	@Override
	public boolean isSwipeable() {
		return true;
	}

	@Override
	public void refresh() {
		super.refresh();
		// Refreshes are skipped while the carousel is in edit mode; a null activity does not block
		// the refresh.
		if (mHomeActivity != null && mHomeActivity.getCarouselController().isEditMode()) {
			return;
		}
		mBwinDataAdapter.refresh();
	}

	@Override
	public void stopRefresh() {
		super.stopRefresh();
		mBwinDataAdapter.cancelUpdateTask();
	}

	@Override
	public ContentDescription getContentDescription() {
		return mBwinDataAdapter.getContentDescription();
	}

	/**
	 * True for a breadcrumb path deeper than one entry, or for a single entry whose carousel type
	 * is TOP_SPORT.
	 */
	public boolean isBetSearchContentOverviewPage() {
		if(mBreadCrumbData != null) {
			if(mBreadCrumbData.length > 1) {
				return true;
			} else if(mBreadCrumbData.length == 1 && CarouselType.TOP_SPORT.equals(mBreadCrumbData[0].getCarouselType())) {
				return true;
			}
		}

		return false;
	}

	public boolean isFavouritePage() {
		if(mBreadCrumbData != null && mBreadCrumbData.length > 0) {
			// Only the last breadcrumb is checked, as in onCreate.
			ContentDescription contentDescription = mBreadCrumbData[mBreadCrumbData.length - 1];
			return ContentDescriptionType.favorites_events_list.equals(contentDescription.type);
		}
		return false;
	}

	/**
	 * Listeners added here bypass activateUpdate and deactivateUpdate, so the caller must remove
	 * them.
	 */
	public void addOnDataLoadedListener(IBwinDataLoadListener listener) {
		mBwinDataAdapter.addDataLoadListener(listener);
	}

	public void removeOnDataListener(IBwinDataLoadListener listener) {
		mBwinDataAdapter.removeDataLoadListener(listener);
	}
}
