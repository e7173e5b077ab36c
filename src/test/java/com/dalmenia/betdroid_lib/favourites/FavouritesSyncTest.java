package com.dalmenia.betdroid_lib.favourites;

import static org.junit.Assert.assertEquals;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesSyncTest {

    /** Logged in, the star is kept only once the account API took the list (else it is undone, no popup). */
    @Test
    public void loggedInStarIsSyncedToTheAccount() throws Exception {
        try (HomeScreen home = HomeScreen.openLoggedIn("alice", "Secret-1")) {
            home.tapInFirstCardOptions(R.id.event_popup_star_participant_1);
            home.waitFor(() -> home.activity.findViewById(R.id.favourites_title) != null);
            assertEquals(1, UserFavourites.getListCopy().stream().filter(UFSportsListMember::isExist).count());
        }
    }
}
