/*
 * Builds and maintains the main carousel and the five-slot bottom bar as one shared instance,
 * backed by a CarouselStorage that holds, orders and persists the items. Feature checks, top
 * sports, tournaments and bottom-bar items fetched from PosManager flow in through the update
 * methods, which edit the storage, save it where the method calls save, and then notify every
 * registered OnChangeListener. Bottom slots 0 to 2 are fixed and slots 3 and 4 are refilled from
 * the last additional-item list, with top-sport and SPORTS fallbacks. Login and logout events
 * trigger a background refetch of the bottom items. A locked flag makes the carousel-editing
 * update methods return early without changing anything.
 */
package com.dalmenia.betdroid_lib.carousel;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.DefaultCarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.SliderGameItem;
import com.dalmenia.betdroid_lib.carousel.item.TopSportCarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.TournamentCarouselItem;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.slidergame.SliderGameAvailabilityImpl;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.common_lib.AsyncTaskCoroutine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Stores and manages all items from main carousel and bottom bar
 */

public class CarouselProvider implements LoginListener {
    public static final int BOTTOM_BAR_ITEMS_COUNT = 5;
    /**
     * Number of bottom slots left after the three permanent items, so 5 - 3 = 2; these are slots 3
     * and 4.
     */
    public static final int BOTTOM_ADDITIONAL_ITEMS_COUNT = BOTTOM_BAR_ITEMS_COUNT - 3;
    private static final int TOP_SPORTS_MAX_COUNT = 4;
    private static final List<CarouselItem> BOTTOM_PERMANENT_ITEMS;
    private static final CarouselProvider instance;
    /**
     * First top sport from the most recent non-empty updateTopSports call; it keeps its old value
     * when an empty sports list arrives.
     */
    private CarouselItem mTopSportItem;
    /**
     * The list passed to the last setBottomNavigationItems call, kept by reference so availability
     * can be re-checked against it later without refetching.
     */
    private List<CarouselItem> mLastAdditionalBottomItems = new ArrayList<>();
    private List<OnChangeListener> mListeners = new ArrayList<>();
    private CarouselItem mActiveItem;
    private CarouselStorage mStorage = new CarouselStorage();
    /**
     * When true, updateSingleItem, updateCasinoItem, updateTopSports and updateTournaments return
     * immediately; reordering, bottom-bar and active-item changes are not blocked.
     */
    private boolean isLockedState = false;
    private boolean isCustomCarouselOrder;

    static {
        // These items must exist before the instance below is built, because the constructor
        // appends BOTTOM_PERMANENT_ITEMS; static initializer order guarantees this.
        List<CarouselItem> bottomPermanentItems = new ArrayList<>(3);
        bottomPermanentItems.add(new DefaultCarouselItem(CarouselType.LOBBY));
        bottomPermanentItems.add(new DefaultCarouselItem(CarouselType.LIVE));
        bottomPermanentItems.add(new DefaultCarouselItem(CarouselType.BETSLIP));
        BOTTOM_PERMANENT_ITEMS = Collections.unmodifiableList(bottomPermanentItems);

        instance = new CarouselProvider();
    }

    public CarouselProvider() {
        // The returned flag records whether a main-bar order was already persisted; the defaults
        // are only saved when it was not.
        boolean isMainBarItemsSaved = mStorage.readMainBarItems();
        isCustomCarouselOrder = Prefs.isCustomCarouselOrder(BetdroidApplication.instance());

        List<CarouselItem> list = new ArrayList<>();
        list.add(new DefaultCarouselItem(CarouselType.SPORTS));
        list.add(new DefaultCarouselItem(CarouselType.PROMOTIONS));
        list.add(new DefaultCarouselItem(CarouselType.TODAY));
        list.add(new DefaultCarouselItem(CarouselType.SEARCH));
        list.add(new DefaultCarouselItem(CarouselType.FAVOURITES));
        for (int i = 0; i < list.size(); i++) {
            CarouselItem carouselItem = list.get(i);
            mStorage.add(i, carouselItem);
        }
        if (!isMainBarItemsSaved) {
            mStorage.save(isCustomCarouselOrder);
        }

        // The active item starts as whatever the storage returns for LOBBY.
        mActiveItem = mStorage.getItemByType(CarouselType.LOBBY);

        // The constructor appends directly to the list the storage returns, so the bottom bar
        // becomes LOBBY, LIVE, BETSLIP, EMPTY, EMPTY, with the two EMPTY placeholders in slots 3
        // and 4.
        List<CarouselItem> bottomNavigationItems = mStorage.getBottomNavigationItems();
        bottomNavigationItems.addAll(BOTTOM_PERMANENT_ITEMS);
        bottomNavigationItems.add(new DefaultCarouselItem(CarouselType.EMPTY));
        bottomNavigationItems.add(new DefaultCarouselItem(CarouselType.EMPTY));
        mStorage.readBottomBarItems();
        updateCarouselAndBottomItems();
        // Registering last means login events can only reach a fully built provider.
        Authorize.instance().addLoginListener(this);
    }

