/*
 * Hosts the main lobby screen. It shows a splash layout first. Once the splash closes, it builds
 * the lobby's controllers (fragment manager, bottom and expanded navigation, carousel, slider
 * game, notifications) and sends lifecycle events, keys, login and logout messages and intent
 * extras through them. Until showHomeContent has run, most controller fields are null and
 * isContentVisible returns false, so lifecycle methods guard controller calls on that check.
 * checkIntentArguments removes each intent extra it handles, so the repeated calls from resume,
 * session expiry and dialog dismissal act on each extra once. Listeners added in onResume are
 * removed in onPause, and receivers and observers are released in onDestroy.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.HockeyAppProxy;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselController;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.data.BwinContentProviderService;
import com.dalmenia.betdroid_lib.data.BwinProvider;
import com.dalmenia.betdroid_lib.deeplinking.navigation.NavigationAction;
import com.dalmenia.betdroid_lib.deeplinking.navigation.NavigationActions;
import com.dalmenia.betdroid_lib.eventbus.VideoEvent;
import com.dalmenia.betdroid_lib.eventbus.VideoEventListener;
import com.dalmenia.betdroid_lib.freebet.FreeBetUIManager;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.PostLoginPosDataObtainListener;
import com.dalmenia.betdroid_lib.initialize.loadtask.RegionListener;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.pos.PosData;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.slidergame.SliderEventListenerImpl;
import com.dalmenia.betdroid_lib.slidergame.SliderGameAvailabilityImpl;
import com.dalmenia.betdroid_lib.slidergame.SliderPromotion;
import com.dalmenia.betdroid_lib.slidergame.SliderScrollListener;
import com.dalmenia.betdroid_lib.tracking.AppsFlyerTracker;
import com.dalmenia.betdroid_lib.tracking.FabricLogger;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.tracking.kibana.KibanaWrapperLogger;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.InAppNotification;
import com.dalmenia.betdroid_lib.ui.InAppNotificationManager;
import com.dalmenia.betdroid_lib.ui.PreloadManager;
import com.dalmenia.betdroid_lib.ui.ViewCache;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.compat.FrameLayout;
import com.dalmenia.betdroid_lib.ui.dialog.Dialogs;
import com.dalmenia.betdroid_lib.ui.fragment.ConfirmDialogFragment;
import com.dalmenia.betdroid_lib.ui.fragment.InfoDialogFragment;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.fragment.SplashFragment;
import com.dalmenia.betdroid_lib.ui.fragment.TouchIdAutoClearDialogFragment;
import com.dalmenia.betdroid_lib.ui.fragment.TutorialFragment;
import com.dalmenia.betdroid_lib.ui.lobby.ExpandedNavigationPanel;
import com.dalmenia.betdroid_lib.ui.navigation.BNBController;
import com.dalmenia.betdroid_lib.ui.navigation.ENPController;
import com.dalmenia.betdroid_lib.ui.navigation.ListViewCallbackDispatcher;
import com.dalmenia.betdroid_lib.ui.view.BottomNavigationLayout;
import com.dalmenia.betdroid_lib.ui.view.FavouritesPopup;
import com.dalmenia.betdroid_lib.ui.view.InAppNotificationTarget;
import com.dalmenia.betdroid_lib.ui.view.gameresult.GameResultView;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.PermissionsController;
import com.dalmenia.betdroid_lib.util.SmartTutorial;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.wrapper_handler.SensitivePageHandler;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.slidergamelib.SliderGameDisplayable;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.dalmenia.slidergamelib.SliderGameView;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;

import java.util.ArrayList;
import java.util.List;

/**
 * It main application's Content Activity.
 * It contains of 4 important components:
 * - Bottom Navigation Panel
 * - Expanded Navigation Panel
 * - Carousel
 * - Container for fragments
 */
