/*
 * Drives the casino section's web views. It builds lobby URLs from the selected category, carousel
 * type and config flags, and reloads or blanks the lobby when it resumes, depending on region
 * access. It also supplies one web view client for the lobby page and one for game pages. The
 * lobby client records every URI started before the lobby first finishes loading; the game client
 * later finishes its activity when navigation reaches one of those URIs or the casino home path.
 * Login, config and region callbacks update the shared state and notify registered StateListeners.
 * Game opening and category switching need mCurrentWebView, which is set only between
 * onResumeLobby and onPauseLobby.
 */
package com.dalmenia.betdroid_lib.portal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkActionFactory;
import com.dalmenia.betdroid_lib.initialize.loadtask.RegionListener;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.network.http.ApacheHttpClientCompat;
import com.dalmenia.betdroid_lib.slidergame.ScreenNameDialog;
import com.dalmenia.betdroid_lib.ui.activity.AbstractActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.WebCasinoGamesActivity;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.navigation.ENPController;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.web.BaseWebView;
import com.dalmenia.betdroid_lib.web.BrowserController;
import com.dalmenia.common_lib.Logger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Registers itself for login, config and region events, and takes carousel item clicks to switch
 * the lobby category.
 */
public final class Casino implements LoginListener, AppConfig.ConfigListener, RegionListener, ENPController.OnItemClickListener {
    public static final String NAME = "casino";

    private static final String PARAM_NAME_POKER = "poker";
    /**
     * tuneWebView appends this to the user agent only once, because it checks for it before
     * adding.
     */
    private static final String USER_AGENT_SUFFIX = " Wrapper";
    /**
     * Used in place of the current category whenever the carousel type is LIVE_CASINO.
     */
    private static final String CATEGORY_LIVE_CASINO = "livecasino";
    /** Default category for getting all games. */
    private static final String DEFAULT_CATEGORY_ID = "allgames";
    public static final String ON_RESUME_RELOAD_KEY = "enable_refresh";
    /**
     * Value of mOnResumeReload until the casino config supplies its refresh flag.
     */
    public static final boolean DEFAULT_ON_RESUME_RELOAD = true;

    /**
     * Config updates are posted through this handler, so they apply after the caller returns.
     */
    private final Handler mHandler;
    private final BrowserController mBrowserController;
    private final ContentDescription mDescription;
    /**
     * Set only by the login listener callbacks. It decides whether a game opens directly or the
     * user is sent to log in.
     */
    private boolean isLoggedIn;
    /**
     * Non-null only while the lobby is shown, from onResumeLobby until onPauseLobby.
     */
    private BaseWebView mCurrentWebView;

    /**
     * onPauseLobby resets this, so each new lobby visit starts with all games.
     */
    private String mCurrentCategoryID = DEFAULT_CATEGORY_ID;
    /**
     * Set on login, on logout or by setForceReloadLobby. onResumeLobby clears it, so it forces
     * exactly one reload.
     */
    private boolean mForceReloadLobby;
    /**
     * Cached on the first backToApp call and not refreshed afterwards.
     */
    private String mCasinoBaseHost;

    private CarouselType mCurrentCarouselType;
    private boolean mOnResumeReload = DEFAULT_ON_RESUME_RELOAD;
    private boolean mEnabled = false;

    /**
     * When true, lobby URLs get an extra poker parameter. Set from the posted config update.
     */
    private boolean mUsePokerParameter = false;

    /**
     * Insertion order is kept, so getContentDescription and onItemClick see categories in the
     * order they were added.
     */
    private Map<String, ContentDescription> mCategoriesMap = new LinkedHashMap<>();
    /**
     * A list, so registering the same listener twice makes it get each notification twice.
     */
    private List<StateListener> mStateListeners = new ArrayList<>();
    /**
     * URIs seen by the lobby client before the lobby finished loading. The game client treats a
     * match with any of them as going back to the lobby.
     */
    private Set<Uri> mLobbiesURIs = new HashSet<>();
    private static final String KEY_CATEGORY = "category";
    /**
     * Reused across checks while it is open; its dismiss callback sets it back to null.
     */
    private ScreenNameDialog mScreenNameDialog;