    public static CarouselProvider instance() {
        return instance;
    }

    public List<CarouselItem> getMainBarItems() {
        return mStorage.getMainBarItems();
    }

    public CarouselItem getItemByType(CarouselType type) {
        return mStorage.getItemByType(type);
    }

    public void updateCarouselAndBottomItems() {
        AppConfig config = AppConfig.instance();
        // Each index is computed before the call, so PROMOTIONS goes to TODAY's current position.
        // LIVE_CASINO then takes SEARCH's position, and VIRTUAL_TENNIS takes SEARCH's position
        // after that insertion, so when both are added the order is LIVE_CASINO, VIRTUAL_TENNIS,
        // SEARCH.
        updateSingleItem(CarouselType.PROMOTIONS, config.getFeaturesConfig().isEnableMyPromotions(), mStorage.indexOf(CarouselType.TODAY));
        updateSingleItem(CarouselType.LIVE_CASINO, InitializeManager.isLiveCasinoAccessible(), mStorage.indexOf(CarouselType.SEARCH));
        updateSingleItem(CarouselType.VIRTUAL_TENNIS, InitializeManager.isVirtualTennisAccessible(), mStorage.indexOf(CarouselType.SEARCH));

        // Replays the last bottom-bar list so feature changes also refresh slots 3 and 4.
        if (!mLastAdditionalBottomItems.isEmpty()) {
            setBottomNavigationItems(mLastAdditionalBottomItems);
        }
    }

    public void updateItemsWithNewOrder(List<CarouselItem> items) {
        // The first manual reorder permanently flips the persisted custom-order preference before
        // the new order is saved.
        if (!isCustomCarouselOrder) {
            Prefs.setCustomCarouselOrder(BetdroidApplication.instance(), true);
            isCustomCarouselOrder = true;
        }
        mStorage.setMainBarItems(items);
        mStorage.save(isCustomCarouselOrder);
        dispatchMainBarListChanged();
    }

    /**
     * Wraps the type in a fresh DefaultCarouselItem. A false condition removes every item of that
     * type, and a true one inserts the item only when its type is absent.
     */
    public void updateSingleItem(CarouselType carouselType, boolean updateCondition, int index) {
        updateSingleItem(new DefaultCarouselItem(carouselType), updateCondition, index);
    }

    private void updateSingleItem(CarouselItem carouselItem, boolean updateCondition, int index) {
        if (isLockedState) {
            return;
        }
        boolean wasChanged = false;
        //TODO Temp for Live Casino has the same index as Search,
        // should be changed for better understanding of the algorithm
        if (!updateCondition) {
            // Counts as a change even when nothing of this type was present, so listeners are
            // notified on every disabled call.
            mStorage.removeMainBarItem(carouselItem.getType());
            wasChanged = true;
        } else {
            if (!mStorage.contains(carouselItem.getType())) {
                mStorage.add(index, carouselItem);
                wasChanged = true;
            }
        }

        if (wasChanged) {
            dispatchMainBarListChanged();
        }
    }

    public void updateCasinoItem(boolean updateCondition) {
        if (isLockedState) {
            return;
        }
        boolean wasChanged = false;
        if (!updateCondition) {
            mStorage.removeMainBarItem(CarouselType.CASINO);
            wasChanged = true;
        } else if (!mStorage.contains(CarouselType.CASINO)) {
            // CASINO goes just after the first top-sport item. For example, with TODAY at 2 and
            // top sports at 3 and 4, CASINO lands at 4. With no top sports it takes TODAY's own
            // position, ahead of TODAY.
            int index = mStorage.indexOf(CarouselType.TOP_SPORT);
            if (index == -1) {
                index = mStorage.indexOf(CarouselType.TODAY);
            } else {
                index = index + 1;
            }
            mStorage.add(index, new DefaultCarouselItem(CarouselType.CASINO));
            wasChanged = true;
        }

        if (wasChanged) {
            dispatchMainBarListChanged();
        }
    }