public class HomeActivity extends AbstractActivityWithAppMenu implements SplashFragment.SplashCallbackListener,
		AppConfig.ConfigListener, RegionListener, InAppNotificationTarget, InAppNotificationManager.NotificationStateListener,
		VideoEventListener, CarouselController.Listener, PostLoginPosDataObtainListener, PopupWindow.OnDismissListener {

	/**
	 * Log tag used by handleLoginMessage.
	 */
	private static final String TAG = "Vid";
	/**
	 * Set by hideSplashScreen when the splash view has not been looked up yet; initializeUI reads
	 * it, hides the splash and clears it.
	 */
	public boolean hideSplash;
	/**
	 * Intent extra keys read from getIntent() by checkIntentArguments and the helpers it calls;
	 * other keys here are read by code outside this class.
	 */
	public static final String DIFFERENT_CUSTOMER_LOGIN = "different_customer_login";
	public static final String FINGERPRINT_LOGIN = "fingerprint_login";
	public static final String SESSION_LOSS_ON_IN_APP_BROWSER = "session_loss_on_in_app_browser";
	public static final String WRONG_ULR_SCHEMA = "wrong_url_schema";
	public static final String POST_LOGIN_SLIDER_GAME = "post_login_slider_game";
	public static final String POST_LOGIN_DEPOSIT_DEEPLINK = "post_login_deposit_deeplink";
	public static final String POST_LOGIN_PORTAL_ACTION = "post_login_portal_action";
	public static final String POST_LOGIN_FRAGMENT = "post_login_fragment";
	public static final String POST_LOGIN_FRAGMENT_ARGUMENTS = "post_login_fragment_arguments";
	public static final String POST_LOGIN_INTERNAL_BROWSER = "post_login_internal_browser";
	public static final String REQUIRED_FRAGMENT = "required_fragment";
	public static final String REQUIRED_FRAGMENT_ARGUMENTS = "required_fragment_arguments";
	public static final String REQUIERED_SLIDERGAME_TYPE = "required_slidergame_type";
	public static final String POST_LOGIN_CASINO_GAME = "post_login_casino_game";
	public static final String POST_LOGIN_CLEAR_APP_FRAGMENTS = "post_login_clear_app_fragments";
	public static final String SLIDERGAME_REQUIRE_LOGIN = "slidergame_require_login";
	public static final String CLOSE_SLIDER_GAME = "close_slider_game";
	public static final String CLOSE_LSM = "close_left_side_menu";
	public static final String NAVIGATION_ACTION_EXTRA = "navigation_action_extra";
	public static final String KEY_BETRESULT_PAYLOAD = "betresult_payload_key";
	public static final String KEY_FREE_BET_PAYLOAD = "free_bet_payload_key";
	public static final String KEY_LIVE_ALERT_PAYLOAD = "live_alert_payload_key";
	public static final String KEY_OTHER_LEVEL_URL = "other_level_url_key";

	public static final int REQUIERED_SLIDERGAME_TYPE_NONE = -2;
	public static final int REQUIERED_SLIDERGAME_TYPE_DEFAULT = -1;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean isFromLogin = false;
	/**
	 * Protected so subclasses can read it directly; this class only exposes it through the
	 * accessors below.
	 */
	protected boolean isSessionLoggedOut = false;
	private boolean postLoginReceivedAlready = false;
	/**
	 * Controllers and views below are created in initializeUI and stay null until showHomeContent
	 * runs.
	 */
	private InAppNotificationManager mInAppNotificationUiManager;
	private PreloadManager mPreloadManager;
	private CarouselController mCarouselController;
	private ViewGroup mLobbyView;
	private ExpandedNavigationPanel mExpandedNavLayout;
	private BottomNavigationLayout mBottomNavLayout;
	private FreeBetUIManager mFreeBetManager;
	private ENPController mENPController;
	private BNBController mBNBController;
	private PermissionsController mPermissionsController;
	private SliderEventListenerImpl sliderEventListener;
	private SliderGameView mSliderGameView;
	/**
	 * Local broadcast receivers registered in onCreate and unregistered in onDestroy;
	 * mTutorialReceiver is registered with InitializeManager instead.
	 */
	private BroadcastReceiver mSSLError;
	private BroadcastReceiver mUrlLoadReceiver;
	private BroadcastReceiver mTutorialReceiver;

	/**
	 * Receives every attached fragment and every fragment passed to onDetachFragment; not
	 * synchronized, so registration is expected on the UI thread.
	 */
	private List<FragmentsChangeListener> mFragmentChangeListeners = new ArrayList<FragmentsChangeListener>();
	private ViewGroup mSplashView;
	private View mContentLockedView;
	private SliderPromotion mSliderPromotion;
	protected HomeFragmentManager mHomeFManager;
	private FavouritesPopup mFavouritesPopup;
	/**
	 * Becomes true on the first onRegionDefined call, whether or not content was visible then, and
	 * is never reset.
	 */
	private boolean isRegionDefined;
	private ListViewCallbackDispatcher mListViewCallbackDispatcher;
	private CarouselProvider mCarouselProvider;
	private TouchIdAutoClearDialogFragment touchIdAutoClearDialogFragment;
	private SliderScrollListener sliderScrollListener;
	/**
	 * Holds the observer from registerContentResolverObserver so a second registration can replace
	 * it and onDestroy can unregister it.
	 */
	private ContentObserver mContentObserver;

	public FreeBetUIManager getFreeBetUIManager() {
		return mFreeBetManager;
	}

	public TouchIdAutoClearDialogFragment getTouchIdAutoClearDialogFragment() {
		return touchIdAutoClearDialogFragment;
	}

	public void setTouchIdAutoClearDialogFragment(TouchIdAutoClearDialogFragment touchIdAutoClearDialogFragment) {
		this.touchIdAutoClearDialogFragment = touchIdAutoClearDialogFragment;
	}

	public boolean isFromLogin() {
		return isFromLogin;
	}

	public void setFromLogin(boolean isFromLogin) {
		this.isFromLogin = isFromLogin;
	}

	public boolean isSessionLoggedOut() {
		return isSessionLoggedOut;
	}

	public void setSessionLoggedOut(boolean sessionLoggedOut) {
		isSessionLoggedOut = sessionLoggedOut;
	}

	public boolean isPostLoginReceivedAlready() {
		return postLoginReceivedAlready;
	}

	public void setPostLoginReceivedAlready(boolean postLoginReceivedAlready) {
		this.postLoginReceivedAlready = postLoginReceivedAlready;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Null is passed instead of savedInstanceState, so the base class starts without restoring
		// saved fragment state and the splash/lobby setup below always begins fresh.
		super.onCreate(null);

		// Tracking gets the launch intent before any UI is built, and the campaign click event is
		// sent for it.
		AppsFlyerTracker.handleMainActivityOnCreate(getApplicationContext());
		TrackerHandler.getInstance().registerIntent(getIntent());
		sendNotificationClickEvent(getIntent());

		mSliderPromotion = new SliderPromotion(this);

		mUrlLoadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Time from the recorded URL load start to this callback, converted from
				// milliseconds to seconds; for example 2500 ms becomes 2.5 before formatting.
				long t1 = System.currentTimeMillis() - AppTimeStats.loadUrlInMillis;
				String seconds = Utility.formatTime(((double) t1) / 1000);
				FabricLogger.logOnFabricCustomEventForTimeStats("Web_Shown", seconds);
				KibanaWrapperLogger.getInstance().logTimeToShowWebPage("TimeToShowWebPage : " + seconds);
				Logger.e("Performance", "Web_Shown:::" + seconds);
			}
		};

		mSSLError = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// The "ssl_error" extra may be missing; the value is passed on as read.
				String errorMsg = intent.getStringExtra("ssl_error");
				FabricLogger.logOnFabricSSLError("ssl_error", errorMsg);
				KibanaWrapperLogger.getInstance().logSSLErrorInfo(errorMsg);
			}
		};

		// LocalBroadcastManager delivers only in-process broadcasts, so these receivers hear the
		// web container's "url_loaded_callback" and "ssl_error" intents only.
		LocalBroadcastManager.getInstance(this).registerReceiver(mUrlLoadReceiver,
				new IntentFilter("url_loaded_callback"));

		LocalBroadcastManager.getInstance(this).registerReceiver(mSSLError,
				new IntentFilter("ssl_error"));

		// The start-up dialog chain asks for the tutorial pager through this broadcast.
		mTutorialReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Guard so a repeated broadcast does not stack a second tutorial over one already
				// under the dialog tag; commitAllowingStateLoss lets the add succeed even after
				// state has been saved.
				if (!(getCurrentDialogFragment() instanceof TutorialFragment)) {
					getSupportFragmentManager().beginTransaction().add(new TutorialFragment(), "current_dialog_fragment")
							.commitAllowingStateLoss();
				}
			}
		};
		InitializeManager.getInstance().registerTutorialReceiver(mTutorialReceiver);

		try {

			// Failures while setting up the orientation sensor listener are printed and ignored,
			// so the activity still starts without it.
			initSliderOrientationConfig();
		} catch (Exception e) {
			e.printStackTrace();
		}

		HockeyAppProxy.registerUpdateManager(this);

		// The splash layout is the content view at first; initializeUI later looks up both the
		// splash and lobby views in it.
		setContentView(R.layout.splash_logo);

		// When the splash fragment is shown, the side menu is disabled until showHomeContent
		// enables it; otherwise the lobby is built at once.
		if (SplashFragment.instantiate(this)) {

			updateSlidingMenuState(false);
		} else {

			showHomeContent();
		}

		// Cached views are dropped on every create, so no views built for an earlier activity
		// instance are reused.
		ViewCache.clearAll();
	}

	public void hideSplashScreen() {
		// If initializeUI has not run yet, the view is null, so the request is recorded in
		// hideSplash and carried out at the end of initializeUI.
		if (mSplashView != null)
			mSplashView.setVisibility(View.GONE);
		else
			hideSplash = true;
		ActivityHelper.setStatusBarColor(this, R.color.status_bar_color);
		// Startup duration from application launch to this point, in seconds, reported under
		// "AppInit_To_WebShown".
		long t1 = System.currentTimeMillis() - AppTimeStats.applicationLaunch;
		String seconds = Utility.formatTime(((double) t1) / 1000);
		FabricLogger.logOnFabricCustomEventForTimeStats("AppInit_To_WebShown", seconds);
		Logger.e("Performance", "AppInit_To_WebShown:::" + seconds);
		AppTimeStats.first_launch = true;
	}

	/**
	 * Created in initSliderOrientationConfig and disabled in onDestroy.
	 */
	OrientationEventListener mOrientationListener;

	private void initSliderOrientationConfig() {
		// The callback ignores the sensor angle it receives and reads the configuration
		// orientation, so handleSliderOrientation only acts when portrait/landscape actually
		// changes.
		mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int orientation) {
				int getCurrentOrientation = getResources().getConfiguration().orientation;
				handleSliderOrientation(getCurrentOrientation);
			}
		};
		// If enable throws IllegalStateException, the listener is disabled and enabled once more;
		// any other exception is printed. Without a usable sensor it is left disabled.
		if (mOrientationListener.canDetectOrientation()) {
			try {
				mOrientationListener.enable();
			} catch (IllegalStateException e) {
				mOrientationListener.disable();
				mOrientationListener.enable();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mOrientationListener.disable();
		}
	}

	@Override
	public void onCloseSplash() {

		// Posted rather than run inline, so the lobby is built after the splash callback has
		// returned.
		getTaskHandler().post(new Runnable() {
			@Override
			public void run() {

				showHomeContent();
			}
		});
	}

	private void showHomeContent() {

		// initializeUI must run before the lobby becomes visible, because isContentVisible (true
		// once mLobbyView is visible) is what other methods use to decide that the controllers
		// exist.
		initializeUI();
		mLobbyView.setVisibility(View.VISIBLE);
		mHomeFManager.updateContentFragmentContainer();
		updateSlidingMenuState(true);

		// onResume also calls onShowContent when content is visible, so here it only runs if the
		// activity is already active; otherwise the next resume does it.
		if (isActive()) {

			onShowContent();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases everything registered in onCreate and later; the carousel and scroll listeners
		// are removed only when content was shown, because only initializeUI registered them.
		InitializeManager.getInstance().unregisterTutorialReceiver(mTutorialReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mUrlLoadReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mSSLError);
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
		if (mContentObserver != null) {
			getContentResolver().unregisterContentObserver(mContentObserver);
			mContentObserver = null;
		}
		if (isContentVisible()) {
			if (mCarouselProvider.hasRegisterListener(mBNBController)) {
				mCarouselProvider.unregisterOnChangeListener(mBNBController);
			}

			mListViewCallbackDispatcher.removeScrollDirectionListener(mBNBController);
			mListViewCallbackDispatcher.removeOnScrollListener(mBNBController);
		}
		// The local database refresh is requested on every destroy when the provider instance
		// exists.
		if (BwinProvider.getInstance() != null) {
			BwinProvider.getInstance().refreshLocalDB(this);
		}
	}

	/**
	 * Resets shared startup timing statics to -1 and the lobby-loaded flag so the next launch
	 * measures from scratch.
	 */
	public void resetFlags() {
		WebContainer.isLobbyLoaded = false;
		AppTimeStats.applicationLaunch = -1;
		AppTimeStats.batchInit = -1;
		AppTimeStats.loadUrlInMillis = -1;
		AppTimeStats.isFirstDynaconCallDone = false;
	}

	@NonNull
	protected BNBController createBottomController() {

		return new BNBController(this);
	}

	@Override
	protected void initializeUI() {

		super.initializeUI();

		// Runs once from showHomeContent; the order matters because controllers created here are
		// wired to one another below.
		mSplashView = (ViewGroup) findViewById(R.id.layout_splash);
		mLobbyView = (ViewGroup) findViewById(R.id.home_activity_root);
		mExpandedNavLayout = (ExpandedNavigationPanel) mLobbyView.findViewById(R.id.exp_nav_panel);
		mBottomNavLayout = (BottomNavigationLayout) getRootViewGroup().findViewById(R.id.bottom_nav_container);
		mFavouritesPopup = new FavouritesPopup(this);

		mCarouselProvider = CarouselProvider.instance();
		mHomeFManager = new HomeFragmentManager(this, mLobbyView);

		mListViewCallbackDispatcher = new ListViewCallbackDispatcher();

		mCarouselController = new CarouselController(mLobbyView);
		mENPController = new ENPController(mExpandedNavLayout);
		mBNBController = createBottomController();

		mCarouselController.addEditModeListener(this);

		// Wiring: expanded-panel state changes go to the carousel; breadcrumb content goes to the
		// fragment manager and menu content goes to the casino controller. The bottom bar follows
		// carousel changes and list scrolling.
		mENPController.setStateChangeListener(mCarouselController);
		mENPController.addContentListener(ENPController.Mode.BREADCRUMB, mHomeFManager);
		mENPController.addContentListener(ENPController.Mode.MENU, getBetdroidApplication().getCasinoController());

		mCarouselProvider.registerOnChangeListener(mBNBController);

		mListViewCallbackDispatcher.addOnScrollDirectionListener(mBNBController);
		mListViewCallbackDispatcher.addOnScrollListener(mBNBController);

		mPreloadManager = new PreloadManager(this);

		mPermissionsController = new PermissionsController(this);

		mSliderGameView = (SliderGameView) findViewById(R.id.slider_game_view);

		SliderGameAvailabilityImpl sliderAvailabilityImpl = new SliderGameAvailabilityImpl();

		sliderEventListener = new SliderEventListenerImpl(this);

		// The slider game is set up with the brand's support flag; the scroll listener is added
		// after it so it can react to scrolling of the slider view.
		initSliderGame(mSliderGameView, sliderAvailabilityImpl, sliderEventListener,
				BetdroidApplication.instance().getBrandConfig().isSupportSliderGames());
		sliderScrollListener = new SliderScrollListener();
		addSliderScrollListener(sliderScrollListener);

		mFreeBetManager = new FreeBetUIManager(this);
		mInAppNotificationUiManager = new InAppNotificationManager(this);
		int totalAlpha = getResources().getInteger(R.integer.lock_view_alpha);

		// Overlay shown while the carousel is in edit mode (see onEditModeEnabled); it is passed
		// to the instrumentation callbacks together with the carousel controller.
		mContentLockedView = mLobbyView.findViewById(R.id.content_lock_view);

		InstrumentationCallbacks.setOnClickListenerCalled(mContentLockedView,mCarouselController);

		// Lets auto-login start now that the home UI exists.
		getBetdroidApplication().getAutoLoginTrigger().notifyHomeActivityCreated(this);

		// Completes a hideSplashScreen request that arrived before mSplashView was known.
		if (mSplashView.getVisibility() != View.GONE && hideSplash) {
			mSplashView.setVisibility(View.GONE);
			hideSplash = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHelper.getInstance().onStartContentActivity(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// Focus changes are passed on only after the lobby has been built.
		if (isContentVisible()) {

			getBetdroidApplication().getRTC().onWindowFocusChanged(this, hasFocus);
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
		AppHelper.getInstance().onStopContentActivity();

		// When the user is logged in and user data exists, the balance at the moment the activity
		// stops is recorded as the session-close balance.
		Userdata userdata = getBetdroidApplication().getUserData();
		if (isLoggedIn() && userdata != null) {
			Tracker.handleSessionCloseBalance(userdata.getBalance());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// A null intent keeps the previous one, so getIntent() below never becomes null here;
		// tracking still receives the raw argument.
		if (intent != null) {

			setIntent(intent);
		}

		TrackerHandler.getInstance().registerIntent(intent);
		sendNotificationClickEvent(getIntent());
	}

	private void sendNotificationClickEvent(Intent intent) {

		// Only intents carrying a non-empty "campaignId" extra count as notification clicks; the
		// id is also stored on the application.
		if (intent == null) {

			return;
		}

		String campaignId = intent.getStringExtra("campaignId");

		if (!StringHelper.isEmptyString(campaignId)) {

			BetdroidApplication.instance().setCampaignId(campaignId);
			TrackerHandler.getInstance().sendNotificationClickEvent(campaignId);
		}
	}

	@Override
	public void onResume() {

		// AppHelper is told before super.onResume, so it sees this activity as resumed before the
		// base class runs.
		AppHelper.getInstance().onResumeContentActivity(this);

		super.onResume();

		// These registrations are mirrored by removals in onPause, so callbacks arrive only while
		// the activity is in the foreground.
		AppConfig.instance().addConfigListener(this);
		InitializeManager.getInstance().addRegionListener(this);
		InitializeManager.getInstance().onActivityResume(this);
		BetdroidApplication.instance().getEventBus().register(this);
		PeriodicalUpdateTaskHelper.getInstance().addPostLoginPosDataObtainListener(this);
		SliderGameManager.changeLocale(LocaleHelper.getCurrentLanguage());
		mSliderPromotion.onResume();

		if (isContentVisible()) {

			onShowContent();
		}

		// Only on API levels below 14 is the resume reported to tracking by hand.
		if (Build.VERSION.SDK_INT < 14) {

			TrackerHandler.getInstance().registerActivityOnResume(this);
		}
	}

	@Override
	public void onShowContent() {

		// Called from showHomeContent or onResume only when the lobby exists. Controllers resume
		// first; intent extras are processed after that, so any dialogs or fragments they open
		// land on a resumed UI.
		super.onShowContent();

		mHomeFManager.onResume();
		mBNBController.onResume();
		mFreeBetManager.onActivityResume();
		mInAppNotificationUiManager.onActivityResume();
		mCarouselController.onResume();
		mInAppNotificationUiManager.addStateListener(this);
		mFavouritesPopup.onActivityResume();
		getBetdroidApplication().getRTC().onShowContent(this);
		AutoLoginHelper.getInstance().onResumeHomeActivity(this);
		getBetdroidApplication().getCasinoController().registerListener(mHomeFManager);

		checkIntentArguments();
		onResumeLoginRelatedFragments();

		Tracker.handleCurrentPageOnResume(this);
	}

	@Override
	protected void onPostResume() {

		super.onPostResume();

		HockeyAppProxy.registerCrashManagerIfRequired(this);
	}

	@Override
	protected void onSliderPromotionStart() {
		super.onSliderPromotionStart();
		getBetdroidApplication().getRTC().onSliderPromotionStart();
	}

	@Override
	protected void onSliderPromotionFinish() {
		super.onSliderPromotionFinish();
		getBetdroidApplication().getRTC().onSliderPromotionFinish();
	}

	@Override
	public void onShow(DialogInterface dialog) {

		// Dialog shows and dismissals are passed on to the RTC controller so it can react to the
		// covered screen.
		super.onShow(dialog);
		getBetdroidApplication().getRTC().onShowDialog();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		super.onDismiss(dialog);
		getBetdroidApplication().getRTC().onDismissDialog();
	}

	@CallSuper
	public void onShowMoreOptionsPopup() {
		getBetdroidApplication().getRTC().onShowMoreOptionsPopup();
	}

	@Override
	public void onDismiss() {
		getBetdroidApplication().getRTC().onDismissDialog();
	}

	/**
	 * checks intent arguments for high priority task to perform.
	 */
	public void checkIntentArguments() {

		// Steps run in a fixed order: closing the slider game; session loss, which ends the pass
		// early; navigation actions; the different-customer login prompt; fingerprint login;
		// closing the side menu; application fragments. Handled extras are removed so later calls
		// do not repeat them.
		Intent intent = getIntent();

		if (intent.hasExtra(CLOSE_SLIDER_GAME)) {

			if (intent.getExtras().getBoolean(CLOSE_SLIDER_GAME)) {
				closeSliderGame();
			}

			intent.removeExtra(CLOSE_SLIDER_GAME);
		}

		// When session loss was flagged, the other extras stay on the intent and are processed
		// when the session-lost dialog is dismissed, because its listener calls this method again.
		if (checkSessionLostFlags(intent)) {
			return; //priority
		}

		performNavigationAction();

		// additional priorities
		if (intent.getStringExtra(DIFFERENT_CUSTOMER_LOGIN) != null) {
			final String differentCustomer = intent.getStringExtra(DIFFERENT_CUSTOMER_LOGIN);
			//remove the value
			intent.removeExtra(DIFFERENT_CUSTOMER_LOGIN);
			final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
					getString(R.string.string_empty), getString(R.string.string_empty), getString(R.string.string_empty),
					getString(R.string.login_cancel_button_text), ContextCompat.getColor(this, R.color.brand_color), ConfirmDialogFragment.ActionType.LOGIN);

			dialog.setAtionClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissAllowingStateLoss();
					if (isLoggedIn()) {
						Authorize.instance().logout(HomeActivity.this, true);
					}
					openLoginForDifferentCustomerFromDeepLink(differentCustomer);
				}
			});

			// Any dismissal, confirmed or not, re-enables auto-login and fingerprint handling and
			// marks background fingerprint as started.
			dialog.setDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					AutoLoginHelper.getInstance().setIgnoreAutologinAndFingerprint(false);
					AutoLoginHelper.getInstance().setBackgroundFingerprintStarted(true);
				}
			});
			mHomeFManager.showDialogFragment(dialog);

		}

		if(intent.hasExtra(FINGERPRINT_LOGIN)){
			//remove the value
			intent.removeExtra(FINGERPRINT_LOGIN);
			// Set to 1 only when a session-lost info dialog is on screen; the fingerprint dialog
			// is then skipped so it does not cover that message.
			int showSessionDialog = 0;
			Fragment fragment = getCurrentDialogFragment();
			if (fragment instanceof InfoDialogFragment) {
				InfoDialogFragment dialogFragment = (InfoDialogFragment) fragment;
				Dialogs currentDialog = dialogFragment.getType();
				showSessionDialog = (currentDialog == Dialogs.SESSION_LOST_WITH_AUTO_LOGIN || currentDialog == Dialogs.SESSION_LOST_WITHOUT_AUTO_LOGIN) ? 1 : 0;
			}
			if (showSessionDialog != 1) {
				AutoLoginHelper.getInstance().showFingerprintDialogFragment(this);
			}
		}

		// The extra is removed only when the menu is open and gets closed; otherwise it stays on
		// the intent for a later call.
		if (intent.hasExtra(CLOSE_LSM) && isMenuShowing()) {
			toggleAppMenu(false);
			intent.removeExtra(CLOSE_LSM);
		}
		performApplicationFragmentAction();
	}

	protected void performNavigationAction() {
		if (getIntent().hasExtra(NAVIGATION_ACTION_EXTRA)) {
			// The parcelable extra is deserialized into an action and performed with this activity
			// as context; the extra is removed after the action has been performed.
			NavigationAction<Context> navigationAction = NavigationActions.deserialize(getIntent().getParcelableExtra(NAVIGATION_ACTION_EXTRA));
			navigationAction.perform(this);
			getIntent().removeExtra(NAVIGATION_ACTION_EXTRA);
		}
	}

	/**
	 * Performs action related to application fragments ( from intent ).
	 */
	protected void performApplicationFragmentAction() {

		mHomeFManager.openApplicationFragmentsFromIntent();
	}

	/**
	 * Displays wrong URL schema info message.
	 */
	protected void showWrongUrlSchemaDialog() {

		// Shows the message once per intent; removing the extra keeps later calls from showing it
		// again.
		if (getIntent().hasExtra(WRONG_ULR_SCHEMA)) {

			UiHelper.showInfoDialogWithOkButton(this, getString(R.string.unknown_url_scheme_dialog_message));
			getIntent().removeExtra(WRONG_ULR_SCHEMA);
		}
	}

	/**
	 * Opens Login Dialog with other customer username.
	 *
	 * @param username
	 */
	protected void openLoginForDifferentCustomerFromDeepLink(final String username) {
		LoginFragment fragment = new LoginFragment();
		// The arguments carry the username and the manual deep-link flag; only this bundle reaches
		// openLogin, which runs through the fragment manager's application-fragment task.
		final Bundle args = new Bundle();
		args.putString(LoginFragment.USERNAME_EXTRA, username);
		args.putBoolean(LoginFragment.DEEP_LINK_MANUAL_EXTRA, true);
		fragment.setArguments(args);
		mHomeFManager.executeApplicationFragmentTask(new Runnable() {
			@Override
			public void run() {
				mHomeFManager.openLogin(SlideDirection.DOWN, false, false, args);
			}
		});
	}

	private boolean checkSessionLostFlags(Intent intent) {

		// Returns true when the intent flags session loss on the in-app browser. FINGERPRINT_LOGIN
		// is dropped as well, so no fingerprint prompt follows the session-lost dialog.
		if (intent.hasExtra(SESSION_LOSS_ON_IN_APP_BROWSER)) {

			sessionLostOnInAppBrowser();
			intent.removeExtra(SESSION_LOSS_ON_IN_APP_BROWSER);
			intent.removeExtra(FINGERPRINT_LOGIN);
			return true;
		}
		return false;
	}

	protected void sessionLostOnInAppBrowser() {

		// Application fragments are marked for removal unless the visible content's carousel type
		// is CASINO; the code expects a visible fragment to exist.
		final ContentDescription contentDescription = mHomeFManager.getCurrentVisibleFragment().getContentDescription();
		boolean isCasinoSopen = contentDescription != null && contentDescription.getCarouselType() == CarouselType.CASINO;

		if (!isCasinoSopen) {

			mHomeFManager.setNeedToRemoveAppFragments(true);
		}

		// With auto-login enabled, the dialog is posted 300 ms later; otherwise the
		// without-auto-login variant is shown at once.
		if (Prefs.isAutoLogin(this)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					displaySessionLostMessage(Dialogs.SESSION_LOST_WITH_AUTO_LOGIN);
				}
			}, 300);
		} else {
			displaySessionLostMessage(Dialogs.SESSION_LOST_WITHOUT_AUTO_LOGIN);
		}
	}

	private void displaySessionLostMessage(final Dialogs dialogType) {
		InfoDialogFragment.OnDismissInfoListener onDismissListener = new InfoDialogFragment.OnDismissInfoListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// After a session-lost dialog without auto-login closes, fingerprint login is
				// offered if AutoLoginHelper says it is needed; then the rest of the intent extras
				// are processed.
				if (dialogType != Dialogs.SESSION_LOST_WITH_AUTO_LOGIN &&
						AutoLoginHelper.getInstance().needUseFingerprintLogin()) {
						AutoLoginHelper.getInstance().showFingerprintDialogFragment(HomeActivity.this);
				}
				checkIntentArguments();
			}
		};
		mHomeFManager.showDialogFragment(dialogType, onDismissListener);
	}

	public void onResumeLoginRelatedFragments() {

		mHomeFManager.onResumingLoginRelatedFragments();
	}

	public void onSessionExpired() {

		// Processes any pending intent extras and refreshes login-related fragments, the same
		// steps onShowContent runs.
		checkIntentArguments();
		onResumeLoginRelatedFragments();
	}

	@Override
	protected void onResumeFragments() {

		super.onResumeFragments();

		// Fragment resume reaches the fragment manager only once the lobby exists.
		if (isContentVisible()) {

			mHomeFManager.onResumeFragments();
		}
	}

	@Override
	public void onPause() {

		super.onPause();
		AppHelper.getInstance().onPauseContentActivity();
		InitializeManager.getInstance().onActivityPause(this);
		AppConfig.instance().removeConfigListener(this);
		InitializeManager.getInstance().removeRegionListener(this);
		BetdroidApplication.instance().getEventBus().unregister(this);
		PeriodicalUpdateTaskHelper.getInstance().removePostLoginPosDataObtainListener(this);

		// The controller pauses mirror the calls in onShowContent and, like them, run only once
		// the lobby exists.
		if (isContentVisible()) {

			mHomeFManager.onPause();
			mBNBController.onPause();
			mPreloadManager.stopPreloadTask();
			mFreeBetManager.onActivityPause();
			mInAppNotificationUiManager.onActivityPause();
			mInAppNotificationUiManager.removeStateListener(this);
			mCarouselController.onPause();
			mSliderPromotion.onPause();
			mFavouritesPopup.onActivityPause();
		}

		if (Build.VERSION.SDK_INT < 14) {

			TrackerHandler.getInstance().registerActivityOnPause(this);
		}
	}

	@Override
	public void onAutologinStarted() {
		super.onAutologinStarted();
	}

	@Override
	public void onAutologinFail() {
		super.onAutologinFail();
	}

	@Override
	public void onFingerprintAuthenticationFail() {
		super.onFingerprintAuthenticationFail();
	}

	@Override
	public void onAutologinSuccess() {
		super.onAutologinSuccess();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
										   final String[] permissions,
										   final int[] grantResults) {
		mPermissionsController.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// *************************************************************************************************************
	// In-App notifications
	// *************************************************************************************************************

	@Override
	public boolean tryToShowInAppNotification(InAppNotification notification) {

		// A notification is shown only when no tutorial is showing, the slider game is closed, the
		// current page is not marked notification-sensitive, and the manager exists and accepts
		// it.
		final boolean hasShowingTutorial = getBetdroidApplication().getRTC().hasShowingTutorial();
		return !hasShowingTutorial && !isSliderGameOpened()
				&& !SensitivePageHandler.getInstance(this).isNotificationSensitive()
				&& mInAppNotificationUiManager != null && mInAppNotificationUiManager.showNotification(notification);
	}

	@Override
	public void onShowNotification() {

		// The slider handler state follows the notification: true while one is shown, false once
		// it is hidden.
		changeSliderHandlerState(true);
	}

	@Override
	public void onHideNotification() {

		changeSliderHandlerState(false);
	}

	// *************************************************************************************************************
	// Listeners
	// *************************************************************************************************************

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// While the UI is locked, touches are reported as handled without being dispatched, so
		// views never receive them.
		return (ActivityHelper.isLockedUI()) || super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Before the lobby exists, the menu key gets default handling.
		if (!isContentVisible()) {

			return super.onKeyUp(keyCode, event);
		}

		switch (keyCode) {

			case KeyEvent.KEYCODE_MENU:

				// The menu key first leaves carousel edit mode, then lets the fragment manager
				// consume it; otherwise default handling applies.
				if (mCarouselController.disableEditMode()) {

					return true;
				}

				if (getHomeFManager().onHardwareMenuButtonClick()) {

					return true;
				}

				break;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Handles the hardware back button: ignored while the login screen is visible,
	 * otherwise closes the slider game, notifies the back pressed listener, leaves the
	 * carousel edit mode or delegates to {@link #handleBackPressed()}.
	 */
	@Override
	public void onBackPressed() {
		// Back is ignored while the login fragment is the visible fragment.
		if (this.getHomeFManager() != null && this.getHomeFManager().getCurrentVisibleFragment() != null) {
			if (this.getHomeFManager().getCurrentVisibleFragment().getInstance() instanceof LoginFragment) {
				return;
			}
		}
		if (!isContentVisible()) {

			super.onBackPressed();
			return;
		}

		// Only one action runs per press, in this order: close the slider game, call the
		// registered back listener, leave carousel edit mode, then handleBackPressed; the activity
		// finishes only if handleBackPressed returns true.
		if (isSliderGameOpened()) {

			closeSliderGame();
		} else if (mOnBackPressedListener != null) {

			mOnBackPressedListener.onClick(null);
		} else if (!mCarouselController.disableEditMode()) {

			if (handleBackPressed()) {

				super.onBackPressed();
			}
		}
	}

	/**
	 * call {@link HomeFragmentManager#onActivityBackPressed()} after the check for
	 * locked UI, running preload task, showing left menu and showing tutorials.
	 *
	 * @return true, if we can finish the Activity.
	 */
	public boolean handleBackPressed() {

		// Each check below consumes the press and returns false: a locked UI, a running preload
		// that gets stopped, an open menu that gets closed, a tutorial that gets hidden, or a
		// tutorial dialog that handles back itself.
		if (ActivityHelper.isLockedUI()) {

			return false;
		}

		if (mPreloadManager.stopPreloadTask()) {

			return false;
		}

		if (isMenuShowing()) {

			toggleAppMenu(true);
			return false;
		}

		if (SmartTutorial.hideVideoTutorial(this) || SmartTutorial.hide(this)) {

			return false;
		}

		final Fragment dialogFragment = getCurrentDialogFragment();

		if (dialogFragment instanceof TutorialFragment) {

			if (((TutorialFragment) dialogFragment).onBackPressed()) {

				return false;
			}
		}
		return mHomeFManager.onActivityBackPressed();
	}

	@Override
	protected void handleLoginMessage() {

		// After the base handling, dependent parts refresh on login: free bets, periodic
		// post-login data updates, top sports, quick links and the slider game.
		super.handleLoginMessage();
		mFreeBetManager.onLogin();
		PeriodicalUpdateTaskHelper.getInstance().startPeriodicalPostLoginPosDataUpdateTask();
		InitializeManager.getInstance().updateCarouselTopSportsAsync();
		InitializeManager.getInstance().updateQuickLinksAsync();
		updateSliderVisibility();
		sliderEventListener.onLoggedIn();
		mSliderPromotion.onLoggedIn();
		Logger.i(TAG, "handleLoginMessage: LoginSuccess");
	}

	@Override
	protected void handleLogoutMessage() {
		super.handleLogoutMessage();
		// The post-login page extra is dropped so a later intent pass does not open it for a
		// logged-out user; the slider game is closed and the menu refreshed.
		getIntent().removeExtra("intent.extra.key.show_postlogin_page");
		mFreeBetManager.onLogout();
		PeriodicalUpdateTaskHelper.getInstance().stopPeriodicalPostLoginPosDataUpdateTask();
		handleLogoutForFragments();
		InitializeManager.getInstance().updateCarouselTopSportsAsync();
		InitializeManager.getInstance().updateQuickLinksAsync();
		closeSliderGame();
		updateSliderVisibility();
		updateApplicationMenu();
	}

	protected void handleLogoutForFragments() {

		mHomeFManager.receiveLogoutMessage();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// User touches are forwarded to the slider promotion.
		mSliderPromotion.onUserInteraction();
	}

	// *************************************************************************************************************
	// Getters
	// *************************************************************************************************************
	public SliderGameView getSliderGameView() {
		return mSliderGameView;
	}

	public BottomNavigationLayout getBottomNavLayout() {

		return mBottomNavLayout;
	}

	public final ENPController getENPController() {

		return mENPController;
	}

	public BNBController getBNBController() {

		return mBNBController;
	}

	public CarouselController getCarouselController() {

		return mCarouselController;
	}

	public HomeFragmentManager getHomeFManager() {

		return mHomeFManager;
	}

	public PreloadManager getPreloadManager() {

		return mPreloadManager;
	}

	public ListViewCallbackDispatcher getListViewCallbackDispatcher() {

		return mListViewCallbackDispatcher;
	}

	public InAppNotificationManager getInAppNotificationUiManager() {

		return mInAppNotificationUiManager;
	}

	public final boolean onResultClick(@NonNull GameResultView view,
									   @NonNull Result result) {

		final BetdroidApplication application = getBetdroidApplication();

		// Only online results with odds above 1 reach the RTC controller; for example odds 1.5
		// notify it, odds 1.0 do not. The method always returns false.
		if (result.isOnline() && result.getOdds() > 1) {

			application.getRTC().onSelectBet(this, view);
		}

		return false;
	}

	public final boolean onResultLongClick(@NonNull GameResultView view,
										   @NonNull Result result) {

		// Disabled results are not consumed; otherwise the device vibrates with the value 350, the
		// RTC controller is told, the result is stored as the last result and true is returned.
		if (!result.isEnabled()) {

			return false;
		}

		final BetdroidApplication application = getBetdroidApplication();

		SystemHelper.vibrate(application, 350);
		application.getRTC().onLongClickBet(this, view);
		application.setLastResult(result);
		return true;
	}

	@Override
	public void onEventMainThread(VideoEvent event) {

		final VideoEvent.Type videoEventType = event.getVideoEventType();

		if ((videoEventType == VideoEvent.Type.VIDEO_FULL_SCREEN_ON)
				|| (videoEventType == VideoEvent.Type.VIDEO_FULL_SCREEN_OFF)) {

			// Full-screen video turns notification showing off. Leaving full screen lets the
			// manager re-check the visible fragment instead of re-enabling notifications directly.
			// In both cases slider visibility is recomputed.
			if (videoEventType == VideoEvent.Type.VIDEO_FULL_SCREEN_ON) {

				getBetdroidApplication().getRTC().videoFullScreenOn();
				mInAppNotificationUiManager.setNotificationShowingEnabled(false);
			} else {

				getBetdroidApplication().getRTC().videoFullScreenOff();
				mInAppNotificationUiManager.onCurrentFragmentChanged(mHomeFManager.getCurrentVisibleFragment());
			}

			updateSliderVisibility();
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		final String fragmentTag = fragment.getTag();

		if (fragmentTag != null) {

			// The three fixed tags used by this class mark dialog, content and application
			// fragments. Content and application fragments under these tags are cast to
			// NavigableFragment for the bottom controller. Every attached fragment, tagged or not,
			// reaches the registered listeners.
			switch (fragmentTag) {

				case "current_dialog_fragment":
					getBetdroidApplication().getRTC().onShowDialog();
					break;
				case "current_content_fragment":
					mBNBController.onAttachContentFragment((NavigableFragment) fragment);
					break;
				case "current_application_fragment":
					mBNBController.onAttachApplicationFragment((NavigableFragment) fragment);
					break;
			}
		}

		for (FragmentsChangeListener listener : mFragmentChangeListeners) {

			listener.onAttachFragment(fragment);
		}
	}

	@CallSuper
	@UiThread
	public void onDetachFragment(Fragment fragment) {

		// Not a framework callback; callers invoke it. Only the dialog tag triggers an RTC
		// notification before the listeners run.
		final String fragmentTag = fragment.getTag();

		if (fragmentTag != null) {

			switch (fragmentTag) {

				case "current_dialog_fragment":
					getBetdroidApplication().getRTC().onDismissDialog();
					break;
			}
		}

		for (FragmentsChangeListener listener : mFragmentChangeListeners) {

			listener.onDetachFragment(fragment);
		}
	}

	public void onFragmentChanged(@NonNull NavigableFragment fragment) {

		// Any fragment change leaves carousel edit mode. Fragments that are not
		// SliderGameDisplayable pass null to updateSliderVisibility, and the update is skipped
		// entirely while the page is slider-sensitive.
		mCarouselController.disableEditMode();

		SliderGameDisplayable displayable = fragment instanceof SliderGameDisplayable ? (SliderGameDisplayable) fragment : null;

		if (!SensitivePageHandler.getInstance().isSliderGameSensitive()) {

			updateSliderVisibility(displayable);
		}

		mSliderPromotion.onFragmentChanged((Fragment) fragment);
		mInAppNotificationUiManager.onCurrentFragmentChanged(fragment);

		Tracker.handlePageChangedOnHomeActivity(this);
	}

	@Override
	public void onConfigObtained(final AppConfig config) {

		// Sibling data and the app-enable state are applied on the calling thread; the UI updates
		// are moved to the UI thread and only run once the lobby exists.
		config.getSiblingsConfig().applyParsedSiblingData();
		ActivityHelper.setEnableApp(BetdroidApplication.instance().getApplicationContext(), config);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (isContentVisible()) {
					// Slider config may change together with the country.
					// See also onRegionDefined.
					mCarouselProvider.updateCarouselAndBottomItems();
					updateApplicationMenu();

					// The promotions content is disabled when the config turns off my-promotions.
					if (!config.getFeaturesConfig().isEnableMyPromotions()) {
						mHomeFManager.disableContent(ContentDescriptionType.promotions);
					}

					updateSliderGameConfig(config);
				}
			}
		});
	}

	public final boolean isContentVisible() {

		// True only after showHomeContent has made the lobby visible; most lifecycle and config
		// methods check this before touching controllers.
		return mLobbyView != null && (mLobbyView.getVisibility() == View.VISIBLE);
	}

	@MainThread
	@Override
	public void onDataLoaded(final PosData data) {

		// A null result leaves the shown balance unchanged.
		if (data != null) {
			AppHelper.updateBalance(data.getBalance());
		}
	}

	private void updateSliderGameConfig(AppConfig config) {

		// When slider games are available, the game types supported for the current country id are
		// set along with the config's default type; otherwise an open slider game is closed and
		// visibility is recomputed.
		if (new SliderGameAvailabilityImpl().isAvailable()) {

			final String country = BetdroidApplication.instance().getCountryID();
			final int defaultGameType = config.getSliderGameConfig().getDefaultGameType();
			SliderGameManager.updateGameTypes(config.getSliderGameConfig().getSupportedGameTypes(country), defaultGameType);
		} else {

			closeSliderGame();
			updateSliderVisibility();
		}
	}

	@Override
	public void onRegionDefined() {

		// refresh runs only the first time the region is defined while content is visible. If the
		// region was defined before the lobby existed, the flag is already true and no refresh
		// follows.
		if (isContentVisible()) {

			if (!isRegionDefined) {

				refresh();
			}

			// See also onConfigObtained.
			mCarouselProvider.updateCarouselAndBottomItems();
			updateApplicationMenu();
		}

		isRegionDefined = true;
	}

	@Override
	public void onOpen() {

		super.onOpen();
		// The keyboard is hidden whenever the menu starts opening.
		UiHelper.hideKeyboard(this);
	}

	@Override
	public void onOpened() {
		super.onOpened();
	}

	@Override
	public void onEditModeEnabled() {

		// In edit mode rotation is locked, menu sliding is disabled and the lock overlay fades in;
		// leaving edit mode fades the overlay out and unlocks rotation.
		lockRotate();
		getAppMenu().setSlidingEnabled(false);
		BwinAnimationUtils.toAppearView(this, mContentLockedView);
	}

	@Override
	public void onEditModeDisabled() {

		BwinAnimationUtils.toDisappearView(this, mContentLockedView);
		unlockRotate();
	}

	@Override
	public void onCollapsedStateChanged(final boolean isCollapsed) {
		super.onCollapsedStateChanged(isCollapsed);
		// The RTC controller is told about collapse state changes too.
		getBetdroidApplication().getRTC().onCollapsedStateChanged(isCollapsed);
	}

	public ViewGroup getListViewFooterContainer() {

		// An empty footer whose bottom padding equals the bottom bar's reserved height, so the
		// last list items can scroll clear of the bar; it draws nothing itself.
		final FrameLayout container = new FrameLayout(this);
		container.setPadding(0, 0, 0, mBottomNavLayout.getReservedHeight());
		container.setWillNotDraw(true);
		return container;
	}

	@Nullable
	public Fragment getCurrentApplicationFragment() {

		// These three lookups use the fixed fragment tags that onAttachFragment switches on; each
		// returns null when nothing holds the tag.
		return findFragmentByTag("current_application_fragment");
	}

	@Nullable
	public Fragment getCurrentDialogFragment() {

		return findFragmentByTag("current_dialog_fragment");
	}

	@Nullable
	public Fragment getCurrentContentFragment() {

		return findFragmentByTag("current_content_fragment");
	}

	@Override
	protected boolean isActivitySupportsSliderGames() {

		return true;
	}

	public void registerFragmentChangeListener(FragmentsChangeListener listener) {

		// Duplicates are not checked, so a listener added twice is called twice per event.
		mFragmentChangeListeners.add(listener);
	}

	public void unregisterFragmentChangeListener(FragmentsChangeListener listener) {

		mFragmentChangeListeners.remove(listener);
	}

	/**
	 * Callbacks for attach and detach of any fragment, sent from onAttachFragment and
	 * onDetachFragment.
	 */
	public interface FragmentsChangeListener {

		void onAttachFragment(@NonNull Fragment fragment);

		void onDetachFragment(@NonNull Fragment fragment);
	}

	private void handleSliderOrientation(int orientation) {
		// Acts only on a change from the stored orientation mode. For example, going from
		// landscape to portrait stores PORTRAIT and shows the slider unless the page is
		// slider-sensitive; going to landscape stores LANDSCAPE and always hides it; a second
		// portrait event does nothing.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (getBetdroidApplication().getOrientationMode() != Configuration.ORIENTATION_PORTRAIT) {
				getBetdroidApplication().setOrientationMode(Configuration.ORIENTATION_PORTRAIT);
				handleSliderVisibility(!SensitivePageHandler.getInstance().isSliderGameSensitive());
			}
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (getBetdroidApplication().getOrientationMode() != Configuration.ORIENTATION_LANDSCAPE) {
				getBetdroidApplication().setOrientationMode(Configuration.ORIENTATION_LANDSCAPE);
				handleSliderVisibility(false);
			}
		}
	}

	public void handleSliderVisibility(final boolean isVisible) {
		// Wraps the flag in a one-off SliderGameDisplayable so updateSliderVisibility can be
		// forced to a fixed answer.
		updateSliderVisibility(new SliderGameDisplayable() {
			@Override
			public boolean isShowSliderGame() {
				return isVisible;
			}
		});
	}

	public void registerContentResolverObserver() {
		// Registration happens only when the provider instance exists; an earlier observer is
		// unregistered first, so at most one is active.
		if (BwinProvider.getInstance() != null) {
			if (mContentObserver != null) {
				getContentResolver().unregisterContentObserver(mContentObserver);
			}
			getContentResolver().registerContentObserver(BwinProvider.getInstance().CONTENT_URI, true,
					mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
						@Override
						public void onChange(boolean selfChange, Uri uri) {
							super.onChange(selfChange, uri);
							// On any change under the provider URI, all rows are read. Each row
							// whose isDataMigrated value is above 0 sends STOP to
							// BwinContentProviderService, as a foreground-service start on Android
							// O and later. The cursor is closed even when it has no rows.
							Cursor cursor = getContentResolver().query(BwinProvider.getInstance().CONTENT_URI, null, null, null, null);
							if (cursor != null && cursor.moveToFirst()) {
								StringBuilder builder = new StringBuilder();
								while (!cursor.isAfterLast()) {
									int isDataMigrated = cursor.getInt(cursor.getColumnIndex("isDataMigrated"));
									if (isDataMigrated > 0) {
										Intent newIntent = new Intent(HomeActivity.this, BwinContentProviderService.class);
										newIntent.setAction("STOP");
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
											startForegroundService(newIntent);
										} else {
											startService(newIntent);
										}
									}
									cursor.moveToNext();
								}
							}
							if (cursor != null) {
								cursor.close();
							}
						}
					});
		}
	}
}
