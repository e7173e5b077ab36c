/*
 * Drives a stack of up to three alert-list pages shown in three stacked containers, one per level
 * (0, 1, 2), with slide-in and slide-out animations. createView builds one page per entry of the
 * delegate's alert map, and openPage compares the requested level with the current top of the
 * stack to refresh, push or pop a page. isTransitioning blocks overlapping transitions; an
 * animation's end clears it, and paths that play no animation clear it directly. The expected call
 * order is attach, createView, resume/pause, destroyView, detach. Going back is left to the
 * delegate, and a deeper page whose list becomes empty triggers back itself through the handler.
 */
package com.dalmenia.betdroid_lib.live_alerts.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.SuicidalItemsAdapter;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask;
import com.dalmenia.betdroid_lib.live_alerts.Constants;
import com.dalmenia.betdroid_lib.live_alerts.MyAlert;
import com.dalmenia.betdroid_lib.live_alerts.MyAlertsComponent;
import com.dalmenia.betdroid_lib.ui.ListViewWrapper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.AnimationListenerAdapter;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MyAlertsUIController {
   	
	/** Reference to the application context. */
    private Context mContext;
    /**
     * Used to post mBackTask; pause removes any pending post.
     */
    private Handler mHandler;
    
    private LayoutInflater mInflater;
    private ViewGroup mRootContainer;
    private TextView mAlertsDisclaimer;
    /**
     * The page at stack index n is built in container n.
     */
    private ViewGroup mContainer0;
    private ViewGroup mContainer1;
    private ViewGroup mContainer2;
    
    private Animation mEnterAnimation;
    private Animation mExitAnimation;
    
    private HomeActivity mHomeActivity;
    
    // instance variable to detect multiple clicks during a page transition
 	private boolean isTransitioning;
 	
 	/**
 	 * Posted when a deeper page's list becomes empty, so the user leaves that empty level.
 	 */
 	private Runnable mBackTask;
 	
 	private View.OnClickListener mCloseListener;
 	/**
 	 * Both animations share this listener, so the end of either one clears isTransitioning and
 	 * unblocks openPage and back.
 	 */
 	private Animation.AnimationListener mPageTransitionListener;
	
	private MyAlertsComponent.MyAlertsDelegate mAlertsDelegate; 
   
    /**
     * The stack size minus one is the current level, and the top page is the one in use.
     */
    private Stack<MyAlertsPage> mPages;

    public MyAlertsUIController(BetdroidApplication application, MyAlertsComponent.MyAlertsDelegate alertsDelegate) {
        mContext = application.getApplicationContext();
        mHandler = application.getHandler();

        mPages = new Stack<>();
        isTransitioning = false;

        mAlertsDelegate = alertsDelegate;

        // close button or header clicked
        mCloseListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int id = view.getId();
				// The close button closes the whole fragment; a click elsewhere on the header goes
				// back one level.
				if (id == R.id.ms2_header_close_button) {
					mAlertsDelegate.closeFragment();
				} else if (id == R.id.ms2_fragment_header) {
					back();
				}
			}
		};
        
        /** Listener to handle the animation. */
        mPageTransitionListener = new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                isTransitioning = false;
            }
        };
        
        mBackTask = new Runnable() {
            @Override
            public void run() {
            	back();
            }
        };
                
		mEnterAnimation = AnimationUtils.loadAnimation(mContext, R.anim.frag_slide_right_in);
        mExitAnimation = AnimationUtils.loadAnimation(mContext, R.anim.frag_slide_right_out);
        
        mEnterAnimation.setInterpolator(BwinAnimationUtils.DECELERATE_INTERPOLATOR);
        mExitAnimation.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);
        
        // Entering pages slide in over 600 ms, decelerating; leaving pages slide out over 320 ms,
        // accelerating.
        mEnterAnimation.setDuration(600);
        mExitAnimation.setDuration(320);
        
        mEnterAnimation.setFillEnabled(true);
        mExitAnimation.setFillEnabled(true);
        
        // With fill enabled, each animation applies its first frame before it starts, so a page
        // appears at its starting offset.
        mEnterAnimation.setFillBefore(true);
        mExitAnimation.setFillBefore(true);
        
        mEnterAnimation.setAnimationListener(mPageTransitionListener);
        mExitAnimation.setAnimationListener(mPageTransitionListener);
	}
    
    /**
     * Starts the {@link Animation} on a page container and sets its visibility.
     * 
     * @param pageContainer
     * @param animation
     * @param visibility
     */
	private void performPageTransition(ViewGroup pageContainer, Animation animation, int visibility) {
        // play animation
		animation.reset();
		// Clearing the old animation lets the new one restart from its beginning. Visibility is
		// set after the start, so a container set to GONE is still drawn while its exit animation
		// runs.
		pageContainer.clearAnimation();
		pageContainer.startAnimation(animation);
		pageContainer.setVisibility(visibility);
    }
	
	private void performPageUpdate(String type, MyAlert alert, List<MyAlert> alerts) {
		// The requested level is already on top, so that page is refreshed in place; no animation
		// plays, so the flag is cleared here.
		mPages.peek().updatePage(type, alert, alerts);
		isTransitioning = false;
	}
	
	private void performOpenFragment() {
		// No animation is played here, so the flag must be cleared directly or later clicks would
		// be ignored.
		mAlertsDelegate.openFragment();
		isTransitioning = false;
	}
	
	public void openPage(String type, MyAlert alert, List<MyAlert> alerts, int level) {
		// ignore click event, when another page transition currently performed
        if (isTransitioning) {
            return;
        }
        isTransitioning = true;

        // check for the expected number of pages and update the UI page accordingly
        final int size = mPages.size() - 1;
        MyAlertsPage newPage = null;

        // An empty stack means no page exists yet, so the fragment is opened instead.
        if (size < 0) {
            performOpenFragment();
            return;
        } else if (size == level) {
            performPageUpdate(type, alert, alerts);
            return;
        } else if (size < level) {
            // for the dynamic layout discard any previously added page views
            switch (level) {
                case 0:
                    if (mContainer0.getChildCount() > 0) {
                        mContainer0.removeAllViews();
                    }
                    newPage = new MyAlertsPage(mContext, mContainer0, mInflater, type, alerts, alert);
                    break;
                    
                case 1:
                    // If this container already has two children, its last one is removed before
                    // the new page's constructor appends its own list container.
                    if (mContainer1.getChildCount() == 2) {
                        mContainer1.removeViewAt(mContainer1.getChildCount() - 1);
                    }
                	newPage = new MyAlertsNextPage(mContext, mContainer1, mInflater, type, alerts, alert, mCloseListener);
                    break;
                    
                case 2:
                    if (mContainer2.getChildCount() == 2) {
                        mContainer2.removeViewAt(mContainer2.getChildCount() - 1);
                    }
                    newPage = new MyAlertsNextPage(mContext, mContainer2, mInflater, type, alerts, alert, mCloseListener);
                    break;
                    
                // Levels above 2 create no page, so nothing changes and the flag is cleared at the
                // end.
                default:
                    break;
            }

            // The current top is paused and the new page resumed before it is pushed, then it
            // slides in; the flag stays set until the enter animation ends. For example, at level
            // 0 with a request for level 1, page 0 is paused and a new page in container 1
            // animates in.
            if (newPage != null) {
                mPages.peek().pause();
                newPage.resume(mHomeActivity);
                mPages.push(newPage);

                performPageTransition(mPages.peek().getContainer(), mEnterAnimation, View.VISIBLE);
                return;
            }
        } else if (size > level) {
        	// for the dynamic layout
            final MyAlertsPage oldPage = mPages.pop();
            final MyAlertsPage previousPage = mPages.peek();
            
            oldPage.pause();
            previousPage.resume(mHomeActivity);
            previousPage.getContainer().setVisibility(View.VISIBLE);
            
            performPageTransition(oldPage.getContainer(), mExitAnimation, View.GONE);
            return;
        }
        // Reached only when no new page was created, so there is no animation to clear the flag.
        isTransitioning = false;
    }

    /**
     * Lifecycle
     */
    public void attach(HomeActivity homeActivity) {
        // The activity stored here is handed to each page's resume, so attach must come before
        // resume or any push in openPage.
        mHomeActivity = homeActivity;
    }

    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, ViewGroup rootContainer) {
        mInflater = inflater;
        mRootContainer = rootContainer;
        // Count listeners on the pages hide this disclaimer or bring it in, depending on list
        // size.
        mAlertsDisclaimer = (TextView) mRootContainer.findViewById(R.id.my_alerts_disclaimer);
        mAlertsDisclaimer.setText(UiHelper.replaceBrandName(mContext, mContext.getString(R.string.string_empty)));

        mContainer0 = (ViewGroup) mRootContainer.findViewById(R.id.my_alerts_container_main);
        mContainer1 = (ViewGroup) mRootContainer.findViewById(R.id.my_alerts_container_next_1);
        mContainer2 = (ViewGroup) mRootContainer.findViewById(R.id.my_alerts_container_next_2);

        // now initiate the pages
        int index = 0;
        // Map iteration order decides which entry goes to level 0, 1 or 2. Each level's type is
        // read from getLevels at the same index, so that list needs at least as many entries as
        // the map. The switch covers indexes 0 to 2.
        for (Map.Entry<MyAlert, List<MyAlert>> entry : mAlertsDelegate.getMyAlerts().entrySet()) {
            final MyAlert alert = entry.getKey();
            final List<MyAlert> alerts = entry.getValue();
            final String type = mAlertsDelegate.getLevels().get(index);

            MyAlertsPage page = null;
            switch (index) {
                case 0:
                    page = new MyAlertsPage(mContext, mContainer0, inflater, type, alerts, alert);
                    break;
                case 1:
                    page = new MyAlertsNextPage(mContext, mContainer1, inflater, type, alerts, alert, mCloseListener);
                    break;
                case 2:
                    page = new MyAlertsNextPage(mContext, mContainer2, inflater, type, alerts, alert, mCloseListener);
                    break;
            }
            index++;
            mPages.push(page);
        }

        // With no entries, a placeholder page with an empty list is pushed at level 0 so that
        // resume and pause still find a top page.
        if (index == 0) {
            // if the stack is empty, something unexpected happened and we open an empty page
            mPages.push(new MyAlertsPage(mContext, mContainer0, inflater, "", new ArrayList<MyAlert>(), Constants.EMPTY_ALERT));
        } else if (index > 1) {
            mPages.peek().getContainer().setVisibility(View.VISIBLE);
        }
    }
	
	public void resume() {
		mPages.peek().resume(mHomeActivity);
	}  
	
	public void pause() {
        // A back task still queued would otherwise run after the page has been paused.
        mHandler.removeCallbacks(mBackTask);
        mPages.peek().pause();
	}
	
	/**
	 * After this, createView must run again before any page method is used, since the stack is
	 * empty and the containers are null.
	 */
	public void destroyView() {
		mContainer0.removeAllViews();
        mContainer1.removeAllViews();
        mContainer2.removeAllViews();
        mRootContainer.removeAllViews();
        mPages.clear();
        
        mRootContainer = null;
        mContainer0 = null;
        mContainer1 = null;
        mContainer2 = null;
	}
	
	public void detach() {
		mHomeActivity = null;
	}

	/**
	 * While a transition runs, the event is reported as handled and nothing happens; otherwise the
	 * delegate's result says whether it went back.
	 */
	public boolean back() {
		if (isTransitioning) {
			return true; // consume the event
		}

		return mAlertsDelegate.showPreviousAlertContent();
	}
	
    /**
     * Utilities
     */
	
    public class MyAlertsPage {
        /**
         * Each page owns a data adapter, a list view and a wrapper that shows either the list or
         * its empty view inside the given container.
         */
        protected ViewGroup mContainer;
        protected ViewGroup mListContainer;
        protected ListView mListView;
        protected ListViewWrapper mListViewWrapper;

        protected MyAlertsDataAdapter mDataAdapter;
        private MyAlert mAlert;
        private SuicidalItemsAdapter.ListCountListener mCountListener;

        private MyAlertsPage(Context context, ViewGroup container, LayoutInflater inflater, String type, List<MyAlert> alerts, MyAlert alert) {
            mContainer = container;
            mAlert = alert;
            mCountListener = createCountListener();

            // The data adapter shares the controller's delegate with every other page.
            mDataAdapter = new MyAlertsDataAdapter(context, mAlertsDelegate, type, alert, alerts);

            mListViewWrapper = new ListViewWrapper();

            // Inflated without attaching, then added explicitly, so the list container becomes the
            // last child of mContainer.
            mListContainer = (ViewGroup) inflater.inflate(mListViewWrapper.getLayoutId(), mContainer, false);
            mContainer.addView(mListContainer);
            mListViewWrapper.onCreateView(mListContainer);
            mListViewWrapper.setEmptyTitle(new StringBuilder().append("\n\n").append(context.getString(R.string.string_empty)).toString());
            mListViewWrapper.setEmptySubtitle(new StringBuilder().append("\n\n\n").append(context.getString(R.string.string_empty)).append("\n\n\n\n").append(mContext.getString(R.string.string_empty)).toString());
            // Pins the empty view's message area to the top; the cast assumes that area sits in a
            // FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListViewWrapper.getEmptyView().findViewById(R.id.main_message_area).getLayoutParams();
            layoutParams.gravity = Gravity.TOP;

            // The list adapter is expected to be a SuicidalItemsAdapter; the count listener is
            // registered before the adapter is set on the list.
            SuicidalItemsAdapter listAdapter = (SuicidalItemsAdapter) mDataAdapter.getListAdapter(context);
            listAdapter.addListCountListener(mCountListener);

            mListView = mListViewWrapper.getListView();
            mListView.setAdapter(listAdapter);
            mListView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.my_alerts_background));

            View footerView = listAdapter.getFooterView();
            // The footer gets the same background as the list so the two blend.
            footerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.my_alerts_background));
            mListView.addFooterView(footerView);
            mListView.setContentDescription("LiveAlertListView");
        }

        private SuicidalItemsAdapter.ListCountListener createCountListener() {
            return new SuicidalItemsAdapter.ListCountListener() {
                @Override
                public void onListSizeChanged(int newSize) {
                    // An empty list hides the disclaimer. On the root alert (ID 0) the wrapper
                    // shows its empty view; on any other alert the back task is posted, which runs
                    // after this callback returns.
                    if (newSize < 1) {
                        // if list is empty, the disclaimer is hidden
                        mAlertsDisclaimer.setVisibility(View.GONE);
                        if (mAlert.getID() == 0L) {
                            mListViewWrapper.onEndContentLoad(null, PeriodicalDataLoadTask.RequestResult.SUCCESS_CACHE);
                        } else {
                            mHandler.post(mBackTask);
                        }
                    } else {
                        // A non-empty list brings the disclaimer in through toAppearView and ends
                        // the wrapper's loading state.
                        BwinAnimationUtils.toAppearView(mContext, mAlertsDisclaimer, 320L, 300L);
                        mListViewWrapper.onEndContentLoad(null, PeriodicalDataLoadTask.RequestResult.SUCCESS_CACHE);
                    }
                }
            };
        }

        public ViewGroup getContainer() {
            return mContainer;
        }

        /**
         * The wrapper is added as a load listener before startLoad, so it receives the end-of-load
         * callback.
         */
        public void resume(HomeActivity homeActivity) {
            mDataAdapter.onActivityResume(homeActivity, false);
            mDataAdapter.addDataLoadListener(mListViewWrapper);
            mDataAdapter.startLoad();
        }

        /**
         * Removing the wrapper stops a paused page from reacting to load events.
         */
        public void pause() {
            mDataAdapter.onActivityPause();
            mDataAdapter.removeDataLoadListener(mListViewWrapper);
        }

        public void updatePage(String type, MyAlert alert, List<MyAlert> alerts) {
            // Updating mAlert makes the empty-list check use the new alert's ID.
            mAlert = alert;
            mDataAdapter.updateContentData(type, alerts);
        }
    }

    /**
     * Pages for levels 1 and 2 add a header to the plain page, titled with the alert's name, with
     * back and close controls.
     */
    private class MyAlertsNextPage extends MyAlertsPage {
        private MyAlertsNextPage(Context context, ViewGroup container, LayoutInflater inflater, String type, List<MyAlert> alerts, MyAlert alert, View.OnClickListener closeListener) {
            super(context, container, inflater, type, alerts, alert);
            mListView.setContentDescription("LiveAlertListViewNext");

            initializeBackHeader(alert.getName(), closeListener);
        }

        private void initializeBackHeader(String title, View.OnClickListener listener) {
            ViewGroup header = (ViewGroup) mContainer.findViewById(R.id.ms2_fragment_header);

            TextView headerTitle = (TextView) header.findViewById(R.id.ms2_header_title_text);
            TextView headerBackButton = (TextView) header.findViewById(R.id.ms2_header_button_back_icon);
            TextView headerCloseButton = (TextView) header.findViewById(R.id.ms2_header_close_button);
            View dummy = header.findViewById(R.id.ms2_header_dummy);

            // The header's title, back button, close button and dummy view are set to VISIBLE.
            headerTitle.setText(title);
            headerBackButton.setText("\ue978");
            headerCloseButton.setText("\uea34");

            headerTitle.setVisibility(View.VISIBLE);
            headerBackButton.setVisibility(View.VISIBLE);
            headerCloseButton.setVisibility(View.VISIBLE);
            dummy.setVisibility(View.VISIBLE);

            // The header and its close button both get the shared close listener, which tells them
            // apart by view ID.
            InstrumentationCallbacks.setOnClickListenerCalled(header, listener);
            InstrumentationCallbacks.setOnClickListenerCalled(headerCloseButton, listener);
        }
    }
}