    public void updateTopSports(List<Sport> sports) {
        if (isLockedState) {
            return;
        }
        // Caps the count at four, so six sports become four; subList is a view of the caller's
        // list.
        int topSportsCount = TOP_SPORTS_MAX_COUNT >= sports.size() ? sports.size() : TOP_SPORTS_MAX_COUNT;
        sports = sports.subList(0, topSportsCount);
        // Top-sport items are inserted directly after TODAY.
        int index = mStorage.indexOf(CarouselType.TODAY) + 1;
        List<CarouselItem> items = new ArrayList<>();
        for (Sport sport : sports) {
            items.add(new TopSportCarouselItem(sport));
        }
        if (items.size() > 0) {
            mTopSportItem = items.get(0);
        }

        // If the first main-bar item is a top sport missing from the new set, the last new item is
        // dropped and that item is appended, so it survives and the count stays at most four. The
        // list must not be empty here, or get(0) throws.
        final CarouselItem markBarCarouselItem = mStorage.getMainBarItems().get(0);
        if (markBarCarouselItem.getType() == CarouselType.TOP_SPORT) {
            boolean isPresent = false;
            for (CarouselItem item : items) {
                if (item.equals(markBarCarouselItem)) {
                    isPresent = true;
                    break;
                }
            }
            if (!isPresent) {
                if (!items.isEmpty()) {
                    items.remove(items.size() - 1);
                }
                items.add(markBarCarouselItem);
            }
        }

        // An active top sport missing from the new set replaces the first new item and is put at
        // the front, so the screen being shown keeps its carousel entry.
        if (mActiveItem.getType() == CarouselType.TOP_SPORT) {
            boolean isPresent = false;
            for (CarouselItem item : items) {
                if (item.equals(mActiveItem)) {
                    isPresent = true;
                    break;
                }
            }
            if (!isPresent) {
                if (!items.isEmpty()) {
                    items.remove(0);
                }
                items.add(0, mActiveItem);
            }
        }

        // These flags are read before the old top sports are removed, because removal changes what
        // getSavedItems reports.
        boolean wasTopSportItemPresent = !mStorage.getSavedItems(CarouselType.TOP_SPORT).isEmpty();
        boolean wasCasinoItemPresent = !mStorage.getSavedItems(CarouselType.CASINO).isEmpty();
        mStorage.removeMainBarItem(CarouselType.TOP_SPORT);
        mStorage.addItemsOfType(items, CarouselType.TOP_SPORT, index);
        // Parsed as (both were present) or (CASINO absent). In that case the existing CASINO
        // position is kept, and only the save, active-item rebinding and dispatch run.
        if (wasTopSportItemPresent && wasCasinoItemPresent || mStorage.indexOf(CarouselType.CASINO) == -1) {
            mStorage.save(isCustomCarouselOrder);
            if (mActiveItem.getType() == CarouselType.TOP_SPORT) {
                // Points the active item at the instance now held in storage with the same sport
                // id, so later equality and lookup checks match; getTopSportItem returns null when
                // no such item is found.
                mActiveItem = getTopSportItem(((TopSportCarouselItem) mActiveItem).getSportId());
            }
            dispatchMainBarListChanged();
            return;
        }

        // Otherwise CASINO is taken out and put back after the first top sport, or at TODAY's
        // position when there is none. forceAdd is used for this reinsertion.
        mStorage.removeMainBarItem(CarouselType.CASINO);
        int topSportIndex = mStorage.indexOf(CarouselType.TOP_SPORT);
        if (topSportIndex != -1) {
            mStorage.forceAdd(topSportIndex + 1, new DefaultCarouselItem(CarouselType.CASINO));
        } else {
            mStorage.forceAdd(mStorage.indexOf(CarouselType.TODAY), new DefaultCarouselItem(CarouselType.CASINO));
        }

        mStorage.save(isCustomCarouselOrder);
        if (mActiveItem.getType() == CarouselType.TOP_SPORT) {
            mActiveItem = getTopSportItem(((TopSportCarouselItem) mActiveItem).getSportId());
        }
        dispatchMainBarListChanged();
    }

