/*
 * Checks how SliderGameManager chooses the current game type as the offered types change, and that
 * openGame refuses a player without an auth token or screen name. The manager is driven only
 * through static calls, so each step of the first test depends on the calls before it. openGame's
 * answers reach the callback through the main looper, which the waits run until a result arrives.
 */
package com.dalmenia.slidergamelib;

import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SliderGameManagerTest {

    @Test
    public void thePickedGameStaysWhileOfferedElseTheDefaultElseTheFirst() {
        // Default 1 is offered, so it becomes the current type.
        SliderGameManager.updateGameTypes(new int[]{3, 1, 2}, 1);
        assertEquals(1, SliderGameManager.getCurrentGameType());
        // Neither the current 1 nor the default 1 is offered any more, so the first offered type,
        // 3, is taken.
        SliderGameManager.updateGameTypes(new int[]{3, 2}, 1);
        assertEquals(3, SliderGameManager.getCurrentGameType());
        // The user picks a game; the same games again (a config refresh, a slider login) keep it.
        SliderGameManager.setCurrentGameType(2);
        // The picked 2 is still offered, so it wins over the new default 3.
        SliderGameManager.updateGameTypes(new int[]{3, 2}, 3);
        assertEquals(2, SliderGameManager.getCurrentGameType());
        // A slider deep link's type is taken only when offered.
        SliderGameManager.selectGameType(1);
        assertEquals(2, SliderGameManager.getCurrentGameType());
        SliderGameManager.selectGameType(3);
        assertEquals(3, SliderGameManager.getCurrentGameType());
        // With no types offered at all, the current type falls to 0.
        SliderGameManager.updateGameTypes(null, 1);
        assertEquals(0, SliderGameManager.getCurrentGameType());
    }

    @Test
    public void openingAGameWithoutTokenOrScreenNameIsRefused() {
        List<String> results = new ArrayList<>();
        SliderGameManager.OpenGameCallback callback = new SliderGameManager.OpenGameCallback() {
            @Override
            public void onGameUrl(int gameType, String url) {
                results.add(url);
            }

            @Override
            public void onAuthTokenExpired() {
                results.add("token expired");
            }

            @Override
            public void onScreenNameMissed() {
                results.add("screen name missing");
            }

            @Override
            public void onError(String message) {
                results.add(message);
            }
        };
        SliderGameManager.login(player(null, "Ace"));
        SliderGameManager.openGame(1, callback);
        // Waits for the first callback result; the null token is reported as an expired token.
        TestBackend.await(() -> awaitOne(results));
        SliderGameManager.login(player("sso-1", ""));
        SliderGameManager.openGame(1, callback);
        // Both results are required, because awaitOne alone would already pass on the first result
        // in the list.
        TestBackend.await(() -> awaitOne(results) && results.size() == 2);
        assertEquals("token expired", results.get(0));
        assertEquals("screen name missing", results.get(1));
        // Ends this test's login so later tests do not start with this player logged in.
        SliderGameManager.logout();
    }

    private static SliderAuthorize player(String token, String screenName) {
        // A player offered only game type 1, with the manager's base URL at the test backend's
        // slidergames path.
        return new SliderAuthorize.Builder().authToken(token).screenName(screenName).language("en")
                .gameTypes(new int[]{1}).defaultGameType(1).baseUrl(TestBackend.url() + "/slidergames").build();
    }

    /** Runs the main looper (results are posted there); true once a result came. */
    private static boolean awaitOne(List<String> results) {
        // Results are posted to the main looper, so it has to run before the list can change.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return !results.isEmpty();
    }
}
