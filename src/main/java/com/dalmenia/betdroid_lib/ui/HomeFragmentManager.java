/*
 * Routes the home screen between one content fragment, built from the last entry of a breadcrumb
 * of content descriptions, and a stack of application fragments laid over it. Content goes through
 * openContent, which replaces the fragment in a container added at the bottom of the lobby and
 * records the breadcrumb. Application fragments go through addApplicationFragment and
 * closeCurrentApplicationFragment, which drive FragmentsController transitions and get its opened
 * and closed callbacks back. While a transition animates, work waits in mPendingTasks and runs
 * when a transition ends or the fragments resume. Intent extras, login changes, disabled content
 * types and casino state all lead into these same open and close paths.
 */
package com.dalmenia.betdroid_lib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.data.loadtask.BreadcrumbPreloadTask;
import com.dalmenia.betdroid_lib.data.loadtask.PreloadTask;
import com.dalmenia.betdroid_lib.freebet.FreebetOverviewFragment;
import com.dalmenia.betdroid_lib.live_alerts.MyAlertsComponent;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.portal.Casino;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.dialog.Dialogs;
import com.dalmenia.betdroid_lib.ui.fragment.FragmentFactory;
import com.dalmenia.betdroid_lib.ui.fragment.InfoDialogFragment;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.fragment.MyAlertsFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.navigation.ApplicationFragmentStack;
import com.dalmenia.betdroid_lib.ui.navigation.ENPController;
import com.dalmenia.betdroid_lib.ui.navigation.FragmentsController;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.slidergamelib.SliderGameManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The fragments of the home screen. A content fragment (tag current_content_fragment) fills the
 * lobby below the carousel, behind the web lobby, and shows the last entry of the current
 * breadcrumb; application fragments (login, event details, my alerts, free bets...) slide in above
 * it and form a history that back unwinds. Dialog fragments go under the tag
 * current_dialog_fragment.
 */