    public void updateTournaments(List<TournamentData> tournaments) {
        if (isLockedState) {
            return;
        }
        List<TournamentData> tournamentsToDisplay = new ArrayList<>();
        for (TournamentData tournamentData : tournaments) {
            // Only tournaments flagged for the breadcrumb become carousel items. With none
            // flagged, every tournament item is still removed, saved and dispatched.
            if (tournamentData.isShowInBreadcrumb()) {
                tournamentsToDisplay.add(tournamentData);
            }
        }
        mStorage.removeMainBarItem(CarouselType.TOURNAMENT);

        // Tournament items are inserted right after SPORTS.
        int index = mStorage.indexOf(CarouselType.SPORTS) + 1;
        List<CarouselItem> items = new ArrayList<>();
        for (TournamentData tournament : tournamentsToDisplay) {
            items.add(new TournamentCarouselItem(tournament));
        }
        mStorage.addItemsOfType(items, CarouselType.TOURNAMENT, index);
        mStorage.save(isCustomCarouselOrder);
        dispatchMainBarListChanged();
    }

    @Nullable
    public CarouselItem getTopSport() {
        return mTopSportItem;
    }

    /**
     * Linear scan of the main bar; returns the first top sport with this id, or null.
     */
    public TopSportCarouselItem getTopSportItem(long sportId) {
        for (CarouselItem item : mStorage.getMainBarItems()) {
            if (item.getType() == CarouselType.TOP_SPORT) {
                TopSportCarouselItem topSportItem = (TopSportCarouselItem) item;
                if (topSportItem.getSportId() == sportId) {
                    return topSportItem;
                }
            }
        }
        return null;
    }

    public TournamentCarouselItem getTournamentItem(String tournamentKey) {
        for (CarouselItem item : mStorage.getMainBarItems()) {
            if (item.getType() == CarouselType.TOURNAMENT) {
                TournamentCarouselItem tournamentCarouselItem = (TournamentCarouselItem) item;
                // Keys are compared through StringHelper.isEqualsIgnoreCase; the first match wins,
                // and null means none.
                if (StringHelper.isEqualsIgnoreCase(tournamentCarouselItem.getTournamentKey(), tournamentKey)) {
                    return tournamentCarouselItem;
                }
            }
        }
        return null;
    }

    public boolean hasTopSport(long topSportId) {
        return getTopSportItem(topSportId) != null;
    }

    public boolean hasTournament(String tournamentKey) {
        return getTournamentItem(tournamentKey) != null;
    }

    /**
     * Searches getAll rather than only the main bar and returns the first match's description, or
     * null when no item has this type.
     */
    public ContentDescription getContentDescription(CarouselType carouselType) {
        ContentDescription index = null;
        List<CarouselItem> items = mStorage.getAll();
        for (CarouselItem item : items) {
            if (item.getType() == carouselType) {
                index = item.getContentDescription();
                break;
            }
        }
        return index;
    }

    public void setActiveCarouselType(CarouselType carouselType) {
        setActiveCarouselItem(getItemByType(carouselType));
    }

    /**
     * A null item, for example from a type the storage does not hold, is ignored with no
     * notification or tracking. Otherwise listeners are notified and the page change is tracked
     * even if the item is unchanged.
     */
    public void setActiveCarouselItem(@Nullable CarouselItem carouselItem) {
        if (carouselItem == null) {
            return;
        }
        mActiveItem = carouselItem;
        for (OnChangeListener listener : mListeners) {
            listener.onCurrentCarouselItemChanged(mActiveItem);
        }
        Tracker.handlePageChangedOnHomeActivity(AppHelper.getInstance().getCurrentActivity());
    }

    public void setLockedState(boolean isLockedState) {
        this.isLockedState = isLockedState;
    }

    @Nullable
    public CarouselItem getActiveCarouselItem() {
        return mActiveItem;
    }

    public List<CarouselItem> getBottomNavigationItems() {
        return mStorage.getBottomNavigationItems();
    }

