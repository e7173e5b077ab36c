/*
 * Walks the home shell in one test. The bottom bar and the carousel fill from CarouselProvider.
 * The menu key opens the app menu and back closes it. Logging in from the menu shows
 * LoginFragment, which back dismisses to reveal the web view again. Back in carousel edit mode
 * only leaves edit mode.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.wrapper_bwines.host.HomeHost;
import com.dalmenia.wrapper_bwines.host.PageShadow;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class HomeShellTest {

    @Test
    public void bottomBarCarouselMenuAndApplicationFragmentWithBack() {
        HomeActivitySWBwines home = HomeHost.start().get();

        ViewGroup bar = home.findViewById(R.id.bottom_nav_bar);
        // Each poll idles the main looper so posted layout work runs before checking whether the
        // bar is shown.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return bar.isShown();
        });
        // One child view per bottom navigation item.
        assertEquals(CarouselProvider.instance().getBottomNavigationItems().size(), bar.getChildCount());
        ViewGroup carousel = home.findViewById(R.id.carousel_container);
        // the casino item comes last, once its region check has passed
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The carousel's children are the main bar items plus the edit button.
            return CarouselProvider.instance().getMainBarItems().size() + 1 == carousel.getChildCount();
        });
        assertEquals(CarouselProvider.instance().getMainBarItems().size() + 1, carousel.getChildCount()); // + edit button

        HomeHost.key(home, KeyEvent.KEYCODE_MENU);
        assertTrue(home.isMenuShowing());
        assertTrue(home.findViewById(R.id.app_menu_fragment).isShown());
        home.onBackPressed();
        // Idling lets the menu finish closing before isMenuShowing is read.
        HomeHost.idle();
        assertFalse(home.isMenuShowing());

        HomeHost.key(home, KeyEvent.KEYCODE_MENU);
        // The login entry is found in the menu by its label text.
        HomeHost.tap(home.findViewById(R.id.app_menu_fragment), home.getString(R.string.app_menu_login));
        TestBackend.awaitAsTimePasses(() -> !home.isMenuShowing() && home.getHomeFManager().getCurrentVisibleFragment() != null);
        // The visible entry wraps the fragment; getInstance returns the fragment itself.
        Fragment login = home.getHomeFManager().getCurrentVisibleFragment().getInstance();
        assertTrue(login instanceof LoginFragment);
        TestBackend.awaitAsTimePasses(() -> login.getView() != null && login.getView().isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the slide-in ends; back is ignored during it
        home.onBackPressed();
        TestBackend.awaitAsTimePasses(() -> login.getView() == null || !login.getView().isShown());
        // Passes when no fragment is visible or the visible one is not the login fragment.
        assertFalse(home.getHomeFManager().getCurrentVisibleFragment() != null
                && home.getHomeFManager().getCurrentVisibleFragment().getInstance() == login);
        assertTrue(home.webContainer.getWebView().isShown());

        // Back in the carousel's edit mode leaves the edit mode (the app stays).
        home.getCarouselController().enableEditMode();
        home.onBackPressed();
        assertFalse(home.getCarouselController().isEditMode());
    }
}