    public Casino(@NonNull BetdroidApplication application, @NonNull final AppConfig config) {
        this.mHandler = application.getHandler();
        this.mBrowserController = application.getBrowserController();

        // Must come after mHandler is set, because onConfigObtained posts through it.
        onConfigObtained(config);

        mDescription = new ContentDescription(ContentDescriptionType.casino);
        mDescription.setCarouselType(CarouselType.CASINO);
        mDescription.setItemFontIcon(application.getBrandConfig().getCasinoIcon());

        // Sets mEnabled at once; the update posted by onConfigObtained runs again later.
        updateAccessibility();

        // These registrations keep this object reachable from the three singletons.
        Authorize.instance().addLoginListener(this);
        AppConfig.instance().addConfigListener(this);
        InitializeManager.getInstance().addRegionListener(this);
    }

    /**
     * The carousel item is updated on every call, but listeners are told only about a change. For
     * example, false to true calls onEnabled once, while true to true notifies no one.
     */
    private void updateAccessibility() {
        boolean enabledBefore = mEnabled;
        // An SDK level above 13 means API 14 or newer is needed, as well as regional access.
        mEnabled = (Build.VERSION.SDK_INT > 13)
                && InitializeManager.isCasinoRegionAccessible();
        CarouselProvider.instance().updateCasinoItem(mEnabled);
        if (enabledBefore && !mEnabled) {
            for (StateListener listener : mStateListeners) {
                listener.onDisabled();
            }
        } else if (!enabledBefore && mEnabled) {
            for (StateListener listener : mStateListeners) {
                listener.onEnabled();
            }
        }

    }

    /**
     * For live casino, the category is fixed to CATEGORY_LIVE_CASINO and the live flag is passed.
     * Otherwise the current category is used. An "&" and the encoded extra parameters are always
     * appended before the language fix.
     */
    private String getLobbyURL(@NonNull Context context) {
        final boolean isLivecasino = (mCurrentCarouselType == CarouselType.LIVE_CASINO);
        final String lobbyURL = AppUrls.casino().getCasinoLobby(isLivecasino ? CATEGORY_LIVE_CASINO : mCurrentCategoryID, isLivecasino);

        return AppHelper.getInstance().fixLangParamForPortal(lobbyURL.concat("&").concat(getAdditionalParameters()));
    }

    /**
     * Reuses the lobby's current URL when it contains "category", replacing each "category=value"
     * with the new value. For example, "...?category=slots&x=1" with categoryID "table" becomes
     * "...?category=table&x=1". Otherwise it builds a fresh lobby URL. It reads mCurrentWebView,
     * so it needs the lobby to be shown.
     */
    private String getCategoryURL(@NonNull Context context, final String categoryID) {
        {
            final String lobbyURL = mCurrentWebView.getUrl();
            if (lobbyURL != null && lobbyURL.contains(KEY_CATEGORY)) {
                final String category = (mCurrentCarouselType == CarouselType.LIVE_CASINO) ? CATEGORY_LIVE_CASINO : categoryID;
                return lobbyURL.replaceAll(KEY_CATEGORY.concat("=[^&]+"), KEY_CATEGORY.concat("=").concat(category));
            }
        }
        return getLobbyURL(context);
    }

    /**
     * Holds at most the single poker pair, which is added only when mUsePokerParameter is set, and
     * returns it encoded as UTF-8.
     */
    private String getAdditionalParameters() {
        final List parameters = new LinkedList<>();

        //add poker parameter
        if (mUsePokerParameter) {
            parameters.add(new AbstractMap.SimpleEntry(PARAM_NAME_POKER, "1"));
        }

        return ApacheHttpClientCompat.formatParams(parameters, "UTF-8");
    }

