/*
 * Base activity that wraps the screen content in a left-side sliding app menu and keeps that menu
 * in step with login state, the slider game handle and full-screen mode. initializeUI builds the
 * SlidingMenuView and looks up the AppMenuFragment and the screen-lock overlay. After that, the
 * menu's open and close callbacks pause and resume refresh and drive the shared animation
 * listener. isAppMenuEnabled gates both toggle requests; it starts false and changes through
 * updateSlidingMenuState, which the slider and full-screen methods call. Cross-sale offers reach
 * the menu through a listener that onShowContent registers and onPause removes, so offers arrive
 * only between those two calls.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.CallSuper;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.UTAppState;
import com.dalmenia.betdroid_lib.initialize.loadtask.CrossSaleOfferObtainListener;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.pos.CrossSaleOfferData;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.fragment.AppMenuFragment;
import com.dalmenia.betdroid_lib.ui.view.SlidingMenuView;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.slidingmenu.lib.SlidingMenu;

public abstract class AbstractActivityWithAppMenu extends AbstractActivity implements SlidingMenu.OnClosedListener,//NOSONAR
        SlidingMenu.OnOpenedListener, SlidingMenu.OnOpenListener, SlidingMenu.OnCloseListener, MenuListener {
    /**
     * Gate checked by both toggleAppMenu overloads; while it is false, toggle requests are
     * ignored. It starts false, so the menu cannot be toggled until something calls
     * updateSlidingMenuState(true).
     */
    protected boolean isAppMenuEnabled = false;
    protected View.OnClickListener mOnBackPressedListener;
    private SlidingMenuView appMenu;
    private AppMenuFragment appMenuFragment;
    private View mLockerScreenView;
    /**
     * Set when a hide request finds the handle already collapsed while the counter is zero,
     * meaning it was collapsed outside changeSliderHandlerState. While it is set, show requests
     * leave the handle collapsed.
     */
    private boolean wasSliderHandlerCollapsedByUser;
    /**
     * Counts outstanding hide requests made through changeSliderHandlerState. The handle expands
     * again only when matching show requests bring it back to zero.
     */
    private int sliderHandlerCollapsedCounter = 0;

    /**
     * Each delivery replaces all offer items in the menu with the new offer and then redraws the
     * list. It uses appMenuFragment directly, so it expects initializeUI to have found the
     * fragment.
     */
    private CrossSaleOfferObtainListener mCrossSaleOfferListener = new CrossSaleOfferObtainListener() {
        @Override
        public void onDataLoaded(CrossSaleOfferData data) {
            appMenuFragment.clearSaleOfferItems();
            appMenuFragment.addCrossSaleOfferItem(data);
            appMenuFragment.updateItems();
        }
    };

    public void setOnBackPressedListener(View.OnClickListener onBackPressedListener) {
        this.mOnBackPressedListener = onBackPressedListener;
    }

    private void initializeContent() {
        appMenu = new SlidingMenuView(this);
        appMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        appMenu.setMode(SlidingMenu.LEFT);
        appMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        appMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_FULLSCREEN);

        appMenu.setShadowWidth(getPixelForDP(10.0f)); // it looks like sliding menu need size in pixels not dp
        appMenu.setBehindWidthInPercents();
        appMenu.setBehindScrollScale(0.15f);
        appMenu.setFadeDegree(0.75f);
        appMenu.setContent(R.layout.home_content);
        appMenu.setMenu(R.layout.app_menu_layout);

        appMenu.setOnClosedListener(this);
        appMenu.setOnOpenedListener(this);
        appMenu.setOnOpenListener(this);
        appMenu.setOnCloseListener(this);

        // Sliding follows the menu state, so swiping is disabled while the menu is closed and it
        // opens only through toggleAppMenu.
        appMenu.setSlidingEnabled(appMenu.isMenuShowing());
        // Looked up only after setContent and setMenu have inflated the layouts. findFragmentById
        // returns null if no fragment has that id, which the null checks in setMenuItemVisibility
        // and updateApplicationMenu allow for.
        appMenuFragment = (AppMenuFragment) getSupportFragmentManager().findFragmentById(R.id.app_menu_fragment);

        mLockerScreenView = appMenu.findViewById(R.id.screen_lock_view);
        ActivityHelper.initializeView(this, appMenu);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The login entry is shown only while the user is logged out. It is rechecked on every
        // fragment resume, so login changes made while the activity was in the background are
        // picked up.
        setMenuItemVisibility(AppMenuFragment.MenuType.LogIn, !isLoggedIn());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onShowContent, so a paused activity stops receiving offer
        // updates.
        PeriodicalUpdateTaskHelper.getInstance().removeCrossSaleOfferObtainListener(mCrossSaleOfferListener);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu with animation; only when the menu is closed does the
        // normal back handling run.
        if (isMenuShowing()) {
            appMenu.toggle(true);
        } else {
            super.onBackPressed();
        }
    }

    @CallSuper
    protected void initializeUI() {
        // Any exception while building the menu is only logged. appMenu may then stay null, in
        // which case isMenuShowing returns false.
        try {
            initializeContent();
        } catch (Exception e) {
            Logger.e("crashanalytics", "AbstractActivityWithAppmenu-IntilzeUI");
        }
    }

    @Override
    public void onSliderOpened(boolean isVideo) {
        super.onSliderOpened(isVideo);
        // The app menu is locked while the slider is open, and orientation is held until it
        // closes. Only video sliders report the opened event to tracking.
        updateSlidingMenuState(false);
        if (isVideo) {
            Tracker.handleSliderGameHandleOpened(SliderGameManager.getCurrentGameType());
        }
        Utility.lockOrientation(this);
    }

    @Override
    public void onSliderClosed() {
        super.onSliderClosed();
        // Reverses onSliderOpened: menu toggling is allowed again, the page view is tracked again
        // and orientation is released.
        updateSlidingMenuState(true);
        Tracker.handlePageChangedOnHomeActivity(this);
        Utility.unlockOrientation(this);
    }

    public void updateSlidingMenuState(boolean isEnabled) {
        this.isAppMenuEnabled = isEnabled;
    }

    @Override
    protected void handleLoginMessage() {
        super.handleLoginMessage();
        refresh();
    }

    @Override
    protected void handleLogoutMessage() {
        super.handleLogoutMessage();
        setMenuItemVisibility(AppMenuFragment.MenuType.LogIn, true);
        // Closes the menu without animation after logout; the call still passes through the
        // isAppMenuEnabled gate of toggleAppMenu.
        if (isMenuShowing()) {
            toggleAppMenu(false);
        }
        refresh();
    }

    @Override
    protected void handleLoginFailMessage() {
        super.handleLoginFailMessage();
        appMenuFragment.updateItems();
    }

    @Override
    public void onClosed() {
        // At the end of the close animation, sliding is switched off again so a closed menu can't
        // be swiped open, and the refresh stopped in onOpen restarts.
        UTAppState.getAppMenuAnimationListener().endAnimation();
        appMenu.setSlidingEnabled(false);
        refresh();
        getBetdroidApplication().getRTC().onClosed();
    }

    @Override
    public void onOpened() {
        UTAppState.getAppMenuAnimationListener().endAnimation();
    }

    @Override
    public void onOpen() {
        // When opening starts, content refresh pauses until onClosed restarts it.
        UTAppState.getAppMenuAnimationListener().beginAnimation();
        stopRefresh();
        getBetdroidApplication().getRTC().onOpen();
    }

    @Override
    public void onClose() {
        UTAppState.getAppMenuAnimationListener().beginAnimation();
    }

    public boolean isMenuShowing() {
        // False before initializeUI has built the menu, and also if building it failed.
        return appMenu != null && appMenu.isMenuShowing();
    }

    /*******************************
     * MenuListener implementation *
     *******************************/

    @Override
    public void toggleAppMenu(boolean animate) {
        // Requests are dropped while the menu is disabled, for example while a slider is open or
        // in full-screen mode.
        if (!isAppMenuEnabled) {
            return;
        }
        // Sliding is enabled when the menu opens and disabled when it closes, so swipe gestures
        // work only while the menu is open.
        appMenu.setSlidingEnabled(!appMenu.isMenuShowing());
        appMenu.toggle(animate);
    }

    @Override
    public void toggleAppMenu(final AppMenuFragment.MenuActionTask task, boolean animate) {
        if (!isAppMenuEnabled) {
            return;
        }
        appMenu.setSlidingEnabled(!appMenu.isMenuShowing());
        appMenu.toggle(animate);
        // The task is posted rather than run directly, so it executes on a later pass of the
        // handler's loop, after the toggle has started.
        getBetdroidApplication().getHandler().post(task);
    }

    public void showScreenLockView() {
        getBetdroidApplication().getRTC().onShowScreenLockView();

        // The overlay is the screen_lock_view found in initializeContent; hideScreenLockView
        // reverses this.
        BwinAnimationUtils.toAppearView(this, mLockerScreenView);
    }

    public void hideScreenLockView() {
        getBetdroidApplication().getRTC().onHideScreenLockView();

        BwinAnimationUtils.toDisappearView(this, mLockerScreenView);
    }

    public void setMenuItemVisibility(AppMenuFragment.MenuType menuItem, boolean isVisible) {
        if (appMenuFragment != null) {
            // Does nothing until the fragment is found; each change redraws the list at once.
            appMenuFragment.setMenuItemVisibility(menuItem, isVisible);
            appMenuFragment.updateItems();
        }
    }

    public void showMenuTooltip(final View menuItem) {
        Object contentObj = menuItem.getTag();
        // Only views tagged with a String show a tooltip; a missing tag or a tag of another type
        // does nothing.
        if (!(contentObj instanceof String)) {
            return;
        }
        try {
            // correction for status bar height

            int statusBarHeight = 0;
            // The height is looked up by name among the platform's dimensions. If it is absent,
            // the id is 0 and no correction is applied.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            int[] viewCoordinates = new int[2];
            menuItem.getLocationOnScreen(viewCoordinates);

            int itemWidth = menuItem.getWidth();
            int itemHeight = menuItem.getHeight();


            // Example: an item at screen position (300, 500) that is 100 wide and 80 high, with a
            // 24 px status bar, puts the toast at x 200, y 556. That is one item width to its left
            // and just below it.
            int xOffset = viewCoordinates[0] - itemWidth;
            int yOffset = viewCoordinates[1] + itemHeight - statusBarHeight;

            Toast toast = Toast.makeText(getApplicationContext(), contentObj.toString(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.LEFT, xOffset, yOffset);

            toast.show();
        } catch (Exception e) {
        }
    }

    public void fullScreenModeOn() {
        updateSlidingMenuState(false);
        // The menu is disabled first and then closed directly on appMenu, because toggleAppMenu
        // ignores requests once isAppMenuEnabled is false.
        if (appMenu.isMenuShowing()) {
            appMenu.toggle(false);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        updateSliderVisibility();
    }

    public void fullScreenModeOff() {
        updateSlidingMenuState(true);
        // A zero value with the FULLSCREEN mask clears only that flag and leaves the other window
        // flags as they are.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        updateSliderVisibility();
    }

    @Override
    public void changeSliderHandlerState(boolean hideHandler) {
        // When the handle is expanded, any earlier count or user flag is stale, so both are reset.
        if (!isSliderHandlerCollapsed()) {
            wasSliderHandlerCollapsedByUser = false;
            sliderHandlerCollapsedCounter = 0;
        }
        // Example: two hide calls collapse the handle once and leave the counter at 2. The first
        // show lowers it to 1 and keeps the handle hidden; the second lowers it to 0 and expands
        // it. A hide that finds the handle collapsed with the counter at 0 marks it as
        // user-collapsed, and later show calls then leave it alone.
        if (hideHandler) {
            if (!isSliderHandlerCollapsed()) {
                super.changeSliderHandlerState(true);
                ++sliderHandlerCollapsedCounter;
            } else if (sliderHandlerCollapsedCounter == 0) {
                wasSliderHandlerCollapsedByUser = true;
            } else {
                ++sliderHandlerCollapsedCounter;
            }
        } else if (isSliderHandlerCollapsed()) {
            if (!wasSliderHandlerCollapsedByUser) {
                --sliderHandlerCollapsedCounter;
                if (sliderHandlerCollapsedCounter == 0) {
                    super.changeSliderHandlerState(false);
                }
            }
        }
    }

    public void forceChangeSliderHandlerState(boolean hideHandler) {
        // A show request bypasses the counter: pending hides and the user flag are dropped and the
        // handle expands at once. A hide request goes through the counted path.
        if (!hideHandler) {
            wasSliderHandlerCollapsedByUser = false;
            sliderHandlerCollapsedCounter = 0;
            super.changeSliderHandlerState(false);
        } else {
            changeSliderHandlerState(true);
        }
    }

    public SlidingMenuView getAppMenu() {
        return appMenu;
    }

    @CallSuper
    public void onShowContent() {
        // Subclasses that override this must call super so offer updates keep arriving; onPause
        // removes the listener again.
        PeriodicalUpdateTaskHelper.getInstance().addCrossSaleOfferObtainListener(mCrossSaleOfferListener);
    }

    public void updateApplicationMenu() {
        if (appMenuFragment != null) {
            appMenuFragment.updateItems();
        }
    }
}
