/*
 * Deep-link navigation step for a carousel target that adjusts the home screen's fragment stack
 * before navigation. perform needs a HomeActivity as the Context, because it casts to it, and uses
 * the activity's own login check together with the brand configuration to decide whether app
 * fragments are removed now or after login.
 */
package com.dalmenia.betdroid_lib.deeplinking.navigation;

import android.content.Context;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.TutorialFragment;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class CarouselNavigationAction implements NavigationAction {

    /**
     * Set by the constructor or by parceling and carried with the action; perform does not read
     * it.
     */
    CarouselType carouselType;

    public CarouselNavigationAction(CarouselType carouselType) {
        this.carouselType = carouselType;
    }

    @Override
    public void perform(Context context) {
        BetdroidApplication app = (BetdroidApplication) context.getApplicationContext();
        HomeActivity activity = (HomeActivity) context;
        HomeFragmentManager fm = activity.getHomeFManager();

        // Removal of app fragments is requested when login is optional or the user is already
        // logged in.
        fm.setNeedToRemoveAppFragments(!app.getBrandConfig().isLoginRequired() || activity.isLoggedIn());
        // A tutorial on screen is cleared at once, keeping only the current fragment, and the
        // pending removal flag is reset.
        if ((activity.getCurrentApplicationFragment() instanceof TutorialFragment)) {
            fm.clearAppFragmentsStackExceptCurrent();
            fm.setNeedToRemoveAppFragments(false);
        }
        // Logged-out users get an intent flag asking for the app fragments to be cleared after
        // they log in.
        if (!activity.isLoggedIn()) {
            activity.getIntent().putExtra("post_login_clear_app_fragments", true);
        }
    }

    /**
     * Used by parceling, which creates the instance and then sets carouselType directly.
     */
    @ParcelConstructor
    public CarouselNavigationAction() {
    }
}
