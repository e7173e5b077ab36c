/*
 * Deep-link navigation step that prepares the home screen's fragment stack and keeps an opaque
 * Parcelable description. perform requires a HomeActivity as the Context and sets flags on its
 * HomeFragmentManager from the brand's login requirement and the current login state.
 */
package com.dalmenia.betdroid_lib.deeplinking.navigation;

import android.content.Context;
import android.os.Parcelable;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.TutorialFragment;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class BreadcrumbNavigationAction implements NavigationAction {

    /**
     * Carried through parceling as is; perform does not read it.
     */
    Parcelable contentDescription;

    @Override
    public void perform(Context context) {
        BetdroidApplication app = (BetdroidApplication) context.getApplicationContext();
        HomeActivity activity = (HomeActivity) context;
        HomeFragmentManager fm = activity.getHomeFManager();

        // App fragments are marked for removal when login is not required or the user is already
        // logged in.
        fm.setNeedToRemoveAppFragments(!app.getBrandConfig().isLoginRequired() || Authorize.instance().isLoggedIn());
        // On the tutorial screen the stack is cleared right away, keeping only the current
        // fragment, and the pending removal is cancelled since nothing is left to remove.
        if ((activity.getCurrentApplicationFragment() instanceof TutorialFragment)) {
            fm.clearAppFragmentsStackExceptCurrent();
            fm.setNeedToRemoveAppFragments(false);
        }
        // When the user is not logged in, the activity intent carries a flag asking for the app
        // fragments to be cleared after login.
        if (!Authorize.instance().isLoggedIn()) {
            activity.getIntent().putExtra("post_login_clear_app_fragments", true);
        }
    }

    /**
     * Parceling rebuilds the action through this no-argument constructor and then sets
     * contentDescription directly.
     */
    @ParcelConstructor
    public BreadcrumbNavigationAction() { }

    public BreadcrumbNavigationAction(Parcelable contentDescription) {
        this.contentDescription = contentDescription;
    }
}