    /**
     * Builds a call such as "try{app_hide_evt()}catch(error){console.onError(error.message);}".
     * Each parameter is wrapped in single quotes and separated by commas, so ("a","b") gives
     * fn('a','b').
     */
    private void callJavaScript(final WebView webView, final String methodName, final String... params) {
        final StringBuilder sb = new StringBuilder();
        sb.append("javascript:try{");
        sb.append(methodName);
        sb.append("(");
        for (int i = 0; i < params.length; i++) {
            final String param = params[i];
            sb.append("'");
            sb.append(param);
            sb.append("'");
            if (i < params.length - 1) {
                sb.append(",");
            }
        }
        sb.append(")}catch(error){console.onError(error.message);}");


        // Before KitKat, the script is run by loading a "javascript:" URL. From KitKat on,
        // evaluateJavascript runs it without the prefix, and its result is dropped because the
        // callback is null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            InstrumentationCallbacks.loadUrlCalled(webView);
            webView.loadUrl(sb.toString());
        } else {
            webView.evaluateJavascript(sb.substring("javascript:".length()), null);
        }
    }
    /**
     * A linear scan over the recorded lobby URIs, comparing each with Portal.staticPartsEquals.
     */
    private boolean belongsLobby(@NonNull final Uri uri) {
        for (Uri lobbyURI : mLobbiesURIs) {
            if (Portal.staticPartsEquals(lobbyURI, uri)) {
                return true;
            }
        }
        return false;
    }

    private boolean backToApp(@NonNull final Uri uri) {
        if (mCasinoBaseHost == null) {
            mCasinoBaseHost = Uri.parse(AppUrls.casino().baseUrl()).getHost();
        }
        // The host must match the casino base host, ignoring case, and the whole path must be two
        // non-digit characters followed by /casino. "/en/casino" matches, but "/en/casino/" and
        // "/en/casino/slots" do not.
        return mCasinoBaseHost.equalsIgnoreCase(uri.getHost()) && Pattern.compile("^/\\D{2}/casino$").matcher(uri.getPath()).matches();
    }

    /**
     * Does nothing when there is no web view, so callers can pass mCurrentWebView without checking
     * it.
     */
    private void reloadLobby(@Nullable final WebView webView) {
        if (webView != null) {
            String lobbyURL = getLobbyURL(webView.getContext());

            InstrumentationCallbacks.loadUrlCalled(webView);
            webView.loadUrl(lobbyURL);
        }
    }

    /**
     * Live casino has its own access check; every other type uses mEnabled. If there is no access,
     * the view loads an empty URL and returns, leaving the force flag set for a later resume.
     */
    void onResumeLobby(@NonNull final BaseWebView currentWebView, @NonNull final CarouselType carouselType) {
        mCurrentWebView = currentWebView;

        mCurrentCarouselType = carouselType;
        mCurrentWebView.resume();
        boolean accessible = (carouselType == CarouselType.LIVE_CASINO) ?
                (Build.VERSION.SDK_INT > 13 && InitializeManager.isLiveCasinoAccessible()) : mEnabled;
        if (!accessible) {
            InstrumentationCallbacks.loadUrlCalled(currentWebView);
            currentWebView.loadUrl("");
            return;
        }

        //load Casino URL on onResume event
        if (currentWebView.getOriginalUrl() == null || mOnResumeReload || mForceReloadLobby) {
            mForceReloadLobby = false;
            reloadLobby(currentWebView);
        }
    }

    void onPauseLobby() {
        // With no current view, game opening and category switches log an error or do nothing
        // until the lobby resumes.
        mCurrentWebView = null;
        mCurrentCategoryID = DEFAULT_CATEGORY_ID;
    }

    public void onResumeGame(final StateListener callback, @NonNull final WebView gameWebView) {
        // The listener gets enabled, disabled and logout notifications while the game is shown.
        mStateListeners.add(callback);

        // The page is told it is shown again only if it has loaded something.
        if (gameWebView.getOriginalUrl() != null) {
            callJavaScript(gameWebView, "app_unhide_evt");
        }
    }

    public void onPauseGame(final StateListener callback, @NonNull final WebView gameWebView) {
        mStateListeners.remove(callback);

        // On pause, only a page that has loaded gets the hide event and a balance refresh.
        if (gameWebView.getOriginalUrl() != null) {
            callJavaScript(gameWebView, "app_hide_evt");
            AppHelper.getInstance().updateUserBalance();
        }
    }

    /**
     * Each client keeps its own mLobbyLoaded flag. The flag blocks touches and decides whether new
     * URIs count as lobby URIs until the first full load.
     */
    CasinoPageClient createLobbyWebViewClient(final HomeActivity homeActivity) {
        return new CasinoPageClient(homeActivity) {
            private boolean mLobbyLoaded = false;

            private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the touch, so the page gets no touches until the
                    // lobby has loaded.
                    return !mLobbyLoaded;
                }
            };

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Blocks touches on the lobby while it is loading
                if (view.getOriginalUrl() == null) {
                    // Override all touch events
                    view.setOnTouchListener(mTouchListener);
                }

                //save URL's schemes
                final Uri uri = Portal.buildNormalizedSchemeUri(url);
                // Once the lobby has loaded, new URIs are no longer recorded. Only pages started
                // during the first load count as lobby pages.
                if (!mLobbyLoaded && !belongsLobby(uri)) {
                    mLobbiesURIs.add(uri);
                }
            }

            @MainThread
            @Override
            public boolean onShouldOverrideUrlLoading(final WebView view, final Uri uri, final String url) {
                // The checks run in order: expired session, back to lobby, data URL, unknown URI.
                // The first three consume the navigation.
                if (Portal.sessionExpired(view.getContext(), url)) {
                    return true;
                }

                if (backToLobby(url)) {
                    reloadLobby(view);
                    return true;
                }

                if (URLUtil.isDataUrl(url)) {
                    return true;
                }

                //save last loaded URL's schemes
                if (!belongsLobby(uri)) {
                    // After loading, an unrecorded URI returns false, so the WebView loads it
                    // itself without the superclass handling.
                    if (mLobbyLoaded) {
                        return false;
                    }
                    mLobbiesURIs.add(uri);
                }
                // Before the lobby has loaded, the URI has been recorded and the superclass
                // decides.
                return super.onShouldOverrideUrlLoading(view, uri, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                InstrumentationCallbacks.onPageFinishedCalled(this,view, url);
                super.onPageFinished(view, url);

                // Only the first load that reaches 100% progress counts.
                if (!mLobbyLoaded && view.getProgress() == 100) {
                    mLobbyLoaded = true;
                    // Allows the lobby to be clickable again
                    view.setClickable(true);
                    view.setLongClickable(true);
                }
            }

            @Override
            public void onInterceptBwinExUriScheme(WebView view, Uri uri) {
                super.onInterceptBwinExUriScheme(view, uri);

                // Scheme events are ignored until the lobby has finished its first load.
                if (!mLobbyLoaded) {
                    return;
                }

                final String action = uri.getQueryParameter("action");
                final String event = uri.getQueryParameter("event");

                // Event and action are matched ignoring case. Only lobby/opengame and
                // promo/openpromotion are handled; any other pair is logged.
                if (event != null && event.equalsIgnoreCase("lobby") && action != null && action.equalsIgnoreCase("opengame")) {
                    openCasinoGame(uri);

                } else if (event != null && event.equalsIgnoreCase("promo") && action != null && action.equalsIgnoreCase("openpromotion")) {
                    openPromo(uri);

                } else {
                    Logger.e(Logger.Type.Web, "BwinExUriScheme Casino.onInterceptBwinExUriScheme wrong parameters of ExUriScheme=" + uri);
                }
            }

            // A non-empty url wins over gameId. A logged-out user with a url is only logged. With
            // gameId, a logged-in user gets the game URL built from the id, and a logged-out user
            // is sent to the login screen.
            private void openCasinoGame(Uri uri) {
                final String url = uri.getQueryParameter("url");
                final String gameId = uri.getQueryParameter("gameId");

                if (!StringHelper.isEmptyString(url)) {
                    if (isLoggedIn) {
                        // A false result means the screen-name dialog was shown instead, and the
                        // game opens later from its callback.
                        if (checkScreenName(mActivity, url)) {
                            openCasinoGameByUrl(url);
                        }
                    } else {
                        Logger.e(Logger.Type.Web, "Casino.onInterceptBwinExUriScheme Error: 'user is not logged in', ExUriScheme=" + uri);
                    }

                } else if (!StringHelper.isEmptyString(gameId)) { //fallback for urls based on game id
                    if (isLoggedIn) {
                        final String casinoGameUrl = AppUrls.casino().getCasinoGame(gameId);
                        if (checkScreenName(mActivity, casinoGameUrl)) {
                            openCasinoGameByUrl(casinoGameUrl);
                        }
                    } else {
                        openCasinoGameById(gameId);
                    }
                } else {
                    Logger.e(Logger.Type.Web, "Casino.onInterceptBwinExUriScheme wrong casino game parameters of ExUriScheme=" + uri);
                }
            }

            private void openPromo(Uri uri) {
                // Does nothing unless the promotions feature is enabled in config.
                if (!AppConfig.instance().getFeaturesConfig().isEnableMyPromotions()) {
                    return;
                }
                String type = uri.getQueryParameter("type");
                String id = uri.getQueryParameter("id");

                // Builds an internal deep link whose product and id query parameters appear only
                // when present. For example, type "slots" with no id gives only product=slots.
                Uri.Builder ptUriBuilder = new Uri.Builder().scheme("bwincpt").authority("promotions");

                if (type != null) {
                    ptUriBuilder.appendQueryParameter("product", type);
                }
                if (id != null) {
                    ptUriBuilder.appendQueryParameter("id", id);
                }

                DeepLinkActionFactory.getInstance(ptUriBuilder.build()).runInternalDeeplink(homeActivity);
            }

            // Intercepted APK file URLs are deliberately ignored in the lobby.
            @Override
            public void onInterceptApkFileUrl(WebView view, Uri uri) {
                // do nothing
            }
        };
    }

    /**
     * Runs only with a non-empty URL, a logged-in user and a shown lobby. The game starts as a new
     * task from the lobby view's activity, with the URL passed in an extra.
     */
    private void openCasinoGameByUrl(String casinoGameUrl) {
        if (StringHelper.isEmptyString(casinoGameUrl)) {
            Logger.e(Logger.Type.Web, "Casino.openCasinoGameByUrl 'gameUrl is undefined'");
            return;
        }

        if (!isLoggedIn) {
            Logger.e(Logger.Type.Web, "Casino.openCasinoGameByUrl 'user is not logged in'");
            return;
        }

        if (mCurrentWebView == null) {
            Logger.e(Logger.Type.Web, "Casino.openCasinoGameByUrl 'currentWebView is undefined'");
            return;
        }

        final Activity currentActivity = (Activity) mCurrentWebView.getContext();
        if (currentActivity == null) {
            Logger.e(Logger.Type.Web, "Casino.openCasinoGameByUrl 'currentActivity is undefined'");
            return;
        }

        final Intent casinoGameIntent = new Intent(currentActivity, WebCasinoGamesActivity.class);
        casinoGameIntent.putExtra("intent.extra.transferred.url", casinoGameUrl);
        casinoGameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        currentActivity.startActivity(casinoGameIntent);
    }

    /**
     * Only for logged-out users. It opens the home activity on the login fragment and passes the
     * game id so the game can be opened after login.
     */
    private void openCasinoGameById(String gameId) {
        if (StringHelper.isEmptyString(gameId)) {
            Logger.e(Logger.Type.Web, "Casino.openCasinoGameById 'gameId is undefined'");
            return;
        }

        if (isLoggedIn) {
            Logger.e(Logger.Type.Web, "Casino.openCasinoGameById 'user is logged in'");
            return;
        }

        if (mCurrentWebView == null) {
            Logger.e(Logger.Type.Web, "Casino.openCasinoGameById 'currentWebView is undefined'");
            return;
        }

        final Activity currentActivity = (Activity) mCurrentWebView.getContext();
        if (currentActivity == null) {
            Logger.e(Logger.Type.Web, "Casino.openCasinoGameById 'currentActivity is undefined'");
            return;
        }

        // The home activity class comes from AppHelper, not a fixed class.
        Intent homeIntent = new Intent(currentActivity, AppHelper.getInstance().getHomeActivityClass());
        // go to login fragment
        homeIntent.putExtra("required_fragment", LoginFragment.class.getName());
        //save casino game id
        homeIntent.putExtra("post_login_casino_game", gameId);
        currentActivity.startActivity(homeIntent);
    }

    /**
     * Returns true only for a HomeActivity whose user already has a screen name. Otherwise it
     * shows the dialog and returns false; a non-home activity just gets an error log.
     */
    private boolean checkScreenName(Activity currentActivity, @NonNull final String casinoGameUrl) {
        if (!(currentActivity instanceof HomeActivity)) {
            Logger.e(Logger.Type.Web, "Casino.checkScreenName 'homeActivity is undefined'");
            return false;
        }
        final HomeActivity homeActivity = (HomeActivity) currentActivity;
        final BetdroidApplication app = homeActivity.getBetdroidApplication();
        final String screenName = app.getUserData().getScreenName();
        if (StringHelper.isEmptyString(screenName)) {
            if (mScreenNameDialog == null) {
                mScreenNameDialog = new ScreenNameDialog(homeActivity);
            }
            // screen name dialog
            mScreenNameDialog.setScreenNameListener(new ScreenNameDialog.ScreenNameListener() {
                @Override
                public void onScreenNameObtained(String newScreenName) {
                    app.getUserData().setScreenName(newScreenName);
                    // open casino game
                    app.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            openCasinoGameByUrl(casinoGameUrl);
                        }
                    });
                }

                @Override
                public void onDismiss() {
                    // clear instance for avoid memory leak
                    mScreenNameDialog = null;
                }
            });
            mScreenNameDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Finishes the game activity as soon as navigation reaches a recorded lobby URI or the casino
     * home path.
     */
    public CasinoPageClient createGameWebViewClient(@NonNull final AbstractActivity activity) {
        return new CasinoPageClient(activity) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                final Uri uri = Portal.buildNormalizedSchemeUri(url);
                // Also checked when a page starts, which catches navigations that
                // shouldOverrideUrlLoading never sees.
                if (belongsLobby(uri) || backToApp(uri)) {
                    mActivity.finish();
                }
            }

            @Override
            public boolean onShouldOverrideUrlLoading(final WebView view, final Uri uri, final String url) {
                // An expired session closes the game and consumes the navigation.
                if (Portal.sessionExpired(view.getContext(), url)) {
                    mActivity.finish();
                    return true;
                }

                if (belongsLobby(uri) || backToApp(uri)) {
                    mActivity.finish();
                    return true;
                }

                return super.onShouldOverrideUrlLoading(view, uri, url);
            }

            @Override
            public void onInterceptBwinUriScheme(WebView view, Uri uri) {
                // Forwards the custom-scheme URI to the home activity as a VIEW intent, passes on
                // the post-login-page extra from the game's launch intent, and closes the game.
                final Intent intent = new Intent(mActivity, AppHelper.getInstance().getHomeActivityClass());
                intent.setData(uri);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra(
                        "intent.extra.key.show_postlogin_page",
                        mActivity.getIntent().getExtras().getString("intent.extra.key.show_postlogin_page"));
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void tuneWebView(final WebView webView) {
        //append USER_AGENT_SUFFIX to the user agent
        final WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        // Keeps repeated calls from appending the suffix more than once.
        if (!userAgent.endsWith(USER_AGENT_SUFFIX)) {
            settings.setUserAgentString(userAgent.concat(USER_AGENT_SUFFIX));
        }

        // Scrollbars are drawn over the content and fade when idle.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        webView.setContentDescription("CasinoWebView");
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    // Listener interfaces:

    // LoginListener
    @Override
    public void receiveLoginMessage() {
        // Recorded lobby URIs are cleared so the lobby client can record them again. The lobby
        // view is stopped and its history cleared, and the next resume reloads it.
        isLoggedIn = true;
        mForceReloadLobby = true;
        mLobbiesURIs.clear();
        clearCurrentWebView();
    }

    @Override
    public void receiveLogoutMessage() {
        // Same reset as login, and every registered listener also gets onCasinoLogout.
        isLoggedIn = false;
        mForceReloadLobby = true;
        mLobbiesURIs.clear();
        clearCurrentWebView();

        for (StateListener stateListener : mStateListeners) {
            stateListener.onCasinoLogout();
        }
    }

    private void clearCurrentWebView() {
        if (mCurrentWebView != null) {
            mCurrentWebView.stopLoading();
            mCurrentWebView.clearHistory();
        }
    }

    @Override
    public void receiveLoginFailMessage() {
        // A failed login clears the flag but does not force a lobby reload.
        isLoggedIn = false;
    }

    // AppConfig.ConfigListener
    @Override
    public void onConfigObtained(@NonNull final AppConfig config) {
        // Runs later on the handler, including the call from the constructor.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateAccessibility();
                // Controls whether onResumeLobby reloads the lobby on every resume.
                mOnResumeReload = config.getCasinoConfig().isEnableRefresh();

                // use the "poker=1" param if M2 family is migrated and the brand parameter is true
                final boolean usePokerParameter = config.getPortalConfig().isM2Migrated() && BetdroidApplication.instance().getBrandConfig().isAddParamPokerToCasinoURL();
                // The result is that mUsePokerParameter equals usePokerParameter. It is true only
                // when the portal is migrated and the brand asks for the parameter, and it applies
                // to the next lobby URL built.
                if (mUsePokerParameter ^ usePokerParameter) {
                    // value is changed from false->true or true->false
                    mUsePokerParameter = usePokerParameter;
                }
            }
        });
    }

    // RegionListener
    @MainThread
    @Override
    public void onRegionDefined() {
        // Region data may change regional access, so the enabled state is checked again, and
        // listeners are notified if it changed.
        updateAccessibility();
    }

    // OnItemClickListener
    @MainThread
    @Override
    public void onItemClick(@NonNull ContentDescription description) {
        // Clicks are ignored while the casino is disabled.
        if(mEnabled == false)
            return;
        // The first category, in insertion order, whose description is equal and has the same item
        // name is selected. It is then loaded into the lobby right away.
        for (String categoryID : mCategoriesMap.keySet()) {
            if (description.equals(mCategoriesMap.get(categoryID)) &&
                    description.getItemName().equals(mCategoriesMap.get(categoryID).getItemName())) {
                setCurrentCategoryID(categoryID);
                break;
            }
        }
    }

    public ContentDescription[] getContentDescription() {
        // With no categories, the single casino description is returned.
        if (mCategoriesMap.isEmpty()) {
            return new ContentDescription[] {mDescription};
        } else {
            return mCategoriesMap.values().toArray(new ContentDescription[mCategoriesMap.size()]);
        }
    }

    /**
     * If the lobby is shown, it stops loading and loads the lobby URL for the new category at
     * once. Its context must be a HomeActivity for the cast to succeed. Otherwise the value waits
     * for the next reload, unless onPauseLobby resets it first.
     */
    public void setCurrentCategoryID(@NonNull String categoryID) {
        mCurrentCategoryID = categoryID;

        if (mCurrentWebView != null) {
            final HomeActivity context = (HomeActivity) mCurrentWebView.getContext();
            mCurrentWebView.stopLoading();
            final String url = getLobbyURL(context);
            InstrumentationCallbacks.loadUrlCalled(mCurrentWebView);
            mCurrentWebView.loadUrl(url);
        }
    }

    public void setForceReloadLobby(boolean forceReloadLobby) {
        // A true value makes the next onResumeLobby reload the lobby, even when refresh-on-resume
        // is off.
        mForceReloadLobby = forceReloadLobby;
    }

    boolean isForceReloadLobby() {
        return mForceReloadLobby;
    }

    public void registerListener(StateListener listener) {
        mStateListeners.add(listener);
    }

    public void unregisterListener(StateListener listener) {
        mStateListeners.remove(listener);
    }

    public void onClearedCookies() {
        // Reloads the lobby URL into the shown lobby, or does nothing when no lobby is shown.
        this.reloadLobby(mCurrentWebView);
    }

    /**
     * Callbacks for enabled and disabled changes and for logout, sent to everything in
     * mStateListeners.
     */
    public interface StateListener {

        void onDisabled();

        void onEnabled();

        void onCasinoLogout();

    }
}