    public void setBottomNavigationItems(List<CarouselItem> additionalItems) {
        mLastAdditionalBottomItems = additionalItems;
        List<CarouselItem> bottomItems = mStorage.getBottomNavigationItems();
        // Counts the free additional slots left. Each accepted item goes to slot 5 -
        // currentFillIndex, so the first goes to slot 3 and the second to slot 4, and the loop
        // stops after two.
        int currentFillIndex = BOTTOM_ADDITIONAL_ITEMS_COUNT;

        boolean isCasinoEnabled = BetdroidApplication.instance().getCasinoController().isEnabled();
        if (!additionalItems.isEmpty()) {
            Iterator<CarouselItem> iterator = additionalItems.iterator();
            while (currentFillIndex > 0 && iterator.hasNext()) {
                CarouselItem item = iterator.next();
                CarouselType type = item.getType();
                if (type == CarouselType.SLIDER_GAME) {
                    SliderGameAvailabilityImpl availability = new SliderGameAvailabilityImpl();
                    int gameId = ((SliderGameItem) item).getGameId();
                    // Slider games are skipped when they cannot be played or are disabled in
                    // config, either overall or for this game id. For a logged-in user they are
                    // also skipped when not available.
                    if (!availability.hasPossibilityToPlay() || !availability.isEnabledInConfig() || !availability.isGameEnabledInConfig(gameId)) {
                        continue;
                    }
                    if (Authorize.instance().isLoggedIn() && !availability.isAvailable()) {
                        continue;
                    }
                }

                // Casino-type items are skipped while the casino controller is disabled.
                boolean isCasino = type == CarouselType.CASINO || type == CarouselType.CUSTOM_CASINO_GAME || type == CarouselType.LIVE_CASINO;
                if (!isCasinoEnabled && isCasino) {
                    continue;
                }

                bottomItems.set(BOTTOM_BAR_ITEMS_COUNT - currentFillIndex, item);
                currentFillIndex--;
            }
        }

        // Fallbacks. If none were accepted (2), slot 3 gets the top sport and slot 4 gets SPORTS.
        // If one was accepted (1), it moves from slot 3 to slot 4 and the top sport takes slot 3,
        // giving LOBBY, LIVE, BETSLIP, topSport, X. If both were accepted (0), nothing changes.
        // The top sport may be null.
        switch (currentFillIndex) {
            case 2: {
                bottomItems.set(BOTTOM_BAR_ITEMS_COUNT - currentFillIndex, getTopSport());
                bottomItems.set(4, mStorage.getItemByType(CarouselType.SPORTS));
                break;
            }
            case 1: {
                // Slot 3 holds the single accepted item at this point, whatever its type.
                CarouselItem sports = mStorage.getBottomNavigationItems().get(3);
                bottomItems.set(3, getTopSport());
                bottomItems.set(4, sports);
                break;
            }
        }

        mStorage.saveAdditionalBottomItems();
        dispatchBottomBarListChanged();
    }

    /**
     * Re-runs the filters against the stored list, for example after login state or config
     * changes.
     */
    public void checkBottomItemsAvailability() {
        setBottomNavigationItems(mLastAdditionalBottomItems);
    }

    private void requestBottomBarItems() {
        // The fetch runs in doInBackground and the result is applied in onPostExecute, so a later
        // request can finish first and its result may be replaced by an earlier one.
        new AsyncTaskCoroutine<Void, List<CarouselItem>>() {
            @Override
            protected List<CarouselItem> doInBackground(Void... voids) {
                return PosManager.instance().getBottomBarItems();
            }

            @Override
            protected void onPostExecute(List<CarouselItem> result) {
                setBottomNavigationItems(result);
            }
        }.execute((Void) null);
    }

    @Override
    public void receiveLoginMessage() {
        requestBottomBarItems();
    }

    @Override
    public void receiveLogoutMessage() {
        requestBottomBarItems();
    }

    /**
     * A failed login leaves the bottom bar unchanged.
     */
    @Override
    public void receiveLoginFailMessage() {
    }

    public void registerOnChangeListener(OnChangeListener onChangeListener) {
        // No duplicate check: registering twice notifies twice, and each unregister removes one
        // occurrence.
        mListeners.add(onChangeListener);
    }

    public void unregisterOnChangeListener(OnChangeListener onChangeListener) {
        mListeners.remove(onChangeListener);
    }

    private void dispatchMainBarListChanged() {
        for (OnChangeListener listener : mListeners) {
            // Every listener receives the storage's main-bar list as returned at dispatch time.
            listener.onItemsChanged(mStorage.getMainBarItems());
        }
    }

    private void dispatchBottomBarListChanged() {
        for (OnChangeListener listener : mListeners) {
            listener.onBottomItemsChanged(mStorage.getBottomNavigationItems());
        }
    }

    public boolean hasRegisterListener(OnChangeListener listener) {
        if (mListeners != null) {
            return mListeners.contains(listener);
        } else {
            return false;
        }
    }

    /**
     * Callbacks for main-bar list changes, active-item changes and bottom-bar list changes, each
     * called for every registered listener.
     */
    public interface OnChangeListener {
        void onItemsChanged(List<CarouselItem> items);

        void onCurrentCarouselItemChanged(CarouselItem activeEventType);

        void onBottomItemsChanged(List<CarouselItem> items);
    }
}