public class HomeFragmentManager implements ENPController.OnItemClickListener, Casino.StateListener,
        FragmentsController.Listener {

    private static final String TAG = HomeFragmentManager.class.getSimpleName();
    private static final Logger.Type LOG_TYPE = Logger.Type.Navigation;
    private static final String CONTENT_TAG = "current_content_fragment";
    private static final String DIALOG_TAG = "current_dialog_fragment";
    /**
     * Argument keys under which putBreadCrumb stores the breadcrumb and its replace-all flag in a
     * fragment's arguments.
     */
    private static final String BREAD_CRUMB_DATA = "breadCrumbData";
    private static final String BREAD_CRUMB_REPLACE_ALL = "breadCrumbReplaceAll";

    private final HomeActivity mActivity;
    /**
     * Bound to the looper of the thread that builds this manager, and shared with
     * FragmentsController and the bet-search preload tasks.
     */
    private final Handler mHandler = new Handler();
    private final ViewGroup mContentContainer;
    private final FragmentsController mFragmentsController;
    /**
     * The open application fragments with the shown one on top; when it is empty the content
     * fragment is the visible screen.
     */
    private final ApplicationFragmentStack mAppFragmentStack = new ApplicationFragmentStack();
    /**
     * Work waiting for a transition to end or for the fragments to resume, such as a queued open
     * or close, or the onEndEnter of content opened before its view existed; runPendingTasks runs
     * it first in, first out.
     */
    private final List<Runnable> mPendingTasks = new ArrayList<>();
    /**
     * Filled by disableContent; a breadcrumb whose last entry has one of these types is never
     * opened.
     */
    private final Set<ContentDescriptionType> mDisabledContent = EnumSet.noneOf(ContentDescriptionType.class);
    /**
     * The breadcrumb of the content screen, root first; null until content first opens, and also
     * set by onStartEnterFragment for content screens.
     */
    private ContentDescription[] mContentDescriptions;
    /**
     * Null only before the first content opens; updateContentFragmentContainer reads null as
     * nothing shown yet.
     */
    private NavigableFragment mContentFragment;
    /**
     * The application fragment whose view lies under the shown one, removed once the new one has
     * opened.
     */
    private NavigableFragment mCoveredAppFragment;
    /**
     * Set by setNeedToRemoveAppFragments and reset by the next openApplicationFragmentsFromIntent,
     * which then closes the application fragments.
     */
    private boolean mNeedToRemoveAppFragments;
    private MyAlertsComponent mMyAlertsComponent;
    /**
     * Handed to each BreadcrumbPreloadTask; it takes no action on start or finish.
     */
    private final PreloadTask.PerformingTaskListener mPreloadListener = new PreloadTask.PerformingTaskListener() {
        @Override
        public void onStartTask() {
        }

        @Override
        public void onFinishTask() {
        }
    };

    public HomeFragmentManager(HomeActivity activity, ViewGroup lobby) {
        mActivity = activity;

        // The content container lies below the carousel and the breadcrumb panel while it shows,
        // underneath everything else of the lobby (the web lobby included); application fragments
        // slide in above, under the bottom bar.
        FrameLayout content = new FrameLayout(activity);
        // A generated id is needed because the transaction in openContent finds its container by
        // id.
        content.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.exp_nav_panel_container);
        lobby.addView(content, 0, params);
        mContentContainer = content;

        // This manager is the controller's listener, so the onFragmentOpened and onFragmentClosed
        // calls below come from its transitions.
        mFragmentsController = new FragmentsController(mHandler, activity, lobby, this);
    }

    // ---------------------------------------------------------------------------------------------
    // Activity lifecycle
    // ---------------------------------------------------------------------------------------------

    public void onResume() {
        // Whichever screen is visible, the top application fragment or else the content fragment,
        // gets the resume; RTC hears of it only once content exists.
        NavigableFragment current = getCurrentVisibleFragment();
        if (current != null) {
            current.onActivityResume();
        }
        if (mContentFragment != null) {
            mActivity.getBetdroidApplication().getRTC().onContentFragmentResume(mActivity);
        }
    }

    public void onPause() {
        NavigableFragment current = getCurrentVisibleFragment();
        if (current != null) {
            current.onActivityPause();
        }
        if (mContentFragment != null) {
            mActivity.getBetdroidApplication().getRTC().onContentFragmentPause(mActivity);
        }
    }

    public void onResumeFragments() {
        // Runs what was queued while the fragments were not resumed, including the onEndEnter of
        // content opened before its view existed.
        runPendingTasks();
    }

    /**
     * Shows the content: the breadcrumb saved last time, else the lobby.
     */
    public void updateContentFragmentContainer() {
        // Returns early so that repeated calls keep the current screen instead of reloading the
        // saved breadcrumb.
        if (mContentFragment != null) {
            return;
        }
        ContentDescription[] saved = ContentDescription.getSavedDescriptions(mActivity);
        // Only the last saved entry, the screen that would be shown, is checked. For example a
        // saved [lobby, football] with football's type disabled falls back to the lobby.
        if (saved != null && saved.length > 0 && !isDisabled(saved[saved.length - 1])) {
            openContent(saved, true);
        } else {
            openLobby();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Content
    // ---------------------------------------------------------------------------------------------

    /**
     * Opens the screen of a carousel or bottom bar entry.
     */
    public void onRequestEntity(CarouselItem item) {
        if (item == null) {
            return;
        }
        // Free bets, my alerts, the slider game and edit mode open their own screens or modes and
        // keep the current content; every other type replaces the content with the item's
        // description as a one-entry breadcrumb.
        switch (item.getType()) {
            case FREEBET_OVERVIEW:
                onMyFreebetsClick();
                return;
            case MY_ALERTS:
                onMyAlertsClick();
                return;
            case SLIDER_GAME:
                mActivity.openSliderGame();
                return;
            case EDIT:
                mActivity.getCarouselController().enableEditMode();
                return;
            case LIVE:
                // The live tab was found, so its hint is no longer needed.
                mActivity.getBetdroidApplication().getRTC().onLiveRequested();
                openContentOf(item);
                return;
            default:
                openContentOf(item);
        }
    }

    private void openContentOf(CarouselItem item) {
        // An item without a content description opens nothing and leaves any application fragments
        // open.
        ContentDescription description = item.getContentDescription();
        if (description != null) {
            // Application fragments close first so the new content is the visible screen.
            closeAllApplicationFragments();
            openContent(new ContentDescription[]{description}, true);
        }
    }

    public void openLivePage(Long sportId) {
        openLivePage(sportId, null, new int[0]);
    }

    public void openLivePage(Long sportId, Long regionId) {
        openLivePage(sportId, regionId, new int[0]);
    }

    /**
     * Opens the live list, narrowed to the sport and region when given.
     */
    public void openLivePage(Long sportId, Long regionId, int[] eventIds) {
        // Without a live entry in the carousel nothing opens and RTC is not told.
        ContentDescription live = CarouselProvider.instance().getContentDescription(CarouselType.LIVE);
        if (live == null) {
            return;
        }
        // A bet-search description is narrowed on a new instance built from it, so setSportId and
        // setRegionId are not called on the one the carousel returned; null ids are passed on as
        // given, and other description types open unfiltered.
        if (live instanceof ContentDescMS2BetSearch) {
            ContentDescMS2BetSearch filtered = new ContentDescMS2BetSearch((ContentDescMS2BetSearch) live);
            filtered.setSportId(sportId);
            filtered.setRegionId(regionId);
            live = filtered;
        }
        mActivity.getBetdroidApplication().getRTC().onLiveRequested();
        closeAllApplicationFragments();
        openContent(new ContentDescription[]{live}, true);
    }

    /**
     * The breadcrumb of the shown content, root first.
     */
    public ContentDescription[] peekContentStackDescription() {
        // Returns the field itself, which is null before any content has opened.
        return mContentDescriptions;
    }

    /**
     * Shows the breadcrumb of a content screen that is opening, with activeIndex selected.
     */
    public void onStartEnterFragment(ContentDescription[] descriptions, boolean isSwiped, boolean isContent, int activeIndex) {
        // Only content screens replace the recorded breadcrumb; an application screen just shows
        // its own breadcrumb in the panel.
        if (descriptions == null) {
            return;
        }
        if (isContent) {
            mContentDescriptions = descriptions;
        }
        mActivity.getENPController().show(ENPController.Mode.BREADCRUMB, descriptions, activeIndex);
    }

    public void replaceBreadCrumbFragment(ContentDescription[] descriptions, SlideDirection direction, boolean isReplaceAll) {
        // Goes through openContent, which shows the breadcrumb's last entry at once, without a
        // slide.
        openContent(descriptions, isReplaceAll);
    }

    public void disableContent(ContentDescriptionType type) {
        mDisabledContent.add(type);
        // Only the shown screen is checked: with [lobby, casino] open, disabling casino's type
        // leads to the lobby, while disabling a type of an earlier entry changes nothing now.
        if (mContentDescriptions != null && isDisabled(mContentDescriptions[mContentDescriptions.length - 1])) {
            openLobby();
        }
    }

    /**
     * A breadcrumb entry was tapped: the breadcrumb is cut back to it.
     */
    @Override
    public void onItemClick(@NonNull ContentDescription description) {
        if (mContentDescriptions == null) {
            return;
        }
        // indexOf matches with ContentDescription.equals. Only an entry before the last cuts the
        // breadcrumb; tapping the last entry (index length - 1) or an unknown one (-1) does
        // nothing. For example, tapping football in [lobby, football, league] gives index 1, and
        // copyOf(..., 2) opens [lobby, football].
        int index = Arrays.asList(mContentDescriptions).indexOf(description);
        if (index >= 0 && index < mContentDescriptions.length - 1) {
            closeAllApplicationFragments();
            openContent(Arrays.copyOf(mContentDescriptions, index + 1), true);
        }
    }

    private void openLobby() {
        ContentDescription lobby = CarouselProvider.instance().getContentDescription(CarouselType.LOBBY);
        if (lobby == null) {
            // No lobby entry stored in the carousel yet.
            lobby = new ContentDescription(ContentDescriptionType.lobby_page);
            lobby.setCarouselType(CarouselType.LOBBY);
            lobby.setItemName("");
        }
        // The lobby always opens as a one-entry breadcrumb, dropping any earlier levels.
        openContent(new ContentDescription[]{lobby}, true);
    }

    private boolean isDisabled(ContentDescription description) {
        // A null description is never disabled; matching is by its type field alone.
        return description != null && mDisabledContent.contains(description.type);
    }

    private void openContent(ContentDescription[] descriptions, boolean replaceAll) {
        // Does nothing on an empty breadcrumb or a destroyed activity, so the current content
        // stays.
        if (descriptions == null || descriptions.length == 0 || mActivity.isActivityDestroyed()) {
            return;
        }
        ContentDescription last = descriptions[descriptions.length - 1];
        // A disabled last entry leaves the current content, breadcrumb and panel unchanged.
        if (isDisabled(last)) {
            return;
        }
        // The screen is built from the last entry only; the earlier entries reach it just as
        // breadcrumb arguments.
        NavigableFragment fragment = (NavigableFragment) FragmentFactory.instantiateFragmentNavigation(last);
        if (fragment == null) {
            Logger.w(LOG_TYPE, TAG + " no screen for " + last);
            return;
        }
        // Must come before the transaction so the fragment already holds the breadcrumb in its
        // arguments when it is created.
        putBreadCrumb(fragment, descriptions, replaceAll);

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        // commitAllowingStateLoss lets this commit run after the activity's state was saved
        // without throwing; such a replace is then not part of the saved state.
        fragmentManager.beginTransaction()
                .replace(mContentContainer.getId(), fragment.getInstance(), CONTENT_TAG)
                .commitAllowingStateLoss();
        // Runs the replace now, so the getView check below sees whether the new fragment already
        // has its view.
        fragmentManager.executePendingTransactions();
        // Shown without an enter animation, so it has entered now (its data load starts); opened
        // while the activity is still being created, once its view exists (the fragments resume).
        if (fragment.getInstance().getView() != null) {
            fragment.onEndEnter();
        } else {
            final NavigableFragment entered = fragment;
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    entered.onEndEnter();
                }
            });
        }
        // Recorded only after the fragment is in place; the early returns above leave both fields
        // at the previous screen.
        mContentFragment = fragment;
        mContentDescriptions = descriptions;
        Logger.i(LOG_TYPE, TAG + " content " + fragment.getClass().getSimpleName());

        // The root entry decides which carousel tab shows as active, e.g. [live, football] keeps
        // the live tab active.
        CarouselProvider.instance().setActiveCarouselType(descriptions[0].getCarouselType());
        mActivity.getENPController().show(ENPController.Mode.BREADCRUMB, descriptions, descriptions.length - 1);
        // With application fragments open, the top one stays the activity's current fragment and
        // the content changes beneath it.
        if (mAppFragmentStack.isEmpty()) {
            mActivity.onFragmentChanged(fragment);
        }
    }

    /**
     * Reuses the fragment's existing arguments, so keys already there survive, and sets a new
     * Bundle only when it has none.
     */
    private static void putBreadCrumb(NavigableFragment fragment, ContentDescription[] descriptions, boolean replaceAll) {
        Fragment instance = fragment.getInstance();
        Bundle args = instance.getArguments() != null ? instance.getArguments() : new Bundle();
        args.putParcelableArray(BREAD_CRUMB_DATA, descriptions);
        args.putBoolean(BREAD_CRUMB_REPLACE_ALL, replaceAll);
        if (instance.getArguments() == null) {
            instance.setArguments(args);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Application fragments
    // ---------------------------------------------------------------------------------------------

    /**
     * The top application fragment, or the content fragment when none is open.
     */
    @Nullable
    public NavigableFragment getCurrentVisibleFragment() {
        // Never the content fragment while any application fragment is open.
        return mAppFragmentStack.isEmpty() ? mContentFragment : mAppFragmentStack.peek();
    }

    public void openApplicationFragment(ContentDescription description, SlideDirection direction) {
        // A bet-search screen gets this manager and the direction through its preload task; every
        // other description is built at once with itself as a one-entry breadcrumb.
        if (description instanceof ContentDescMS2BetSearch) {
            // A bet-search screen opens once its data is loaded, with the breadcrumb that brings.
            new BreadcrumbPreloadTask(mHandler, mPreloadListener, this, description, direction, true).startLoad();
            return;
        }
        NavigableFragment fragment = (NavigableFragment) FragmentFactory.instantiateFragmentNavigation(description);
        // A description with no matching screen opens nothing.
        if (fragment != null) {
            putBreadCrumb(fragment, new ContentDescription[]{description}, true);
            addApplicationFragment(fragment, direction);
        }
    }

    /**
     * Slides the fragment in above the current screen. A null direction shows it at once.
     */
    public void addApplicationFragment(NavigableFragment fragment, SlideDirection direction) {
        addApplicationFragment(fragment, direction, false);
    }

    /**
     * @param replaceHistory the screens opened before are dropped from the back history
     */
    private void addApplicationFragment(final NavigableFragment fragment, final SlideDirection direction,
                                        final boolean replaceHistory) {
        if (fragment == null || mActivity.isActivityDestroyed()) {
            return;
        }
        // During a transition the whole call is queued and replayed later with the same arguments,
        // when it checks the animation again.
        if (mFragmentsController.isAnimationExecuting()) {
            executeApplicationFragmentTask(new Runnable() {
                @Override
                public void run() {
                    addApplicationFragment(fragment, direction, replaceHistory);
                }
            });
            return;
        }
        // Captured before the push: the top application fragment, or the content fragment when the
        // stack is empty. mCoveredAppFragment takes only application fragments, so the content
        // fragment's view is never removed here.
        NavigableFragment covered = getCurrentVisibleFragment();
        mCoveredAppFragment = mAppFragmentStack.isEmpty() ? null : mAppFragmentStack.peek();
        // Clearing before the push leaves the new fragment alone on the stack, so back from it
        // returns to the content; the covered fragment is still removed once the new one has
        // opened.
        if (replaceHistory) {
            mAppFragmentStack.clear();
        }
        mAppFragmentStack.push(fragment);
        if (covered != null) {
            covered.onCover(fragment);
        }
        // A null direction means no animation, so the fragment appears at once.
        mFragmentsController.addFragmentAbove(fragment, direction != null);
    }

    public void closeCurrentApplicationFragment() {
        if (mAppFragmentStack.isEmpty()) {
            return;
        }
        if (mFragmentsController.isAnimationExecuting()) {
            executeApplicationFragmentTask(new Runnable() {
                @Override
                public void run() {
                    closeCurrentApplicationFragment();
                }
            });
            return;
        }
        // For example, with stack [A, B], B is popped and A goes back under it; with stack [A], A
        // is popped and the content is next, whose container always stays in the lobby and so is
        // not added again.
        NavigableFragment current = mAppFragmentStack.pop();
        NavigableFragment next = mAppFragmentStack.isEmpty() ? mContentFragment : mAppFragmentStack.peek();
        if (!mAppFragmentStack.isEmpty()) {
            // The previous screen's view was removed when this one opened; it goes back under it.
            mFragmentsController.addFragmentBelow(next);
        }
        mFragmentsController.removeCurrentFragment(current, next);
    }

    private void closeAllApplicationFragments() {
        // Trims the stack to its top so that only one close transition runs and the content comes
        // next; with one fragment it closes directly, and with none nothing happens.
        if (mAppFragmentStack.size() > 1) {
            mAppFragmentStack.clearStackExceptCurrent();
        }
        closeCurrentApplicationFragment();
    }

    /**
     * Runs the task now, or after the running fragment transition.
     */
    public void executeApplicationFragmentTask(Runnable task) {
        if (mFragmentsController.isAnimationExecuting()) {
            mPendingTasks.add(task);
        } else {
            task.run();
        }
    }

    private void runPendingTasks() {
        // Stops as soon as a task starts a new transition, leaving the rest for that transition's
        // own end callback.
        while (!mPendingTasks.isEmpty() && !mFragmentsController.isAnimationExecuting()) {
            mPendingTasks.remove(0).run();
        }
    }

    public void setNeedToRemoveAppFragments(boolean needToRemove) {
        mNeedToRemoveAppFragments = needToRemove;
    }

    public void clearAppFragmentsStackExceptCurrent() {
        mAppFragmentStack.clearStackExceptCurrent();
    }

    @Override
    public void onFragmentOpen(NavigableFragment fragment, boolean animated) {
    }

    @Override
    public void onFragmentOpened(NavigableFragment fragment) {
        // The covered fragment's view is removed only once the new one fully covers it; clearing
        // the field keeps a later open from removing it again.
        if (mCoveredAppFragment != null) {
            mFragmentsController.removePreviousFragment(mCoveredAppFragment);
            mCoveredAppFragment = null;
        }
        mActivity.onFragmentChanged(fragment);
        // Queued work runs only after the activity knows the new current fragment.
        runPendingTasks();
    }

    @Override
    public void onFragmentClose(NavigableFragment fragment) {
    }

    @Override
    public void onFragmentClosed(NavigableFragment fragment) {
        // The stack was already popped in closeCurrentApplicationFragment, so this is the screen
        // now uncovered.
        NavigableFragment current = getCurrentVisibleFragment();
        fragment.onEndExit(current);
        if (current != null) {
            current.onUncover();
            // Only the content fragment is handed back to the bottom bar controller.
            if (current == mContentFragment) {
                mActivity.getBNBController().onAttachContentFragment(current);
            }
            mActivity.onFragmentChanged(current);
        }
        runPendingTasks();
    }

    // ---------------------------------------------------------------------------------------------
    // Login and account screens
    // ---------------------------------------------------------------------------------------------

    public void openLogin(SlideDirection direction, boolean cleanBackStack) {
        openLogin(direction, cleanBackStack, true, null);
    }

    public void openLogin(SlideDirection direction, boolean cleanBackStack, boolean playAnimation) {
        openLogin(direction, cleanBackStack, playAnimation, null);
    }

    /**
     * Opens the login screen unless the user is logged in or it is already shown.
     */
    public void openLogin(SlideDirection direction, boolean cleanBackStack, boolean playAnimation, @Nullable Bundle args) {
        // A logged-in user or a login screen already on top makes this a no-op, so two login
        // screens never stack.
        if (Authorize.instance().isLoggedIn() || getCurrentVisibleFragment() instanceof LoginFragment) {
            return;
        }
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        // With playAnimation false a null direction shows the login at once; cleanBackStack drops
        // the earlier application screens from the back history.
        addApplicationFragment(fragment, playAnimation ? direction : null, cleanBackStack);
    }

    public void onMyAlertsClick() {
        // Logged out, the login slides down in place of the screen; already on my alerts, nothing
        // happens.
        if (!Authorize.instance().isLoggedIn()) {
            openLogin(SlideDirection.DOWN, false);
        } else if (!(getCurrentVisibleFragment() instanceof MyAlertsFragment)) {
            // The screen opens once its first level is loaded
            getMyAlertsComponent().open();
        }
    }

    public void onMyFreebetsClick() {
        if (!Authorize.instance().isLoggedIn()) {
            openLogin(SlideDirection.DOWN, false);
        } else if (!(getCurrentVisibleFragment() instanceof FreebetOverviewFragment)) {
            // Same rule as my alerts: login first when logged out, and no second free bets screen
            // over itself.
            addApplicationFragment(new FreebetOverviewFragment(), SlideDirection.RIGHT);
        }
    }

    public MyAlertsComponent getMyAlertsComponent() {
        // Created on first use and kept for the life of this manager.
        if (mMyAlertsComponent == null) {
            mMyAlertsComponent = new MyAlertsComponent(mActivity.getBetdroidApplication(), mActivity);
        }
        return mMyAlertsComponent;
    }

    /**
     * After a login the login screen closes; while logged out, screens that need a login go.
     */
    public void onResumingLoginRelatedFragments() {
        NavigableFragment current = getCurrentVisibleFragment();
        if (Authorize.instance().isLoggedIn()) {
            // When logged in, only a login screen on top closes; other screens stay.
            if (current instanceof LoginFragment) {
                closeCurrentApplicationFragment();
            }
            return;
        }
        // Logged out: the stack's own cleanup runs first, then the screen that was on top closes
        // if it needs a login, and content that needs a login gives way to the lobby.
        mAppFragmentStack.removeLoginRelatedFragmentsFromStack();
        if (current != null && current != mContentFragment && current.isLoggedInRequired()) {
            closeCurrentApplicationFragment();
        }
        if (mContentFragment != null && mContentFragment.isLoggedInRequired()) {
            openLobby();
        }
    }

    public void receiveLogoutMessage() {
        onResumingLoginRelatedFragments();
    }

    /**
     * Opens what the intent asks for: a screen by class name (required_fragment and its
     * arguments), the slider game, and after a login the post-login screen. Application screens
     * marked for removal go first.
     */
    public void openApplicationFragmentsFromIntent() {
        Intent intent = mActivity.getIntent();
        boolean loggedIn = Authorize.instance().isLoggedIn();

        // The flag is consumed before any other intent work, so it causes only one round of
        // closing.
        if (mNeedToRemoveAppFragments) {
            mNeedToRemoveAppFragments = false;
            closeAllApplicationFragments();
        }
        // Each extra is removed once handled, so a later call with the same intent does not repeat
        // it.
        if (loggedIn && intent.getBooleanExtra(HomeActivity.POST_LOGIN_CLEAR_APP_FRAGMENTS, false)) {
            intent.removeExtra(HomeActivity.POST_LOGIN_CLEAR_APP_FRAGMENTS);
            closeAllApplicationFragments();
        }

        if (intent.hasExtra(HomeActivity.REQUIRED_FRAGMENT)) {
            String className = intent.getStringExtra(HomeActivity.REQUIRED_FRAGMENT);
            Bundle args = intent.getBundleExtra(HomeActivity.REQUIRED_FRAGMENT_ARGUMENTS);
            intent.removeExtra(HomeActivity.REQUIRED_FRAGMENT);
            intent.removeExtra(HomeActivity.REQUIRED_FRAGMENT_ARGUMENTS);
            openFragmentByName(className, args);
        }

        // The default type keeps the game type already selected. When a login is needed and the
        // user is logged out, the type is kept as POST_LOGIN_SLIDER_GAME and the login opens; a
        // later call made while logged in picks it up below.
        int sliderGameType = intent.getIntExtra(HomeActivity.REQUIERED_SLIDERGAME_TYPE, HomeActivity.REQUIERED_SLIDERGAME_TYPE_NONE);
        if (sliderGameType != HomeActivity.REQUIERED_SLIDERGAME_TYPE_NONE) {
            intent.removeExtra(HomeActivity.REQUIERED_SLIDERGAME_TYPE);
            if (sliderGameType != HomeActivity.REQUIERED_SLIDERGAME_TYPE_DEFAULT) {
                SliderGameManager.selectGameType(sliderGameType);
            }
            if (intent.getBooleanExtra(HomeActivity.SLIDERGAME_REQUIRE_LOGIN, false) && !loggedIn) {
                intent.putExtra(HomeActivity.POST_LOGIN_SLIDER_GAME, sliderGameType);
                openLogin(SlideDirection.DOWN, false);
            } else {
                mActivity.openSliderGame();
            }
            intent.removeExtra(HomeActivity.SLIDERGAME_REQUIRE_LOGIN);
        }

        // loggedIn was read at the start, so post-login extras written during this same call while
        // logged out wait for a later call.
        if (loggedIn) {
            if (intent.hasExtra(HomeActivity.POST_LOGIN_FRAGMENT)) {
                String className = intent.getStringExtra(HomeActivity.POST_LOGIN_FRAGMENT);
                Bundle args = intent.getBundleExtra(HomeActivity.POST_LOGIN_FRAGMENT_ARGUMENTS);
                intent.removeExtra(HomeActivity.POST_LOGIN_FRAGMENT);
                intent.removeExtra(HomeActivity.POST_LOGIN_FRAGMENT_ARGUMENTS);
                openFragmentByName(className, args);
            }
            if (intent.hasExtra(HomeActivity.POST_LOGIN_SLIDER_GAME)) {
                SliderGameManager.selectGameType(intent.getIntExtra(HomeActivity.POST_LOGIN_SLIDER_GAME, HomeActivity.REQUIERED_SLIDERGAME_TYPE_DEFAULT));
                intent.removeExtra(HomeActivity.POST_LOGIN_SLIDER_GAME);
                mActivity.openSliderGame();
            }
        }
    }

    /**
     * A null name opens nothing, and a login class name goes through openLogin so its guard and
     * arguments apply.
     */
    private void openFragmentByName(String className, Bundle args) {
        if (className == null) {
            return;
        }
        if (LoginFragment.class.getName().equals(className)) {
            openLogin(SlideDirection.DOWN, false, true, args);
            return;
        }
        try {
            // Built by class name; a class that is not a NavigableFragment opens nothing, and one
            // that cannot be instantiated is only logged.
            Fragment fragment = Fragment.instantiate(mActivity, className, args);
            if (fragment instanceof NavigableFragment) {
                NavigableFragment navigable = (NavigableFragment) fragment;
                if (navigable.isLoggedInRequired() && !Authorize.instance().isLoggedIn()) {
                    // Logged out, the screen's class and arguments go onto the intent as
                    // post-login extras, which openApplicationFragmentsFromIntent opens once
                    // logged in.
                    mActivity.getIntent().putExtra(HomeActivity.POST_LOGIN_FRAGMENT, className);
                    mActivity.getIntent().putExtra(HomeActivity.POST_LOGIN_FRAGMENT_ARGUMENTS, args);
                    openLogin(SlideDirection.DOWN, false);
                } else {
                    addApplicationFragment(navigable, SlideDirection.RIGHT);
                }
            }
        } catch (Fragment.InstantiationException e) {
            Logger.e(LOG_TYPE, TAG + " cannot open " + className + ": " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Keys and dialogs
    // ---------------------------------------------------------------------------------------------

    public boolean onHardwareMenuButtonClick() {
        // Always consumes the key after toggling the app menu.
        mActivity.toggleAppMenu(true);
        return true;
    }

    /**
     * @return true when nothing is left to go back to (the lobby is shown), so the activity may finish.
     */
    public boolean onActivityBackPressed() {
        // During a transition back is swallowed and nothing changes.
        if (mFragmentsController.isAnimationExecuting()) {
            return false;
        }
        // Order: the visible screen's own handling, then closing the top application fragment,
        // then going up one breadcrumb level, then the lobby. For example [lobby, football] opens
        // [lobby], and a second back on the lobby page returns true; with no breadcrumb at all it
        // also returns true.
        NavigableFragment current = getCurrentVisibleFragment();
        if (current != null && current.onBackPressed()) {
            return false;
        }
        if (!mAppFragmentStack.isEmpty()) {
            closeCurrentApplicationFragment();
            return false;
        }
        if (mContentDescriptions != null && mContentDescriptions.length > 1) {
            openContent(Arrays.copyOf(mContentDescriptions, mContentDescriptions.length - 1), true);
            return false;
        }
        // A carousel or bottom bar entry's first level goes back to the lobby.
        if (mContentDescriptions != null && mContentDescriptions[0].type != ContentDescriptionType.lobby_page) {
            openLobby();
            return false;
        }
        return true;
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        if (dialogFragment == null || mActivity.isActivityDestroyed()) {
            return;
        }
        // Every dialog is added under the same tag, and commitAllowingStateLoss also lets this run
        // after the state was saved.
        mActivity.getSupportFragmentManager().beginTransaction().add(dialogFragment, DIALOG_TAG).commitAllowingStateLoss();
    }

    public void showDialogFragment(Dialogs dialog, InfoDialogFragment.OnDismissInfoListener dismissListener) {
        showDialogFragment(InfoDialogFragment.newInstance(mActivity.getResources(), dialog, dismissListener));
    }

    // ---------------------------------------------------------------------------------------------
    // Casino
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onDisabled() {
        // Leaves casino or live casino content, judged by the breadcrumb's root carousel type, for
        // the lobby; other content stays.
        if (mContentDescriptions != null) {
            CarouselType type = mContentDescriptions[0].getCarouselType();
            if (type == CarouselType.CASINO || type == CarouselType.LIVE_CASINO) {
                openLobby();
            }
        }
    }

    @Override
    public void onEnabled() {
    }

    @Override
    public void onCasinoLogout() {
    }
}
