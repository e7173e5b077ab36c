/*
 * Runs the tutorial for the more-options action on an event row in the content list. Its rules,
 * kept in insertion order, count app starts, count content fragment resumes and pauses, wait for
 * site core data, and wait until no automatic or fingerprint login is pending or running. The
 * target rule scans visible list rows for an event offering more options and holds only while the
 * chosen row stays put between checks. It listens to list layout and scroll events; those, along
 * with freebet and login changes, hide a showing tutorial once the row no longer qualifies.
 * Confirming performs a long click on the row.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.data.UpdateDataListener;
import com.dalmenia.betdroid_lib.freebet.FreebetStorageChangeListener;
import com.dalmenia.betdroid_lib.listitem.GridEventListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.pos.SiteCoreData;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.AbstractBwinListFragment;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.betdroid_lib.ui.view.StickyHeaderListView;

import java.util.LinkedHashMap;
import java.util.Map;

class MoreOptionsCommunicator extends Communicator
                              implements FreebetStorageChangeListener, LoginListener
{
    static final String KEY = "MoreOptionsCommunicator";
    private CoreDataReceived mCoreDataReceived;
    private OneTimeRule mOneTimeContentResumed;
    private CountRule mStartAppCountRule;
    private LoginRule mLoginRule;
    private TargetViewOnScreenRule mTargetViewOnScreenRule;

    MoreOptionsCommunicator(@NonNull Listener listener)
    {
        super(KEY, listener);
    }

    @NonNull
    @Override
    Map<String, Rule> createRules()
    {
        // Built with 2; onActivityStarted increments it on every activity start.
        mStartAppCountRule = new CountRule("StartAppCountRule", 2);
        mCoreDataReceived = new CoreDataReceived();
        mOneTimeContentResumed = new OneTimeRule("OneTimeContentResumed");
        mLoginRule = new LoginRule();

        // LinkedHashMap keeps the rules in the order they are put here.
        Map<String, Rule> result = new LinkedHashMap<>();
        result.put(mStartAppCountRule.mKey, mStartAppCountRule);
        result.put(mOneTimeContentResumed.mKey, mOneTimeContentResumed);
        result.put(mCoreDataReceived.mKey, mCoreDataReceived);
        result.put(mLoginRule.mKey, mLoginRule);

        return result;
    }

    @Override
    @NonNull Communicator.TargetViewOnScreenRule createTargetViewOnScreenRule()
    {
        mTargetViewOnScreenRule = new TargetViewOnScreenRule();
        return mTargetViewOnScreenRule;
    }

    @NonNull
    @Override
    AbstractCommunicatorDialog createDialog(HomeActivity activity)
    {
        // changeRect is whatever the latest happened call left: a card row gives the rectangular
        // dialog, a grid row the coupon variant. mTargetViewOnScreenRule is assigned only in
        // createTargetViewOnScreenRule, so that must run before this method and before
        // onViewRectCreated.
        return !mTargetViewOnScreenRule.changeRect ? new MoreOptionsCommDialog() : new MoreOptionsCommDialogCoupons();
    }

    @Override
    void onViewRectCreated(Rect rect)
    {
        super.onViewRectCreated(rect);
        // For a grid row the hole stops where the coupon results container begins. With the row
        // spanning 0 to 1080 and the container starting at 720, rect.right becomes 720. If the
        // container is not found, the rect stays as the base class set it.
        if(mTargetViewOnScreenRule.changeRect)
        {
            View eventContainer = mTargetView.findViewById(R.id.coupon_results_container);
            if(eventContainer != null)
            {
                Rect eventRect = new Rect();
                eventContainer.getGlobalVisibleRect(eventRect);
                rect.right = eventRect.left;
            }
        }
    }

    @Override
    public void onActivityStarted(HomeActivity activity)
    {
        super.onActivityStarted(activity);
        // The core data listener is attached only between activity start and stop.
        InitializeManager.getInstance().addSiteCoreListener(mCoreDataReceived);
        mStartAppCountRule.increment(activity);
    }

    @Override
    public void onActivityStopped(HomeActivity activity)
    {
        super.onActivityStopped(activity);
        InitializeManager.getInstance().removeSiteCoreListener(mCoreDataReceived);
    }

    void onContentFragmentResume(@NonNull HomeActivity activity)
    {
        // Listeners are attached only while the communicator is unresolved, but
        // onContentFragmentPause detaches them unconditionally.
        if(!resolved())
        {
            mOneTimeContentResumed.increment(activity);
            activity.getListViewCallbackDispatcher()
                    .addOnLayoutChangeListener(mTargetViewOnScreenRule);
            activity.getListViewCallbackDispatcher()
                    .addOnScrollListener(mTargetViewOnScreenRule);
            Authorize.instance().addLoginListener(this);
            activity.getBetdroidApplication().getFreebetStorage().addChangeListener(this);
        }
    }

    void onContentFragmentPause(@NonNull HomeActivity activity)
    {
        // A pause counts toward the same one-time rule as a resume.
        mOneTimeContentResumed.increment(activity);
        activity.getListViewCallbackDispatcher()
                .removeOnLayoutChangeListener(mTargetViewOnScreenRule);
        activity.getListViewCallbackDispatcher()
                .removeOnScrollListener(mTargetViewOnScreenRule);
        Authorize.instance().removeLoginListener(this);
        activity.getBetdroidApplication().getFreebetStorage().removeChangeListener(this);
    }

    @Override
    void performConfirmation()
    {
        super.performConfirmation();
        // Long click rather than click, because both dialogs treat a long press on the anchor as
        // the action.
        mTargetView.performLongClick();
    }

    @Override
    public void onFreebetStorageChange()
    {
        // A freebet change can alter which rows offer more options. So while the tutorial is
        // showing, the target is checked again and the tutorial hidden if it no longer holds.
        HomeActivity currentActivity =
                (HomeActivity) AppHelper.getInstance().getCurrentContentActivity();
        // 6: tutorial is currently showing
        if(getState() == 6
                && !mTargetViewOnScreenRule.happened(currentActivity))
        {
            hideTutorial();
        }
    }

    @Override
    public void receiveLoginMessage()
    {
        // A login can change the rows the same way, so the target is rechecked while the tutorial
        // is showing.
        HomeActivity currentActivity =
                (HomeActivity) AppHelper.getInstance().getCurrentContentActivity();
        if(getState() == 6
                && !mTargetViewOnScreenRule.happened(currentActivity))
        {
            hideTutorial();
        }
    }

    @Override
    public void receiveLoginFailMessage() {}

    @Override
    public void receiveLogoutMessage() {}

    private class TargetViewOnScreenRule extends Communicator.TargetViewOnScreenRule
            implements View.OnLayoutChangeListener, AbsListView.OnScrollListener
    {
        /**
         * Latest scroll state from onScrollStateChanged; any non-idle state makes happened fail.
         */
        private int mScrollState = SCROLL_STATE_IDLE;
        /**
         * These three snapshot the chosen row: its top inside the list, its screen Y and the
         * list's first visible position. MIN_VALUE and -1 mean no row is chosen.
         */
        private int lastY = Integer.MIN_VALUE;
        private int lastYAbsolute = Integer.MIN_VALUE;
        private int lastPosition = -1;
        /**
         * True when the last event row inspected was a grid row, false for a card row. It is
         * written before the visibility checks, and reset leaves it untouched.
         */
        private boolean changeRect;

        private void reset()
        {
            mTargetView = null;
            lastY = Integer.MIN_VALUE;
            lastYAbsolute = Integer.MIN_VALUE;
            lastPosition = -1;
        }

        @Override
        boolean happened(@NonNull HomeActivity activity)
        {
            // While the list moves no position is stable, so the stored target is dropped.
            if(mScrollState != SCROLL_STATE_IDLE)
            {
                reset();
                return false;
            }

            Fragment currentFragment = (Fragment) activity.getHomeFManager()
                    .getCurrentVisibleFragment();

            if(currentFragment instanceof ContentFragment)
            {
                // Every ContentFragment here is cast to AbstractBwinListFragment; any other kind
                // would throw.
                ListView listView = ((AbstractBwinListFragment) currentFragment).getListView();

                if(listView == null || listView.getCount() <= 0)
                {
                    reset();
                    return false;
                }

                // getCount covers all adapter rows, but getChildAt returns only attached children.
                // Once i passes the last attached child, v is null and the scan ends with false.
                for (int i = 0; i < listView.getCount(); i++)
                {
                    final View v = listView.getChildAt(i);
                    if(v == null)
                    {
                        reset();
                        return false;
                    }
                    View eventView;
                    if(v.isShown())
                    {
                        // Child i shows adapter position first visible plus i; with first visible
                        // 10, child 2 is item 12.
                        Object item = listView.getAdapter().getItem(listView.getFirstVisiblePosition() + i);
                        if(item instanceof EventCardListItem)
                        {
                            if(!((EventCardListItem) item).getEvent().isMoreOptionsAvailable())
                            {
                                continue;
                            }
                            changeRect = false;
                            eventView = v.findViewById(R.id.eli_main_board);
                        }
                        else if(item instanceof GridEventListItem)
                        {
                            if(!((GridEventListItem) item).getEvent().isMoreOptionsAvailable())
                            {
                                continue;
                            }
                            changeRect = true;
                            eventView = v.findViewById(R.id.coupon_event_container);
                        }
                        else
                        {
                            // Other item kinds yield no event view and are passed over.
                            eventView = null;
                        }
                        if(eventView != null)
                        {

                            int height = eventView.getHeight();
                            Rect globalRect = new Rect();
                            eventView.getGlobalVisibleRect(globalRect);
                            // A row qualifies only if its visible height equals its full height,
                            // meaning the list edges do not clip it.
                            if(height == globalRect.height())
                            {
                                if(listView instanceof StickyHeaderListView)
                                {
                                    View headerView = ((StickyHeaderListView)listView)
                                            .getHeaderContainer();
                                    if(headerView != null && headerView.isShown())
                                    {
                                        Rect headerRect = new Rect();
                                        headerView.getGlobalVisibleRect(headerRect);
                                        // A row whose top is under a shown sticky header is
                                        // skipped.
                                        if(globalRect.top < headerRect.bottom)
                                        {
                                            continue;
                                        }
                                    }
                                }


                                int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                                int bottomNavHeight = activity.getBottomNavLayout().getReservedHeight();
                                // The row must also end above the reserved bottom navigation area.
                                // With screen height 2000 and 150 reserved, its bottom must be at
                                // 1850 or less.
                                if(globalRect.bottom <= screenHeight - bottomNavHeight)
                                {
                                    if (mTargetView != null)
                                    {
                                        // A stored target is confirmed only if the first
                                        // qualifying row sits exactly where it was: same first
                                        // visible position, same top in the list and same screen
                                        // Y. Any move resets and returns false, so a later check
                                        // starts over.
                                        if (listView.getFirstVisiblePosition() == lastPosition && v.getTop() == lastY
                                                && getAbsoluteViewY(mTargetView) == lastYAbsolute)
                                        {
                                            return true;
                                        } else
                                        {
                                            reset();
                                            return false;
                                        }
                                    } else
                                    {
                                        // On first sighting, a row with a non-negative top becomes
                                        // the target and its place is recorded. A row with a
                                        // negative top lets the scan move on to the next row.
                                        int position = v.getTop();
                                        if (position > -1)
                                        {
                                            mTargetView = eventView;
                                            lastPosition = listView.getFirstVisiblePosition();
                                            lastY = position;
                                            lastYAbsolute = getAbsoluteViewY(mTargetView);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            reset();
            return false;
        }

        private int getAbsoluteViewY(View v)
        {
            // getLocationOnScreen fills x then y; only y is used.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            return location[1];
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int leftWas, int topWas, int rightWas, int bottomWas)
        {
            HomeActivity activity = (HomeActivity) v.getContext();

            // Layout changes are ignored until site core data is present.
            if(mCoreDataReceived.happened(activity))
            {
                // When not showing, the rules get another evaluation; when showing, the tutorial
                // is hidden if the target no longer holds.
                if (getState() != 6)
                {
                    checkForUpdate(activity);
                } else if(!happened(activity))
                {
                    hideTutorial();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // Stored before happened runs, so the start of a scroll makes it fail and hides a
            // showing tutorial.
            mScrollState = scrollState;
            HomeActivity activity = (HomeActivity) view.getContext();
            if(getState() != 6)
            {
                checkForUpdate(activity);
            } else if(!happened(activity))
            {
                hideTutorial();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
        }
    }

    private class CoreDataReceived extends Rule implements UpdateDataListener<SiteCoreData>
    {
        CoreDataReceived()
        {
            super("CoreDataReceived");
        }

        @Override
        public void onDataReceived(SiteCoreData data)
        {
            // New site core data triggers another evaluation against the current content activity.
            checkForUpdate((HomeActivity)AppHelper.getInstance().getCurrentContentActivity());
        }

        @Override
        boolean happened(@NonNull HomeActivity activity)
        {
            // Holds once the application has site core data.
            return BetdroidApplication.instance().getSiteCoreData() != null;
        }
    }

    private class LoginRule extends Rule
    {
        LoginRule()
        {
            super("LoginRule");
        }

        @Override
        boolean happened(@NonNull HomeActivity activity)
        {
            // Holds only when neither an automatic nor a fingerprint login is about to start and
            // no automatic login is running.
            return !AutoLoginHelper.getInstance().willAutologinStarted()
                    && !AutoLoginHelper.getInstance().willFingerprintLoginStarted()
                    && !AutoLoginHelper.isAutologinExecuting.get();
        }
    }
}
