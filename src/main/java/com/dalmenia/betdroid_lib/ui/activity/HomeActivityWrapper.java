/*
 * Hosts the app's web content inside an activity. It builds a web container, registers a chain of
 * observers that react to messages from the page, preloads the lobby URL, and hides the splash
 * screen once the lobby reports it has loaded. The container is created before the superclass
 * onCreate runs. setContentView then places the web view under a hidden toolbar and reloads it if
 * the lobby URL changed once config was applied. Login and logout observers start and stop two
 * handler-driven timers: one warns about and then ends idle sessions, the other keeps showing how
 * long the session has lasted. It also connects the page's file uploads to the camera or gallery,
 * passes downloads to the system download manager, and on restart refetches remote config on
 * background threads to react to region changes.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.data.BwinProvider;
import com.dalmenia.betdroid_lib.environments.EnvPrefs;
import com.dalmenia.betdroid_lib.environments.EnviromentActivity;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigManager;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigLoadTask;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.GeneralConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SettingsIconConfig;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.tracking.GTMTracker;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.tracking.WrapperAppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.fragment.RateTheAppDialogFragment;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.NetworkManager;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.wrapper_handler.ApplicationSettingsHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.CCBConstants;
import com.dalmenia.betdroid_lib.wrapper_handler.DataMigrationHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.DownloadNewAppHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.FastLoginHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.ForceHeaderHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.InterceptorLoginHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.KycProcessInitlizeHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.LanguageSwitchHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.LoginFailHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.LogoutHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.NJAccountsCCBHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.PasswordUpdateHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.RegistrationCompletionHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.SensitivePageHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.ShareIntentHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.TrackingEventHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.UploadDocHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.ValidateCCBHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.WMIDHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.WrapperUrlLoadingHandler;
import com.dalmenia.common_lib.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norvomex.bwinwebviewengine.BWinWebView;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.norvomex.bwinwebviewengine.WebContainerInterface;
import com.norvomex.bwinwebviewengine.WebViewEventListener;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Abstract because subclasses must supply addObservers. It implements ConnectionListener because
 * onCreate registers it with the application's network manager, which then calls onConnected and
 * onDisconnected.
 */
public abstract class HomeActivityWrapper extends HomeActivity implements NetworkManager.ConnectionListener {
    private static final String TAG = "HomeActivityWrapper";
    /**
     * Camera and gallery intents both use this request code, so onActivityResult sends both
     * results through handleUploadMessages.
     */
    public static final int FILECHOOSER_RESULTCODE = 1098;
    /**
     * Request code for the camera permission request made in openCamera.
     * onRequestPermissionsResult sees it again and either reopens the camera or gives the upload
     * callback null.
     */
    public static final int IMAGE_CAPTURE_REQUEST_CODE = 3;
    AlertDialog logoutAlertDialog;
    /**
     * File URI of the temp image made by openCamera. handleUploadMessages returns it when the
     * camera result carries no data of its own.
     */
    private Uri mCapturedImageURI = null;

    /**
     * Assigned in createWebView, which runs before super.onCreate. Every later lifecycle method
     * can therefore expect it to be set.
     */
    public WebContainer webContainer;

    private OnAppLaunchCCBEventReceiver onAppLaunchCCBEventRx;
    /**
     * File-chooser callback from the page. Each path ends by calling onReceiveValue, with null for
     * a cancel, a denial or a failure, so the page is never left waiting for a value.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Set only by getNativeLoginHandler, which runs only for brands with native login. Otherwise
     * it stays null, which is why onBackPressed and onActivityResult check it first.
     */
    private NJAccountsCCBHandler njAccountsCCBHandler;

    /**
     * Both timers are built in setContentView, so they are null before it runs and whenever their
     * construction throws.
     */
    private IdleTimeoutTask idleTimeoutTask;
    private SessionTimeMonitorTask sessionTimeMonitorTask;

    /**
     * The final idle-logout dialog. The IdleTimeoutTask constructor builds it and stores it here
     * through setIdleTimeOutDialog. onResume and onRestart show it again if it was already
     * showing.
     */
    private AlertDialog idleTimeOutDialog;

    public static final int UNHANDLED_REQ_CODE     = 0x1F5;

    private RelativeLayout toolbarLayout;

    /**
     * Lobby URL currently loaded in the web view. createWebView reads it from prefs, and
     * setContentView compares it with the portal base URL from config.
     */
    private String orignalUrl;


