package com.dalmenia.betdroid_lib.favourites;

import android.view.View;
import android.widget.ProgressBar;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.search.Participant;
import com.dalmenia.betdroid_lib.search.SearchManager;
import com.dalmenia.betdroid_lib.ui.view.FavouriteIconView;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.common_lib.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's favourite leagues and players/teams. The list is kept in prefs ("favourites_list":
 * favourite strings joined by ';') and, while logged in, every change is posted to the account.
 * It always holds MAX_FAVOURITES cells, the valid ones first and empty ones after them.
 */
public class UserFavourites {

    private static final String TAG = "UserFavourites";

    public static final int MAX_FAVOURITES = 20;

    private static final String SEPARATOR = ";";

    public interface FavouritesListener {

        void onFavoriteAddingRequestFinished(Favourite favourite, boolean success);

        void onFavoriteRemovingRequestFinished(Favourite favourite, boolean success);

        void onFavouritesListChanged();
    }

    public static class SimpleFavouritesListener implements FavouritesListener {

        @Override
        public void onFavoriteAddingRequestFinished(Favourite favourite, boolean success) {
        }

        @Override
        public void onFavoriteRemovingRequestFinished(Favourite favourite, boolean success) {
        }

        @Override
        public void onFavouritesListChanged() {
        }
    }

    /**
     * What a star (or its container) toggles, kept as the view's tag.
     */
    private static class StarState {
        final Favourite favourite;
        final FavouriteIconView star;
        final ProgressBar progress;

        StarState(Favourite favourite, FavouriteIconView star, ProgressBar progress) {
            this.favourite = favourite;
            this.star = star;
            this.progress = progress;
        }
    }

    private static UFArrayList sList;
    /**
     * Favourites whose add/remove is being posted to the account.
     */
    private static final List<Favourite> sPending = new ArrayList<>();
    private static final List<FavouritesListener> sListeners = new ArrayList<>();

