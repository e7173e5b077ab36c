/*
 * Starts the home activity through HomeHost, logs in with the page's POST_LOGIN message and checks
 * the games slider. It checks two pages named by the game server, the panel's place above the
 * bottom bar, and a tap on its handle that asks for a screen name while none is set. After a
 * ScreenNameUpdated message, a tap must load the game's play URL with that name. Page loads are
 * recorded by PageShadow, whose urls list the final wait reads. Waits use awaitAsTimePasses so the
 * main looper's delayed work runs between checks.
 */
package com.dalmenia.betdroid_lib.slidergame;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.wrapper_bwines.host.HomeHost;
import com.dalmenia.wrapper_bwines.host.PageShadow;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class SliderGamesTest {

    private static final String POST_LOGIN = "{\"eventName\":\"POST_LOGIN\",\"parameters\":{\"userName\":\"alice\",\"password\":\"secret\","
            + "\"ssoToken\":\"sso-1\",\"sessionToken\":\"s-1\",\"userToken\":\"u-1\",\"nameIdentifier\":\"n-1\",\"accountId\":\"1001\","
            + "\"accountBalance\":\"25.50\",\"accountCurrency\":\"EUR\",\"countryCode\":\"AT\",\"screenName\":\"\"}}";

    @Test
    public void sliderShowsTheConfiguredGamesAndOpensOnceTheScreenNameIsSet() {
        HomeActivitySWBwines home = HomeHost.start().get();
        HomeHost.fromPage(home, POST_LOGIN);

        // Config offers types 1 and 2 in AT; the game server names them.
        ViewPager pager = home.findViewById(R.id.slider_pager);
        // The pager can show before the server's names arrive, so the wait also requires both
        // pages and the first page's text.
        TestBackend.awaitAsTimePasses(() -> pager.isShown() && pager.getChildCount() == 2
                && "Roulette".contentEquals(((TextView) pager.getChildAt(0)).getText()));
        assertEquals("Blackjack", ((TextView) pager.getChildAt(1)).getText().toString());
        // The panel sits above the bottom bar.
        int[] panel = new int[2];
        int[] bar = new int[2];
        pager.getLocationInWindow(panel);
        home.findViewById(R.id.bottom_nav_container).getLocationInWindow(bar);
        // The panel's bottom edge (its top y plus height) must not pass the bar's top. For
        // example, y 1500 with height 300 passes against a bar at 1800.
        assertTrue(panel[1] + pager.getHeight() <= bar[1]);

        // No screen name yet: the server refuses the game and the app asks for one.
        tap(home.findViewById(R.id.slider_handler));
        TestBackend.awaitAsTimePasses(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.screen_name_edit_text).isShown());
        // Cancel closes the prompt without a name, so the next tap can only succeed from the
        // page's ScreenNameUpdated message.
        dialog.findViewById(R.id.cancel_button).performClick();

        HomeHost.fromPage(home, "{\"eventName\":\"ScreenNameUpdated\",\"parameters\":{\"screenName\":\"Ace\"}}");
        tap(home.findViewById(R.id.slider_handler));
        // Only the newest recorded URL counts. It must be the play URL of game 1 carrying the name
        // the page sent.
        TestBackend.awaitAsTimePasses(() -> PageShadow.urls.get(PageShadow.urls.size() - 1).endsWith("/slidergames/games/1/play?lang=en&screenName=Ace"));
        assertTrue(home.isSliderGameOpened());
    }

    /**
     * Sends a down and an up 10 ms later at the view's origin through dispatchTouchEvent, so the
     * handle's own touch handling runs. It then idles through HomeHost so work posted by the tap
     * is done before the caller checks.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        HomeHost.idle();
    }
}