    /**
     * The web container is built first so that it exists when setContentView needs it. Passing
     * null instead of savedInstanceState means the superclass restores no saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        createWebView();
        super.onCreate(null);
        WrapperAppsFlyerTracker.handleMainActivityOnCreate(AppConfig.instance().getBetSlipConfig().getDefaultCurrency());

        // This receiver waits for the local broadcast that OneTimePageLoadHandler sends after
        // APP_INITIALIZED. It unregisters itself once the advertising ID has been sent.
        onAppLaunchCCBEventRx = new OnAppLaunchCCBEventReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(onAppLaunchCCBEventRx, new IntentFilter("deviceIdEventAction"));
        BetdroidApplication.instance().getNetworkManager().registerConnectionListener(this);

        // Called here and again in setContentView. Before the layout exists, findViewById returns
        // null and the method returns without changing anything.
        setEnvironmentSettingsIcon();
    }

    private void setEnvironmentSettingsIcon() {
        ImageView settingIcon = (ImageView) findViewById(R.id.btn_envs);
        LinearLayout settingIconContainer = (LinearLayout) findViewById(R.id.env_settings_layout);
        if (settingIcon == null) {
            return;
        }
        // Hidden and unflagged first, so that any early return below or any caught exception
        // leaves the default state in place.
        enableSettingsIcon(false, settingIcon, settingIconContainer); // disable by default
        EnvPrefs.setMockEnvSettingsIcon(this, false);
        try {
            GeneralConfig generalConfig = AppConfig.instance().getGeneralConfig();
            if (generalConfig == null) {
                return;
            }

            SettingsIconConfig settingsIconConfig = generalConfig.getSettingsIconConfig();
            if (settingsIconConfig == null || !settingsIconConfig.isDisplaySettingsIcon()) {
                return;
            }

            ArrayList<String> devicesIp = settingsIconConfig.getIpAddress();
            if (devicesIp == null) {
                return;
            }

            String localDeviceIp = SystemHelper.getLocalIpAddress(this);
            // Only the local address is trimmed, so the entries in the configured list must match
            // exactly.
            if (localDeviceIp == null || !devicesIp.contains(localDeviceIp.trim())) {
                return;
            }
            EnvPrefs.setMockEnvSettingsIcon(this, true);
            enableSettingsIcon(true, settingIcon, settingIconContainer);
            initSettingIconClickEvent(settingIcon);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides both views together. Either view may be null, and a null view is simply
     * skipped.
     */
    private void enableSettingsIcon(boolean visible, ImageView settingIcon, LinearLayout settingIconContainer) {
        if (settingIcon != null) {
            settingIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (settingIconContainer != null) {
            settingIconContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the environment screen on a long press. Returning true tells Android the long press
     * was consumed.
     */
    private void initSettingIconClickEvent(ImageView settingIcon) {
        if (settingIcon == null) {
            return;
        }
        settingIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(HomeActivityWrapper.this, EnviromentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Inserts the web view at index 0 of the root layout, so the other children, including the
     * toolbar, are drawn over it. It then decides whether to reload the lobby, wait for it, or
     * hide the splash screen straight away.
     */
    @Override
    @TargetApi(19)
    public void setContentView(View view) {
        super.setContentView(view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The web view is anchored under the toolbar, which takes space only when
        // ForceHeaderHandler makes it visible.
        params.addRule(RelativeLayout.BELOW, R.id.toolbar_layout);

        webContainer.getWebView().setLayoutParams(params);
        ((RelativeLayout) view.findViewById(R.id.home_activity_root)).addView(webContainer.getWebView(), 0);
        Utility.checkAndRequestPermissions(this);

        setEnvironmentSettingsIcon();

        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        // The toolbar starts hidden. Only the ForceHeaderHandler callback in createWebView shows
        // it, and the close button hides it again.
        toolbarLayout.setVisibility(View.GONE);

        // Sibling data is applied before the portal base URL is read. The URL is then compared
        // with the one createWebView preloaded from prefs.
        AppConfig.instance().getSiblingsConfig().applyParsedSiblingData();
        String newUrl = AppUrls.portal().getmWrapperBaseUrl();

        // There are three cases. If the URLs differ, the new one is saved and loaded, and the code
        // waits for it. If they match but the lobby has not loaded, the code waits. Otherwise the
        // splash screen is hidden at once. Example: prefs held URL A and config now gives B, so B
        // is stored, becomes orignalUrl and is loaded.
        if (!orignalUrl.equalsIgnoreCase(newUrl)) {
            Logger.e("Performance", "Lobby URL mismatch, trying to reload. URL = ");
            Logger.e("Performance", "Current URL = " + orignalUrl);
            Logger.e("Performance", "New URL = " + newUrl);
            // Cleared so that waitTillLobbyLoad waits for the new page and not the preloaded one,
            // which may already have set the flag.
            WebContainer.isLobbyLoaded = false;
            webContainer.refreshWebView();
            AppTimeStats.loadUrlInMillis = System.currentTimeMillis();
            Prefs.setLobbyurl(this, newUrl);
            orignalUrl = newUrl;
            String url = Utility.constructURL(orignalUrl);
            Logger.e("Performance", "url getting loaded on webview = " + url);
            BWinWebView bWinWebView = webContainer.getWebView();
            InstrumentationCallbacks.loadUrlCalled(bWinWebView);
            bWinWebView.loadUrl(url);
            waitTillLobbyLoad();
        } else if (!WebContainer.isLobbyLoaded) {
            Logger.e("Performance", "lobby not loaded, need to wait");
            waitTillLobbyLoad();
        } else {
            Logger.e("Performance", "lobby loaded, call to hide splash screen");
            hideSplashScreen();
        }

        // The IdleTimeoutTask constructor also creates idleTimeOutDialog and stores it on the
        // activity. If construction throws, both timers stay null and only a log line is written.
        try {
            idleTimeoutTask = new IdleTimeoutTask(this, webContainer);
            sessionTimeMonitorTask = new SessionTimeMonitorTask(this);
         }catch (Exception e){
            Logger.e("crashanalytics","IdleTimeOut&SessionTimeout-Intilization");
        }

        // One listener serves both toolbar buttons and picks the action by view id. Back behaves
        // like the system back key. Close reloads the lobby URL and hides the toolbar.
        View.OnClickListener listener =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.toolbar_back) {
                    onBackPressed();
                } else if (viewId == R.id.toolbar_close) {
                    String url = Utility.constructURL(orignalUrl);
                    Logger.e("Performance","onClick: URL = "+url);
                    BWinWebView bWinWebView = webContainer.getWebView();
                    InstrumentationCallbacks.loadUrlCalled(bWinWebView);
                    bWinWebView.loadUrl(url);
                    toolbarLayout.setVisibility(View.GONE);
                }
            }
        };

        FontIconTextView bwinToolbarBack = toolbarLayout.findViewById(R.id.toolbar_back);
        bwinToolbarBack.setText("\uE978");
        InstrumentationCallbacks.setOnClickListenerCalled(bwinToolbarBack, listener);

        FontIconTextView bwinToolbarClose = toolbarLayout.findViewById(R.id.toolbar_close);
        InstrumentationCallbacks.setOnClickListenerCalled(bwinToolbarClose, listener);
        bwinToolbarClose.setText("\uEA34");
        UiHelper.setKensisiConfig(this);
        UiHelper.setKibanaEnableEventsConfig(this);
    }


    /**
     * Registers the observers that receive messages from the page. It then installs the
     * URL-loading handler, the error handler, the file chooser and the download listener, enables
     * contents debugging outside production, and preloads the lobby URL. The lobby URL comes from
     * prefs, or from the environment config when prefs hold none.
     */
    public void createWebView() {
        BWinWebView bWinWebView = new BWinWebView(this);
        webContainer = new WebContainer(this, bWinWebView);

        webContainer.addObserver(getLoginHandler(), false);
        webContainer.addObserver(getLogoutHandler(), false);
        // Only brands with native login get this observer. It is also the only place
        // njAccountsCCBHandler is assigned.
        if (BetdroidApplication.instance().getBrandConfig().hasNativeLogin())
            webContainer.addObserver(getNativeLoginHandler(), true);
        webContainer.addObserver( new FastLoginHandler(this), true );
        webContainer.addObserver(new TrackingEventHandler(this), false);
        webContainer.addObserver(new ValidateCCBHandler(this), false);
        webContainer.addObserver(new UploadDocHandler(this), true);
        // Shows or hides the toolbar and its back button as the page asks. toolbarLayout is
        // assigned in setContentView, so this callback relies on that method having run.
        webContainer.addObserver(new ForceHeaderHandler() {
            @Override
            public void onVisibilityChange(boolean isVisible, boolean showBackButton) {
                toolbarLayout.setVisibility(isVisible? View.VISIBLE : View.GONE);
                toolbarLayout.findViewById(R.id.toolbar_back).setVisibility(showBackButton ? View.VISIBLE : View.GONE);
            }
        }, true);
        webContainer.addObserver(DeepLinkHandler.getInstance(this), true);
        webContainer.addObserver(new WMIDHandler(this, webContainer), true);
        webContainer.addObserver(new ApplicationSettingsHandler(this), true);
        webContainer.addObserver(new LanguageSwitchHandler(this), false);
        webContainer.addObserver(new LoginFailHandler(this), false);
        webContainer.addObserver(new PasswordUpdateHandler(this), false);
        webContainer.addObserver(ShareIntentHandler.getInstance(this), true);
        webContainer.addObserver(new DownloadNewAppHandler(this), false);
        webContainer.addObserver(new KycProcessInitlizeHandler(this), false);
        // Subclass observers are added at this point, after the shared handlers above and before
        // those registered below.
        addObservers(webContainer);
        // Passes every message from the page to kycMessageFromWeb, which is empty here so that
        // subclasses can override it.
        webContainer.addObserver(new WebContainerInterface() {
            @Override
            public void messageFromWeb(JSONObject data) {
                kycMessageFromWeb(data);
            }
           public boolean isValidCCB(String eventName){
                return false;
            }
        }, true);
        webContainer.addObserver(new DataMigrationHandler(this), true);
        webContainer.addObserver(SensitivePageHandler.getInstance(this), true);
        webContainer.addObserver(new RegistrationCompletionHandler(this), false);
        // Handles APP_INITIALIZED once and then removes itself from the container.
        webContainer.addObserver(new OneTimePageLoadHandler(), true);
        webContainer.setUrlLoadingHandler(WrapperUrlLoadingHandler.getInstance(this, webContainer));
        webContainer.setErrorHandler(new WebContainer.WebViewErrorListener() {
            @Override
            public boolean onSSLError(WebView view, SslErrorHandler handler, SslError error) {
                try {

                    if (!EnvironmentManager.isProductionEnvironment()) {
                        handler.proceed();
                        Logger.e(Logger.Type.Web, "HomeActivityWrapperReceivedSslError() handler.proceed()");
                        return false;
                    }

                    // From here on the environment is production. The error is logged, a dialog
                    // appears only if the features config enables it, and the load is cancelled
                    // and stopped before true is returned.
                    Logger.e(Logger.Type.Web, "HomeActivityWrapperReceivedSslError() error " + error.toString());

                    if (AppConfig.instance().getFeaturesConfig().isEnableSSLcertificate()) {
                        Utility.showSslErrorDialog(view, error);
                    }
                    handler.cancel();
                    view.stopLoading();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } );

        webContainer.setHandleFileChooser( new FileChooserHandler() );

        setDownloadListener();

        // Remote debugging of web contents is turned on in non-production environments and off in
        // production.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WebView.setWebContentsDebuggingEnabled(!EnvironmentManager.isProductionEnvironment());
        }

            orignalUrl = Prefs.getLobbyurl(this);

            // On first run prefs hold no URL. It is then built from the current environment config
            // with a version query parameter appended and saved, so later launches reuse the
            // stored value.
            if (TextUtils.isEmpty(orignalUrl)) {
                orignalUrl = EnvironmentConfigManager.getCurrentEnvironmentConfig(this).getLobbyUrl() + "&pat_version=v1";
                Logger.e("Performance", "patUrl" + orignalUrl);
                if (TextUtils.isEmpty(orignalUrl)) {
                    Logger.e("Performance", "lobby url is missing in env file" + orignalUrl);
                    return;
                } else {
                    Prefs.setLobbyurl(this, orignalUrl);
                }
            }

        // The launch time is recorded just before the load, which is the same timing point
        // setContentView uses when it reloads.
        String url = Utility.constructURL(orignalUrl);
        AppTimeStats.loadUrlInMillis = System.currentTimeMillis();
        Logger.e("Performance", "url getting loaded on webview preload= " + url);
        BWinWebView bWinWebView1 = webContainer.getWebView();
        InstrumentationCallbacks.loadUrlCalled(bWinWebView1);
        bWinWebView1.loadUrl(url);

    }

    /**
     * Waits for the page's APP_INITIALIZED event. It then marks the app as initialized, handles
     * the launch intent's deep link unless the tracker already has one, sends the device
     * fingerprint, asks the page for IS_LOGGED_IN, marks the web engine as initialized and
     * broadcasts the device-ID event. Finally it unregisters itself, so this sequence runs once
     * per container.
     */
    private class OneTimePageLoadHandler extends WebContainerInterface {

        @Override
        public boolean isValidCCB(String eventName) {
            return false;
        }

        @Override
        public void messageFromWeb(JSONObject data) {
            try {
                // getString throws JSONException when eventName is missing. The outer catch logs
                // it, and the handler stays registered for the next message.
                if (data.getString("eventName").equalsIgnoreCase("APP_INITIALIZED")){
                    // Without a callback nothing happens, and the handler waits for a later
                    // APP_INITIALIZED.
                    if (getWebContainerCallback() != null) {

                        BetdroidApplication.instance().setAppinitilized(true);
                        String appsFlyerUrl = WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer();

                        // When the tracker returns a deep-link URL, the launch intent is not
                        // handled here.
                        if (appsFlyerUrl != null) {
                            Logger.i("appsflyer_test", "homeacitiyonetimepagehandler");
                        } else {
                            handleIntent();
                        }

                        try {
                            // runOnUiThread runs the task at once when already on the UI thread
                            // and posts it otherwise. It skips the send if the container has been
                            // cleared.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (webContainer != null) {
                                        webContainer.messageToWeb(CCBConstants.deviceFingerPrintInfo("fingerprint", webContainer.getWebView(),""));
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                        getWebContainerCallback().messageToWeb(CCBConstants.getFormattedCCBJson("IS_LOGGED_IN", null));
                        // The initialized flag must be set before the broadcast below, because
                        // OnAppLaunchCCBEventReceiver ignores the event while it is false.
                        BetdroidApplication.instance().setWebEngineInitialized(true);
                        LocalBroadcastManager.getInstance(HomeActivityWrapper.this).sendBroadcast(new Intent("deviceIdEventAction"));
                        webContainer.removeObserver(this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty hook that receives every message from the page through the observer registered in
     * createWebView. Subclasses override it to react to these messages.
     */
    public void kycMessageFromWeb(JSONObject data){

    }

    /**
     * Keeps the handler in a field so that back presses and activity results can be forwarded to
     * it.
     */
    private WebViewEventListener getNativeLoginHandler() {
        njAccountsCCBHandler = new NJAccountsCCBHandler( this );
        return njAccountsCCBHandler;
    }

    /**
     * On login success it clears the tracker query flag, stores the logged-in state, resets the
     * user agent and starts both timers. setLoggedIn must come before scheduleIdleTimeoutTask,
     * because scheduling posts nothing while isLoggedIn is false.
     */
    private InterceptorLoginHandler getLoginHandler() {
        InterceptorLoginHandler loginHandler = new InterceptorLoginHandler(this);
        loginHandler.addLoginSuccessListener(new InterceptorLoginHandler.LoginSuccessListener() {
            @Override
            public void onLoginSuccess(JSONObject data) {
                Prefs.setTrackerQueryParamsAvl(BetdroidApplication.instance(), false);
                Prefs.setLoggedIn("isLoggedIn");
                webContainer.resetUserAgent();
                idleTimeoutTask.setLoggedIn(true);
                idleTimeoutTask.scheduleIdleTimeoutTask();
                sessionTimeMonitorTask.scheduleSessionTimeoutTask();
                onResumeLoginRelatedFragments();
                performApplicationFragmentAction();
            }
        });
        return loginHandler;
    }

    /**
     * After any logout that is not a system timeout, both timers and all their dialogs are
     * cleared. After a system timeout they are left alone, so the idle dialog stays up. Brands
     * that require it also show a regulatory popup.
     */
    private LogoutHandler getLogoutHandler() {
        final LogoutHandler logoutHandler = new LogoutHandler(this);
        logoutHandler.addLogoutSuccessListener(new LogoutHandler.LogoutSuccessListener() {
            @Override
            public void onLogoutSuccess(JSONObject data) {
                if (!logoutHandler.isSystemTimeOut()) {
                    cancelIdleSessionDialogs();
                }
                if (BetdroidApplication.instance().getBrandConfig().isPopupDialogAfterLogoutRequired()) {
                    showLogoutDialog(getResources().getString(R.string.regulatory_msg_nj_apps));
                }
            }
        });
        return logoutHandler;
    }

    /**
     * Marks the idle task as logged out, removes both pending runnables and dismisses all three
     * timer dialogs. While isLoggedIn is false, scheduleIdleTimeoutTask posts nothing until the
     * next login.
     */
    private void cancelIdleSessionDialogs() {
        idleTimeoutTask.setLoggedIn(false);
        idleTimeoutTask.cancelIdleTimeoutTask();
        sessionTimeMonitorTask.cancelSessionMonitorTask();
        sessionTimeMonitorTask.dismissDialog();
        idleTimeoutTask.dismissDialogs();
    }

    /**
     * Called from createWebView, which runs before the superclass onCreate. Implementations must
     * therefore only register observers and must not rely on views.
     */
    protected abstract void addObservers(WebContainer webContainer);

    /**
     * A new intent is passed to the deep-link handler as well as the superclass.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent();
    }

    /**
     * Reads the activity's current intent through getIntent and passes it to the deep-link
     * handler.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        DeepLinkHandler.getInstance().handleDeepLinkData(intent);
    }

    /**
     * If the idle-logout dialog was showing, the timers are cancelled, which also dismisses it,
     * and the dialog is then shown again. The user still has to confirm the logout after
     * returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (idleTimeOutDialog != null && idleTimeOutDialog.isShowing()) {
            cancelIdleSessionDialogs();
            ActivityHelper.showWithCheck(idleTimeOutDialog);
        }
    }

    /**
     * When the activity comes back, it tells the page IS_LOGGED_IN and APP_FOREGRND. If the
     * vanilla check is enabled, it does so only when the current URL is not blocked. It then runs
     * the optional geo check, restores the idle dialog and always starts the region check.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (webContainer != null) {
            if (AppConfig.instance().getGeneralConfig().isEnableVanillaCheck()) {
                if (!AppHelper.isVanillaBlocked(webContainer.getWebView().getUrl())) {
                    webContainer.messageToWeb(CCBConstants.getFormattedCCBJson("IS_LOGGED_IN", null));
                    webContainer.messageToWeb(CCBConstants.getFormattedCCBJson("APP_FOREGRND",null));
                }
            } else {
                webContainer.messageToWeb(CCBConstants.getFormattedCCBJson("IS_LOGGED_IN", null));
                webContainer.messageToWeb(CCBConstants.getFormattedCCBJson("APP_FOREGRND",null));
            }

            if( AppConfig.instance().getGeneralConfig().isEnableGeoCheckForReview() ) {
                checkForRegionChanges();
            }
        }
        if (idleTimeOutDialog != null && idleTimeOutDialog.isShowing()) {
            cancelIdleSessionDialogs();
            ActivityHelper.showWithCheck(idleTimeOutDialog);
        }
        checkRegionOnAppResume();
    }

    /**
     * Runs on a new thread because the config fetch is synchronous. A null result changes nothing.
     * Otherwise the region and every config section are replaced. If the device is online and the
     * app is disabled or the country is not allowed, the alert activity is started. If not, and
     * the alert activity is on top, it is relaunched with a finish request.
     */
    private void checkRegionOnAppResume() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                DynaconConfigLoadTask dynaconConfigLoadTask = new DynaconConfigLoadTask(true);
                dynaconConfigLoadTask.doUpdate();
                DynaconConfigInfo configInfo = dynaconConfigLoadTask.getInfo();
                if (configInfo == null) {
                    return;
                }
                // The region is updated before the configs are replaced, so the checks below see
                // both the new region and the new general config.
                InitializeManager.getInstance().updateRegion(configInfo.geoLocationData);

                // set all new config
                AppConfig.instance().setTrackerConfig(configInfo.trackerConfig);
                AppConfig.instance().setCashierConfig(configInfo.cashierConfig);
                AppConfig.instance().setFeaturesConfig(configInfo.featuresConfig);
                AppConfig.instance().setFeedbackConfig(configInfo.feedbackConfig);
                AppConfig.instance().setGeneralConfig(configInfo.generalConfig);
                AppConfig.instance().setSiblingsConfig(configInfo.siblingsConfig);
                AppConfig.instance().setNoGeoblockConfig(configInfo.noGeoblockConfig);
                AppConfig.instance().setNoMobileSiteButtonConfig(configInfo.noMobileSiteButtonConfig);
                AppConfig.instance().setPortalConfig(configInfo.portalConfig);
                AppConfig.instance().setServicesConfig(configInfo.servicesConfig);
                AppConfig.instance().setSiteCoreConfig(configInfo.siteCoreConfig);
                AppConfig.instance().setSliderGameConfig(configInfo.sliderGameConfig);
                AppConfig.instance().setSensitivePageConfig(configInfo.sensitivePageConfig);
                AppConfig.instance().setSensitiveSliderGameConfig(configInfo.sensitiveSlideGameConfig);
                AppConfig.instance().setForceHeaderConfig(configInfo.forceHeaderConfig);
                AppConfig.instance().setPlayMarketConfig(configInfo.playMarketConfig);
                AppConfig.instance().setCustomChromeTabsConfig(configInfo.customChromeTabsConfig);
                AppConfig.instance().setGeneralConfig(configInfo.generalConfig);
                AppConfig.instance().getSiblingsConfig().applyParsedSiblingData();

                try {
                    if (BetdroidApplication.instance().getNetworkManager().isConnected()) {

                        // Either the general config disables the app or the region rules forbid
                        // this install in the current country.
                        if (!AppConfig.instance().getGeneralConfig().isEnableApp() || InitializeManager.isAppFromPlayMarketAndCountryNotAllowed()) {
                            Intent intent = new Intent(HomeActivityWrapper.this, CountryChangeAlertActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("error_message", R.string.error_region_not_allowed_ps);
                            intent.putExtra("error_button_text", R.string.site_re_direction_text);
                            BetdroidApplication.instance().startActivity(intent);
                            Tracker.handleNotAllowedCountryDialog();
                        } else {
                            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            String runningActivity = null;
                            if (activityManager != null) {
                                // From API 23 the class name of the first app task's top activity
                                // is compared with the alert activity's class name.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                                    if (appTasks != null && !appTasks.isEmpty()) {
                                        runningActivity = appTasks.get(0).getTaskInfo().topActivity.getClassName();
                                    }
                                } else { // old logic
                                    runningActivity = activityManager.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity.toString();
                                }

                                if (null != runningActivity) {
                                    String activityName = CountryChangeAlertActivity.class.getName();
                                    if (runningActivity.equals(activityName)) {
                                        // CLEAR_TOP with the finishCountryAlertScreen extra is
                                        // sent to the alert activity that is already on top.
                                        Intent finishActivityIntent = new Intent(HomeActivityWrapper.this, CountryChangeAlertActivity.class);
                                        finishActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        finishActivityIntent.putExtra("finishCountryAlertScreen", true);
                                        BetdroidApplication.instance().startActivity(finishActivityIntent);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Each touch or key event restarts the idle timer and returns it to the warning phase.
     * Example: idleTimeout 600 s and warn 60 s post the warning 540 s after the last interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (idleTimeoutTask != null) {
            idleTimeoutTask.scheduleIdleTimeoutTask();
        }
    }

    /**
     * Refreshes both timers' durations from the new config. A runnable that is already posted
     * keeps the delay it was posted with until it is next scheduled.
     */
    @Override
    public void onConfigObtained(AppConfig appConfig) {
        super.onConfigObtained(appConfig);
        if (idleTimeoutTask != null) {
            idleTimeoutTask.setUpdatedDynaconData();
        }
        if (sessionTimeMonitorTask != null) {
            sessionTimeMonitorTask.setUpdatedDynaconData();
        }
    }

    /**
     * The status bar uses the header colour while the slider is open and the normal colour once it
     * closes.
     */
    @Override
    public void onSliderOpened(boolean dropdownOpened) {
        super.onSliderOpened(dropdownOpened);
        ActivityHelper.setStatusBarColor(this, R.color.header_background);
    }

    @Override
    public void onSliderClosed() {
        super.onSliderClosed();
        ActivityHelper.setStatusBarColor(this,R.color.status_bar_color);
    }

    /**
     * Offers the back press to a chain of consumers in a fixed order: slider game, carousel edit
     * mode, native login, sensitive-page overlay, visible content, then web history. The first
     * consumer that takes it ends the chain. Visible content keeps the press when
     * handleBackPressed returns false. If nobody takes it, flags are reset and System.exit ends
     * the whole process.
     */
    @Override
    public void onBackPressed() {
        if (isSliderGameOpened()) {
            closeSliderGame();
            return;
        }
        if (isContentVisible() && getCarouselController().disableEditMode()) {
            return;
        }
        if (njAccountsCCBHandler != null && njAccountsCCBHandler.onBackPressed()) {
            return;
        }
        if (SensitivePageHandler.getInstance().isOverlayOpened()) {
            return;
        }
        if (isContentVisible() && !handleBackPressed()) {
            return;
        }
        if (webContainer != null && webContainer.onBackPressed()) {
            return;
        }
        resetFlags();
        System.exit(0);
    }

    /**
     * For the camera request, the camera opens if the first result is granted; otherwise the
     * pending upload receives null. For the camera-and-folder request, with one result it must be
     * granted, with two results both must be granted. An empty result array also gives null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == IMAGE_CAPTURE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted,
                openCamera();
                Logger.d(TAG, "Permission Granted.");
            } else if (mUploadMessages != null) {
                // permission denied
                mUploadMessages.onReceiveValue(null);
                Logger.d(TAG, "Permission Denied.");
            }
        } else if (requestCode == CAMERA_FOLDER_REQUEST_CODE) {
            if (grantResults.length > 0) {
                if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else if (mUploadMessages != null) {
                        mUploadMessages.onReceiveValue(null);
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else if (mUploadMessages != null) {
                    mUploadMessages.onReceiveValue(null);
                }
            } else if (mUploadMessages != null) {
                mUploadMessages.onReceiveValue(null);
            }
        }
    }

    /**
     * Handled in onRequestPermissionsResult, where every returned permission must be granted
     * before the camera opens.
     */
    public static final int CAMERA_FOLDER_REQUEST_CODE = 2;

    /**
     * Keeps the page's callback and shows the chooser sheet. Returning true tells the container
     * that the request has been taken over.
     */
    private class FileChooserHandler implements WebContainer.HandleFileChooser {

        @TargetApi(21)
        @Override
        public boolean handleFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadMessages = filePathCallback;
            openImageChooser();
            return true;
        }
    }

    /**
     * Results are dispatched in this order: upload results, then the share confirmation for
     * request code 7 with RESULT_OK. Any result that carries data is also forwarded to the native
     * login handler. Request code 1074 loads a returned kyc_url into the web view. Finally the
     * superclass is called.
     */
    @TargetApi(21)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A file-chooser result with no pending callback returns here, which also skips the
            // forwarding and the superclass call below.
            if (null == mUploadMessages)
                return;
            if (mUploadMessages != null) {
                handleUploadMessages(requestCode, resultCode, data);
            }
        }else if (requestCode == 7 && resultCode == RESULT_OK){
           ShareIntentHandler.getInstance(this).getWebContainerCallback().messageToWeb(CCBConstants.getFormattedCCBJson("BetSharedSuccessfully", null));
        }
        if (njAccountsCCBHandler != null && data != null) {
            njAccountsCCBHandler.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 1074 && data != null) {
            String kycUrl = data.getStringExtra("kyc_url");
            if (kycUrl != null) {
                BWinWebView bWinWebView = webContainer.getWebView();
                InstrumentationCallbacks.loadUrlCalled(bWinWebView);
                bWinWebView.loadUrl(kycUrl);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the activity result into the URI array the page expects, delivers it and clears the
     * callback.
     */
    @TargetApi(21)
     private void handleUploadMessages(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        // A non-OK result, such as a cancelled picker or camera, gives the page null.
        if (resultCode != Activity.RESULT_OK) {
            results = null;
        } else {
            try {
                // Check that the response carries picked files
                if (data != null && (data.getDataString() != null || data.getClipData() != null)) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // A data string replaces any URIs collected from clip data.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                } else {
                    // If there is no data, then we may have taken a photo
                    results = new Uri[]{mCapturedImageURI};
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback is always delivered and then cleared, so a second result for the same
        // request hits the early return in onActivityResult.
        mUploadMessages.onReceiveValue(results);
        mUploadMessages = null;
    }

    @Override
    protected void initializeUI() {
        super.initializeUI();
        updateVersionChangePrefs();
    }

    /**
     * Runs once for each new version code, because the new code is stored first. It resets the
     * rating and slider-animation flags and the launch and cancel counters, removes stored
     * feedback data and refreshes the local database. A first run also counts, since the stored
     * code will differ.
     */
    private void updateVersionChangePrefs() {
        int versionCode = ActivityHelper.versionCode(this);;
        if (versionCode != Prefs.getVersionCode(this)) {
            Prefs.setVersionCode(this, versionCode);
            Prefs.setRatingGiven(this, false);
            Prefs.setSliderAnimated(this, false);
            Prefs.incrementLaunchCount(this, true);
            Prefs.incrementCancelCount(this, true);
            PreferenceManager.getDefaultSharedPreferences(this).edit().remove("feedbackData").commit();

            // Clear local database
            try {
                if (BwinProvider.getInstance() != null) {
                    BwinProvider.getInstance().refreshLocalDB(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The label records only whether the current cutout mode is default, short-edges or never. If
     * it is one of these, the mode in the window attributes object is set to default.
     */
    @TargetApi(28)
    protected void handleDisplayCutOut() {
        WindowManager.LayoutParams mWindowAttributes = getWindow().getAttributes();
        String mLayoutInDisplayCutoutMode = null;
        switch (mWindowAttributes.layoutInDisplayCutoutMode) {
            case WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT:
                mLayoutInDisplayCutoutMode = "default";
                break;
            case WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES:
                mLayoutInDisplayCutoutMode = "short_edge";
                break;
            case WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER:
                mLayoutInDisplayCutoutMode = "never";
                break;
        }
        if (mLayoutInDisplayCutoutMode != null) {
            mWindowAttributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        }
    }


    /**
     * Shows a bottom sheet with camera and files buttons, and each button dismisses the sheet
     * before opening its picker. dismiss does not call the cancel listener, so only a real cancel,
     * by back press or a tap outside, sends null to the page.
     */
    private void openImageChooser() {
        try {
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.gvc_custom_file_chooser, null);
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
            ImageView cameraButton = (ImageView) sheetView.findViewById(R.id.gvc_camera);
            ImageView galleryButton = (ImageView) sheetView.findViewById(R.id.gvc_files);
            InstrumentationCallbacks.setOnClickListenerCalled(cameraButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mBottomSheetDialog.dismiss();
                        openCamera();
                    } catch (Exception e) {

                    }
                }
            });

            InstrumentationCallbacks.setOnClickListenerCalled(galleryButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mBottomSheetDialog.dismiss();
                        openGallery();
                    } catch (Exception e) {

                    }
                }
            });

            mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (mUploadMessages != null) {
                        mUploadMessages.onReceiveValue(null);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When permissions are missing, the check helper requests them and nothing else happens. The
     * IMAGE_CAPTURE_REQUEST_CODE result then calls this method again. With permissions granted, it
     * creates a temp file, keeps its file URI for handleUploadMessages and asks the camera to
     * write to a content URI for the same file.
     */
    void openCamera() {

        boolean isAllPermissionGranted = Utility.checkAndRequestCameraPermissions(this, IMAGE_CAPTURE_REQUEST_CODE);

        if (isAllPermissionGranted) {
            try {
                File imagePath = createFileName();
                mCapturedImageURI = Uri.fromFile(imagePath);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // The FileProvider authority is the package name plus this fixed suffix.
                        // getUriForFile needs a provider declared with exactly this authority, and
                        // the read-grant flag lets the camera app use the URI.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".ui.activity.GvcDocUploadFileprovider", imagePath));
                        Log.i("upload_doc", getPackageName() + ".ui.activity.GvcDocUploadFileprovider");
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(takePictureIntent, FILECHOOSER_RESULTCODE);
                } else {
                    mUploadMessages.onReceiveValue(null);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                mUploadMessages.onReceiveValue(null);
            } catch (Exception e) {
                e.printStackTrace();
                mUploadMessages.onReceiveValue(null);
            }
        }
    }
    /**
     * Before API 19 ACTION_GET_CONTENT is used. From API 19 ACTION_OPEN_DOCUMENT is used, limited
     * to openable documents. Both paths accept only images and return through
     * FILECHOOSER_RESULTCODE.
     */
    void openGallery() {
        try {
            Intent i = new Intent();
            if (Build.VERSION.SDK_INT < 19) {
                i.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                i.setAction(Intent.ACTION_OPEN_DOCUMENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
            }
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Select picture"), FILECHOOSER_RESULTCODE);
        } catch (Exception e) {

        }
    }

    /**
     * The prefix is IMG_ plus the current epoch milliseconds. createTempFile then adds its own
     * unique characters and the .jpg suffix, so two calls in the same millisecond still get
     * different files in the app's external pictures directory.
     */
    private File createFileName() throws IOException {
        String timeStamp = System.currentTimeMillis() + "";
        String imageFileName = "IMG_" + timeStamp;
        File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", path);
        return image;
    }

    /**
     * Deletes each entry directly inside the app's external pictures directory, which is where
     * createFileName puts camera images.
     */
    public void deleteFiles() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Shows the rate-the-app dialog, records the open event and clears the pending flag.
     * OutOfMemoryError is an Error and not an Exception, so it needs its own catch clause.
     */
    public static void showRateApp(HomeActivity activity) {
        try {
            activity.getHomeFManager().showDialogFragment(RateTheAppDialogFragment.getInstance());
            GTMTracker.getInstance(activity).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppOpen);
            Prefs.setRateAppPending(activity, false);
        } catch (OutOfMemoryError e) {
            Logger.e("RateApp OOM", e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh the web view content when internet connected
     */

    @Override
    public void onConnected() {

        // Reloads only when the application has marked the network as changed. Clearing the flag
        // afterwards stops the next reconnect from reloading again without a new change.
        if (webContainer != null && BetdroidApplication.instance().isNetworkChanged()) {
            webContainer.getWebView().reload();
            BetdroidApplication.instance().setNetworkChanged(false);
        }

    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Called by the IdleTimeoutTask constructor, so the activity and the task share the same
     * dialog instance.
     */
    public void setIdleTimeOutDialog(AlertDialog idleTimeOutDialog) {
        this.idleTimeOutDialog = idleTimeOutDialog;
    }

    public AlertDialog getIdleTimeOutDialog() {
        return idleTimeOutDialog;
    }

    /**
     * Clears the fingerprint login, the last login time and the don't-show-again flag when all of
     * these hold: touch ID is enabled, fingerprint login is on, the auto-clear timeout is positive
     * and Utility reports that the auto-login session has timed out.
     */
    private void checkforTouchId24HoursRule() {
        if (AppConfig.instance().getFeaturesConfig().isEnableTouchID() && Prefs.isFingerprintLogin(this)) {
            int autoLogoutTime = AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout();
            if (autoLogoutTime > 0 && Utility.isAutoLoginSessionTimeOut(this)) {
                Prefs.setFingerprintLogin(this, false);
                Prefs.clearlastLoginTime(this);
                Prefs.dontShowAgainEnabled(this, false);
            }
        }
    }

    /**
     * Any logout dialog still showing is dismissed first, so at most one is visible. The new one
     * has a single OK button that only closes it.
     */
    private void showLogoutDialog(String msg) {
        if (logoutAlertDialog != null && logoutAlertDialog.isShowing()) {
            ActivityHelper.dismissWithCheck(logoutAlertDialog);
        }
        logoutAlertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog).setMessage(msg).setPositiveButton(LocaleHelper.getString(this, R.string.alert_dialog_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        ActivityHelper.showWithCheck(logoutAlertDialog);
        ActivityHelper.setDiaButtoncolor(this, logoutAlertDialog, R.color.nj_dilaog_positive_color);
    }

    /**
     * On the device-ID broadcast, and only when tracking config enables it and the web engine is
     * initialized, it fetches the advertising ID on a new thread. getAdvertisingIdInfo blocks and
     * must not run on the main thread. The ID is then sent to the page as TRACK_DEVICE_IDFA. If
     * the conditions fail or the fetch throws, the receiver stays registered for a later
     * broadcast.
     */
    private class OnAppLaunchCCBEventReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().contentEquals("deviceIdEventAction")) {
                if (AppConfig.instance().getTrackerConfig() != null && AppConfig.instance().getTrackerConfig().isEnableDeviceIdTrackingToGtm() && BetdroidApplication.instance().isWebEngineInitialized()) {

                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {

                                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(BetdroidApplication.instance());
                                final Map<String, Object> data = new HashMap<>();
                                data.put("device_idfa", advertisingIdInfo.getId());

                                // The page message goes back to the UI thread, while the flag and
                                // the unregistration below run on the worker thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webContainer.messageToWeb(CCBConstants.getFormattedCCBJson("TRACK_DEVICE_IDFA", data));
                                    }
                                });
                                BetdroidApplication.instance().setDeviceIdSentToWeb(true);
                                // Unregistering after a successful send means the advertising ID
                                // reaches the page at most once per activity.
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(onAppLaunchCCBEventRx);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                }
            }
        }
    }

    /**
     * Polls the lobby flag once a second, up to 20 times, so it waits at most about 20 seconds. It
     * then hides the splash screen on the UI thread whether or not the lobby loaded. An exception
     * also hides it, so the splash screen never stays up.
     */
    public void waitTillLobbyLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.e("Performance", "waitTillLobbyLoad === started");
                    int count = 0;
                    while (count < 20 & !WebContainer.isLobbyLoaded) {
                        Thread.sleep(1000);
                        count++;
                        Logger.e("Performance", "waitTillLobbyLoad=== running, count = " + count + ", isLobbyLoaded = " + WebContainer.isLobbyLoaded);
                    }
                    Logger.e("Performance", "waitTillLobbyLoad === ended");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideSplashScreen();
                            Logger.e("Performance", "waitTillLobbyLoad === hiding splash screen");
                        }
                    });
                } catch (Exception e) {
                    Logger.e(Logger.Type.Exception,Log.getStackTraceString(e));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           hideSplashScreen();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A two-phase idle timer that runs on the main-thread handler. Example: idleTimeout 300 s and
     * warn 60 s post the first phase after 240 s, which shows the warning and reposts itself for
     * 60 s. The second phase swaps the warning for the logout dialog. Pressing OK on the warning
     * restarts the whole cycle. Zero or negative config values disable the timer.
     */
    private class IdleTimeoutTask implements Runnable{
        private boolean warned;
        /**
         * Handler() binds to the looper of the thread that builds the task. Here that is the UI
         * thread, during setContentView.
         */
        private Handler idleTimeOutHandler = new Handler();
        private AlertDialog idleTimeOutWarningDialog;
        private boolean isLoggedIn;
        private long idleWarn;
        private long idleTime;

        IdleTimeoutTask(final Context context, final WebContainer webContainer){
            // The warning cannot be cancelled. Its OK button reschedules the full idle cycle
            // before closing.
            idleTimeOutWarningDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog).setCancelable(false).setMessage(LocaleHelper.getString(context, R.string.idle_timeout_warn_msg)).setPositiveButton(LocaleHelper.getString(context, R.string.env_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    scheduleIdleTimeoutTask();
                    dialog.dismiss();
                }
            }).create();

            // The final dialog's OK button marks the session as logged out, applies the touch ID
            // rule and sends a LOGOUT event to the page. The dialog is also stored on the activity
            // so that the lifecycle methods can show it again.
            idleTimeOutDialog = new AlertDialog.Builder(HomeActivityWrapper.this, R.style.Theme_AppCompat_Light_Dialog)
            .setMessage(LocaleHelper.getString(context, R.string.idle_timeout_msg))
            .setCancelable(false)
            .setPositiveButton(LocaleHelper.getString(context, R.string.env_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setSessionLoggedOut(true);
                    checkforTouchId24HoursRule();
                    webContainer.messageToWeb("{\"eventName\":\"LOGOUT\"}");
                }
            })
            .create();

            setIdleTimeOutDialog(idleTimeOutDialog);
        }

        /**
         * Converts the configured seconds to milliseconds. It is read again on every schedule, so
         * config changes take effect at the next schedule.
         */
        private void setUpdatedDynaconData(){
            idleWarn = TimeUnit.SECONDS.toMillis(AppConfig.instance().getFeaturesConfig().getIdleTimeoutWarnBefore());
            idleTime = TimeUnit.SECONDS.toMillis(AppConfig.instance().getFeaturesConfig().getIdleTimeout());
        }

        @Override
        public void run() {
            // The timer stops when either duration is zero or negative.
            if(idleWarn <= 0 || idleTime <= 0){
                cancelIdleTimeoutTask();
                return;
            }
            if(!warned){
                warned = true;
                // Any session reminder is dismissed so it cannot overlap the idle warning.
                sessionTimeMonitorTask.dismissDialog();
                // The warning appears only while logged in, but the second phase is still posted
                // in either case.
                if (!idleTimeOutWarningDialog.isShowing() && isLoggedIn) {
                    ActivityHelper.showWithCheck(idleTimeOutWarningDialog);
                    ActivityHelper.setDiaButtoncolor(HomeActivityWrapper.this, idleTimeOutWarningDialog, R.color.nj_dilaog_positive_color);
                }
                idleTimeOutHandler.postDelayed(this, idleWarn);
            }else{
                warned = false;
                if(idleTimeOutWarningDialog.isShowing()){
                    ActivityHelper.dismissWithCheck(idleTimeOutWarningDialog);
                }
                    // cancelIdleSessionDialogs runs first and sets isLoggedIn to false. The timer
                    // therefore stays idle until the next login, while the logout dialog stays up
                    // until confirmed.
                    if (!idleTimeOutDialog.isShowing() && isLoggedIn) {
                        cancelIdleSessionDialogs();
                        ActivityHelper.showWithCheck(idleTimeOutDialog);
                        ActivityHelper.setDiaButtoncolor(HomeActivityWrapper.this, idleTimeOutDialog, R.color.nj_dilaog_positive_color);
                    }
            }
        }
        /**
         * Rereads the config, cancels any pending run and posts the first phase idleTime minus
         * idleWarn from now, and only while logged in. Example: warn 60 s and idle 60 s give a
         * delay of 0, so the warning appears at once.
         */
        private void scheduleIdleTimeoutTask(){
            setUpdatedDynaconData();
            cancelIdleTimeoutTask();
            if(idleWarn > 0 && idleTime > 0 && isLoggedIn) {
                long delayTime = idleTime - idleWarn;
                idleTimeOutHandler.postDelayed(this, delayTime);
            }
        }

        public boolean isLoggedIn() {
            return isLoggedIn;
        }

        public void setLoggedIn(boolean loggedIn) {
            isLoggedIn = loggedIn;
        }
        /**
         * Clears warned as well, so the next run starts at the warning phase.
         */
        public void cancelIdleTimeoutTask(){
            warned = false;
            idleTimeOutHandler.removeCallbacks(this);
        }

        public void dismissDialogs(){
            if(idleTimeOutWarningDialog.isShowing()){
                ActivityHelper.dismissWithCheck(idleTimeOutWarningDialog);
            }
            if(idleTimeOutDialog.isShowing()){
                ActivityHelper.dismissWithCheck(idleTimeOutDialog);
            }
        }
    }

    /**
     * Shows a reminder every sessionTime milliseconds with the total time elapsed and the current
     * clock time. A run made while the idle warning is active, or while logged out, does nothing
     * and does not reschedule, which ends the chain until the next login.
     */
    private class SessionTimeMonitorTask implements Runnable{
        private long sessionTime;
        /**
         * Elapsed session time in milliseconds. It grows by sessionTime on each reschedule and is
         * reset to zero by scheduleSessionTimeoutTask.
         */
        private int SESSION_TIME_IN_MILLISEC = 0;
        private Handler handlerForAppSession = new Handler();
        private final AlertDialog sessionMonitorDialog;
        private HomeActivity homeActivity;

        public SessionTimeMonitorTask(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;

        // The message is left empty here because run fills it in each time.
        sessionMonitorDialog = new AlertDialog.Builder(homeActivity, R.style.Theme_AppCompat_Light_Dialog)
                .setPositiveButton(LocaleHelper.getString(homeActivity, R.string.env_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

        @Override
        public void run() {
            if (idleTimeoutTask != null && !idleTimeoutTask.warned && idleTimeoutTask.isLoggedIn) {
                // Example: sessionTime 1800 s has raised the counter to 5,400,000 ms by the third
                // run. That is 1 hour, and 90 minutes modulo 60 is 30, so the text reads "1 h 30
                // m".
                String sessionTime = TimeUnit.MILLISECONDS.toHours(SESSION_TIME_IN_MILLISEC) + " h " + TimeUnit.MILLISECONDS.toMinutes((long) SESSION_TIME_IN_MILLISEC) % TimeUnit.HOURS.toMinutes(1) + " m";
                // Uses the pattern HH:mm a, so the time is shown in 24-hour form with an AM/PM
                // marker, in the default locale.
                String currentTimeStamp = new SimpleDateFormat("HH:mm a").format(Calendar.getInstance().getTime());
                String message = LocaleHelper.getString(homeActivity, R.string.session_time_info_text, new String[]{sessionTime, currentTimeStamp});
                sessionMonitorDialog.setMessage(message);
                if (!sessionMonitorDialog.isShowing()) {
                    ActivityHelper.showWithCheck(sessionMonitorDialog);
                    ActivityHelper.setDiaButtoncolor(HomeActivityWrapper.this, sessionMonitorDialog, R.color.nj_dilaog_positive_color);
                }
                // The next reminder is posted even when the dialog is already showing, and only
                // the message text changes.
                rescheduleSessionTimeout();
            }
        }

        /**
         * Called on login. It reads the duration, resets the counter and posts the first reminder.
         */
        public void scheduleSessionTimeoutTask() {
            setUpdatedDynaconData();
            SESSION_TIME_IN_MILLISEC = 0;
            rescheduleSessionTimeout();
        }
        /**
         * A non-positive sessionTime disables reminders. The counter is advanced when each run is
         * posted, so it already holds the elapsed total when that run fires.
         */
        private void rescheduleSessionTimeout(){
            if(sessionTime <= 0){
                return;
            }
            SESSION_TIME_IN_MILLISEC += sessionTime;
            handlerForAppSession.postDelayed(this, sessionTime);
        }
        public void cancelSessionMonitorTask(){
            handlerForAppSession.removeCallbacks(this);
        }
        private void setUpdatedDynaconData(){
            sessionTime = TimeUnit.SECONDS.toMillis(AppConfig.instance().getFeaturesConfig().getSessionTimeout());
        }
        public void dismissDialog(){
            if(sessionMonitorDialog.isShowing()){
                ActivityHelper.dismissWithCheck(sessionMonitorDialog);
            }
        }
    }

    /**
     * Fetches config on a new thread, updates the region and replaces every config section. It
     * then asks InitializeManager which dialog the region check calls for. Results 2 and 4 both
     * open the country alert activity with the same extras but report different tracking events.
     * Any other result does nothing, and a null fetch result ends the method early.
     */
    public void checkForRegionChanges() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                DynaconConfigLoadTask dynaconConfigLoadTask = new DynaconConfigLoadTask(true);
                dynaconConfigLoadTask.doUpdate();
                DynaconConfigInfo configInfo = dynaconConfigLoadTask.getInfo();
                if (configInfo == null) {
                    return;
                }
                InitializeManager.getInstance().updateRegion(configInfo.geoLocationData);

                // set all new config
                AppConfig.instance().setTrackerConfig(configInfo.trackerConfig);
                AppConfig.instance().setCashierConfig(configInfo.cashierConfig);
                AppConfig.instance().setFeaturesConfig(configInfo.featuresConfig);
                AppConfig.instance().setFeedbackConfig(configInfo.feedbackConfig);
                AppConfig.instance().setGeneralConfig(configInfo.generalConfig);
                AppConfig.instance().setSiblingsConfig(configInfo.siblingsConfig);
                AppConfig.instance().setNoGeoblockConfig(configInfo.noGeoblockConfig);
                AppConfig.instance().setNoMobileSiteButtonConfig(configInfo.noMobileSiteButtonConfig);
                AppConfig.instance().setPortalConfig(configInfo.portalConfig);
                AppConfig.instance().setServicesConfig(configInfo.servicesConfig);
                AppConfig.instance().setSiteCoreConfig(configInfo.siteCoreConfig);
                AppConfig.instance().setSliderGameConfig(configInfo.sliderGameConfig);
                AppConfig.instance().setSensitivePageConfig(configInfo.sensitivePageConfig);
                AppConfig.instance().setSensitiveSliderGameConfig(configInfo.sensitiveSlideGameConfig);
                AppConfig.instance().setForceHeaderConfig(configInfo.forceHeaderConfig);
                AppConfig.instance().setPlayMarketConfig(configInfo.playMarketConfig);
                AppConfig.instance().setCustomChromeTabsConfig(configInfo.customChromeTabsConfig);
                AppConfig.instance().setGeneralConfig(configInfo.generalConfig);
                AppConfig.instance().getSiblingsConfig().applyParsedSiblingData();

                // The dialog id is computed on the worker thread after the new config is in place.
                // Only the activity launch is posted through the application's handler.
                final int dialogIdToShow = InitializeManager.getDialogAccordingToRegionCheck();

                BetdroidApplication.instance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogIdToShow == 2) {
                            Intent intent = new Intent(BetdroidApplication.instance(), CountryChangeAlertActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("error_message", R.string.error_region_not_allowed_ps);
                            intent.putExtra("error_button_text", R.string.site_re_direction_text);
                            BetdroidApplication.instance().startActivity(intent);
                            Tracker.handleNotAllowedCountryDialog();
                        }else if(dialogIdToShow == 4){
                            Intent intent = new Intent(BetdroidApplication.instance(), CountryChangeAlertActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra("error_message", R.string.error_region_not_allowed_ps);
                            intent.putExtra("error_button_text", R.string.site_re_direction_text);
                            BetdroidApplication.instance().startActivity(intent);;
                            Tracker.handleAppNotAllowedInCountryDialog();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * When the activity pauses with a valid session, it requests a balance update. If the vanilla
     * check is enabled, it does so only when the current URL is not blocked.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.instance().getGeneralConfig().isEnableVanillaCheck()) {
            if (!AppHelper.isVanillaBlocked(webContainer.getWebView().getUrl()) && Session.instance().isValid()) {
                AppHelper.getInstance().updateUserBalance(); // Update User's balance when app goes in background
            }
        } else {
            if (Session.instance().isValid()) {
                AppHelper.getInstance().updateUserBalance(); // Update User's balance when app goes in background
            }
        }
    }

    /**
     * When storage read permission is missing, it requests it and drops this download, so the user
     * must start it again. Otherwise it queues a DownloadManager request that carries the page's
     * cookies and user agent, with a file name guessed from the URL, the content disposition and
     * the MIME type.
     */
    private void setDownloadListener(){
        if(webContainer.getWebView()!= null){
            webContainer.getWebView().setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    if (ContextCompat.checkSelfPermission(HomeActivityWrapper.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        Utility.checkAndRequestStoragePermissions(HomeActivityWrapper.this);

                    } else {
                        try {

                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            request.setMimeType(mimeType);
                            // The web view's cookies for the URL are sent as the cookie header, so
                            // the download manager can fetch files that need the user's web
                            // session.
                            String cookies = CookieManager.getInstance().getCookie(url);
                            request.addRequestHeader("cookie", cookies);
                            request.addRequestHeader("User-Agent", userAgent);
                            request.setDescription("Downloading file...");
                            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                            request.allowScanningByMediaScanner();
                            // The notification stays visible while downloading and after
                            // completion.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            dm.enqueue(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