    private static final View.OnClickListener sStarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            StarState state = (StarState) view.getTag();
            toggle(state.favourite);
            setStarState(state.favourite, state.star, state.progress);
        }
    };

    public static void registerListener(FavouritesListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterListener(FavouritesListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Shows whether the favourite is in the list (or a progress while its change is posted) and
     * makes the star toggle it through {@link #getOnClickListener()}.
     */
    public static void setStarState(Favourite favourite, FavouriteIconView star, ProgressBar progress) {
        boolean pending = sPending.contains(favourite);
        star.setTag(new StarState(favourite, star, progress));
        star.setChecked(getList().hasEquals(favourite));
        star.setVisibility(pending ? View.INVISIBLE : View.VISIBLE);
        progress.setVisibility(pending ? View.VISIBLE : View.GONE);
    }

    /**
     * One listener for every star; the star's tag, set by setStarState, says what it toggles.
     */
    public static View.OnClickListener getOnClickListener() {
        return sStarClickListener;
    }

    /**
     * Binds the star of a player/team; a tap on the star or on its container toggles it.
     */
    public static void setupFavouriteForParticipant(Participant participant, ProgressBar progress, FavouriteIconView star,
                                                    View container, long sportId) {
        Favourite favourite = new Favourite(sportId, participant);
        setStarState(favourite, star, progress);
        container.setTag(star.getTag());
        star.setOnClickListener(sStarClickListener);
        container.setOnClickListener(sStarClickListener);
    }

    public static boolean isParticipantInFavourites(long sportId, Participant participant) {
        return getList().hasEquals(new Favourite(sportId, participant));
    }

    public static boolean hasLiveFavourite() {
        for (UFSportsListMember member : getList()) {
            if (member.isExist() && member.isLive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return copies of all cells, empty ones included
     */
    public static List<UFSportsListMember> getListCopy() {
        return getList().getCopy();
    }

    /**
     * Takes over the list shown on the favourites page (with its event counts and live state).
     */
    public static synchronized void setList(List<UFSportsListMember> list) {
        UFArrayList newList = new UFArrayList();
        for (UFSportsListMember member : list) {
            if (member.isExist() && newList.size() < MAX_FAVOURITES) {
                newList.add(member);
            }
        }
        fillEmptyCells(newList);
        sList = newList;
    }

    /**
     * Asks the search backend for the event count, live state, region and sport name of each valid
     * favourite in the list and writes them into it. Runs on a worker thread.
     */
    public static void fillWIthOverview(List<UFSportsListMember> list) {
        StringBuilder ids = new StringBuilder();
        for (UFSportsListMember member : list) {
            if (member.isExist()) {
                if (ids.length() > 0) {
                    ids.append(SEPARATOR);
                }
                ids.append(member.getFavouriteString());
            }
        }
        if (ids.length() == 0) {
            return;
        }

        Map<String, Favourite.Overview> overviews = SearchManager.instance().getFavouritesOverview(ids.toString());
        if (overviews == null) {
            return;
        }
        for (UFSportsListMember member : list) {
            Favourite.Overview overview = member.isExist() ? overviews.get(member.getFavouriteString()) : null;
            if (overview == null) {
                continue;
            }
            member.setNumEvents(overview.eventsCount != null ? overview.eventsCount : 0);
            member.setLive(Boolean.TRUE.equals(overview.isLive));
            member.setLocation(overview.regionName);
            member.setSportName(overview.sportName);
        }
    }

    /**
     * Writes the list to prefs.
     */
    public static synchronized void updatePreferences() {
        if (sList == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (UFSportsListMember member : sList) {
            if (member.isExist()) {
                if (ids.length() > 0) {
                    ids.append(SEPARATOR);
                }
                ids.append(member.getFavouriteString());
            }
        }
        Prefs.setFavouritesList(ids.toString());
    }

    private static synchronized UFArrayList getList() {
        if (sList == null) {
            sList = new UFArrayList();
            String stored = Prefs.getFavouritesList();
            if (stored != null && stored.length() > 0) {
                for (String entry : stored.split(SEPARATOR)) {
                    Favourite favourite = parseFavourite(entry);
                    if (favourite != null && sList.size() < MAX_FAVOURITES) {
                        sList.add(favourite);
                    }
                }
            }
            fillEmptyCells(sList);
        }
        return sList;
    }

    /**
     * Reads one favourite string ("L,2,4,46,Cup"); the name may contain commas.
     */
    private static Favourite parseFavourite(String entry) {
        String[] parts = entry.split(",", 5);
        if (parts.length < 5) {
            return null;
        }
        try {
            Favourite favourite = new Favourite();
            favourite.setType(parts[0]);
            favourite.setLanguageID(Integer.parseInt(parts[1]));
            favourite.setSportID(Long.parseLong(parts[2]));
            favourite.setLeagueID(Integer.parseInt(parts[3]));
            favourite.setName(parts[4]);
            return favourite.isExist() ? favourite : null;
        } catch (NumberFormatException e) {
            Logger.e(TAG, "Wrong favourite: " + entry);
            return null;
        }
    }

    private static void fillEmptyCells(UFArrayList list) {
        while (list.size() < MAX_FAVOURITES) {
            list.add(new Favourite());
        }
    }

    private static void toggle(final Favourite favourite) {
        if (sPending.contains(favourite)) {
            return;
        }
        Prefs.markUserTriedFavorites();
        final boolean adding = !getList().hasEquals(favourite);
        if (!change(favourite, adding)) {
            // No free cell left
            dispatchRequestFinished(favourite, adding, false);
            return;
        }
        if (!Authorize.instance().isLoggedIn()) {
            dispatchRequestFinished(favourite, adding, true);
            return;
        }

        final UFSportsListMember[] members = new UFSportsListMember[getList().getValidNumItems()];
        for (int i = 0; i < members.length; i++) {
            members[i] = getList().getValidItem(i);
        }
        sPending.add(favourite);
        dispatchListChanged();
        new AsyncTaskCoroutine<Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return PosManager.instance().postFavourites(members);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                sPending.remove(favourite);
                if (!success) {
                    // The account did not take it: undo the change
                    change(favourite, !adding);
                }
                dispatchRequestFinished(favourite, adding, success);
            }
        }.execute();
    }

    /**
     * Adds the favourite into the first free cell, or removes it and appends an empty cell.
     *
     * @return false when there is no free cell to add it to
     */
    private static boolean change(Favourite favourite, boolean add) {
        UFArrayList list = getList();
        if (add) {
            UFSportsListMember cell = list.getFreeCell();
            if (cell == null) {
                return false;
            }
            cell.setType(favourite.getType());
            cell.setName(favourite.getName());
            cell.setLanguageID(favourite.getLanguageID());
            cell.setSportID(favourite.getSportID());
            cell.setLeagueID(favourite.getLeagueID());
            cell.setNumEvents(0);
            cell.setLive(false);
        } else {
            list.remove(list.getItemEquals(favourite));
            list.add(new Favourite());
        }
        return true;
    }

    private static void dispatchRequestFinished(Favourite favourite, boolean adding, boolean success) {
        for (FavouritesListener listener : new ArrayList<>(sListeners)) {
            if (adding) {
                listener.onFavoriteAddingRequestFinished(favourite, success);
            } else {
                listener.onFavoriteRemovingRequestFinished(favourite, success);
            }
        }
        dispatchListChanged();
    }

    private static void dispatchListChanged() {
        for (FavouritesListener listener : new ArrayList<>(sListeners)) {
            listener.onFavouritesListChanged();
        }
    }
}
