/*
 * Holds process-wide state for the app and builds its shared services when the process starts.
 * onCreate runs in a fixed order: it sets the static context and instance, starts the logger and
 * trackers, creates the event bus and brand singletons, registers for config and GCM callbacks,
 * then sets up the image loader, browser controller and real-time communication. When AppConfig
 * delivers its config, onConfigObtained updates tracker and logger flags and posts creation of the
 * settings, casino, bonus, free-spin and storage objects to the main handler, so those getters
 * return null until it runs. Other classes reach session values through instance() and the many
 * getter/setter pairs. The class also copies credentials and preferences from rows of a content
 * provider whose target package matches this app, and builds the device fingerprint that
 * KinesisLogger attaches to its messages.
 */
package com.dalmenia.betdroid_lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.data.BwinContentProviderService;
import com.dalmenia.betdroid_lib.data.BwinProvider;
import com.dalmenia.betdroid_lib.data.DataCache;
import com.dalmenia.betdroid_lib.eventbus.ApplicationEventBus;
import com.dalmenia.betdroid_lib.eventbus.GcmEvent;
import com.dalmenia.betdroid_lib.eventbus.GcmEventListener;
import com.dalmenia.betdroid_lib.freebet.FreebetStorage;
import com.dalmenia.betdroid_lib.gcm.AppGcmHelper;
import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.KensisConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.KibanaEnableEventsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.AutoLoginTrigger;
import com.dalmenia.betdroid_lib.portal.Casino;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.pos.CrossSaleOfferData;
import com.dalmenia.betdroid_lib.pos.MyFreeSpins;
import com.dalmenia.betdroid_lib.pos.NoPointsConfig;
import com.dalmenia.betdroid_lib.pos.NotLoggedInException;
import com.dalmenia.betdroid_lib.pos.SiteCoreData;
import com.dalmenia.betdroid_lib.pos.TutorialDataWrapper;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.pos.bonuses.MyBonuses;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.prefs.TrackerUtils;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;
import com.dalmenia.betdroid_lib.rtc.RealTimeCommunication;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.settings.SettingsManager;
import com.dalmenia.betdroid_lib.tracking.BwinOtherLevelsTracker;
import com.dalmenia.betdroid_lib.tracking.GoogleAnalyticsTracker;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.tracking.WrapperAppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.AppDataStorage;
import com.dalmenia.betdroid_lib.util.AppMinimizeRestoreTracker;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.Colors;
import com.dalmenia.betdroid_lib.util.NetworkManager;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.web.BrowserController;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.kibana.KibanaMessage;
import com.dalmenia.kibana.KinesisLogger;
import com.dalmenia.kibana.model.App;
import com.dalmenia.kibana.model.Device;
import com.dalmenia.kibana.model.DeviceFingerPrint;
import com.dalmenia.kibana.model.Network;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.google.gson.Gson;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import geolocation.com.GeoLocationManager;
import geolocation.com.IpChangeReciever;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.parceler.apache.commons.lang.StringUtils;

/**
 * Receives GCM events through the event bus it registers with in onCreate, and receives the app
 * config through AppConfig once, after which it removes itself as a listener.
 */
public class BetdroidApplication extends MultiDexApplication implements
		GcmEventListener, AppConfig.ConfigListener {

	/**
	 * Assigned in onCreate, so instance() returns null for any code that runs before
	 * Application.onCreate in this process.
	 */
	private static BetdroidApplication instance;

    /**
     * Acts only as a cache: isWMIDAvl() recomputes it from three flags on every call, so any value
     * passed to setWMIDAvl is replaced on the next read.
     */
    private boolean isWMIDAvl =false;

    private String accountID;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    private boolean isFromLogin;


	public boolean isFromLogin() {
		return isFromLogin;
	}

	public void setFromLogin(boolean fromLogin) {
		isFromLogin = fromLogin;
	}

    private boolean isNetworkAvlOnLaunch;
    public boolean isNetworkAvlOnLaunch() { return isNetworkAvlOnLaunch; }
    /**
     * The body is empty, so the launch network flag changes only in onCreate.
     */
    public void setNetworkAvlOnLaunch(boolean networkAvlOnLaunch) {}
	
	private IpChangeReciever ipChangeReciever = new IpChangeReciever();
	
	public IpChangeReciever getIpChangeReciever() {
		return ipChangeReciever;
	}

	public boolean isWMIDAvl() {
		// True only when all three flags are true; because isnewAppsflyerAvl starts true, the
		// result flips once setAppsFlyerDataAvl(true) and setAppinitilized(true) have both been
		// called.
		isWMIDAvl =isAppsFlyerDataAvl && isAppinitilized && isnewAppsflyerAvl;
		
		return isWMIDAvl;
	}

	public void setWMIDAvl(boolean isWMIDAvl) {
		this.isWMIDAvl = isWMIDAvl;
	}

	private boolean isAppsflyerUrlLoaded =false;
	public boolean isAppsflyerUrlLoaded() {
		return isAppsflyerUrlLoaded;
	}

	public void setAppsflyerUrlLoaded(boolean isAppsflyerUrlLoaded) {
		this.isAppsflyerUrlLoaded = isAppsflyerUrlLoaded;
	}

	private boolean isAppsFlyerDataAvl;

	public boolean isAppsFlyerDataAvl() {
		return isAppsFlyerDataAvl;
	}

	public void setAppsFlyerDataAvl(boolean isAppsFlyerDataAvl) {
		this.isAppsFlyerDataAvl = isAppsFlyerDataAvl;
	}

	private boolean isAppinitilized;
	
	/**
	 * Starts as true, so it gates isWMIDAvl only after someone clears it through
	 * setIsnewAppsflyerAvl(false).
	 */
	private boolean isnewAppsflyerAvl=true;
	
	private String lobbyFinalUrl;
	
	private boolean isNetworkChanged;
	
	public boolean isNetworkChanged() {
		return isNetworkChanged;
	}

	public void setNetworkChanged(boolean isNetworkChanged) {
		this.isNetworkChanged = isNetworkChanged;
	}
	
	public boolean isAppinitilized() {
		return isAppinitilized;
	}

	public void setAppinitilized(boolean isAppinitilized) {
		this.isAppinitilized = isAppinitilized;
	}

	
	public boolean isIsnewAppsflyerAvl() {
		return isnewAppsflyerAvl;
	}

	
	public void setIsnewAppsflyerAvl(boolean isnewAppsflyerAvl) {
		this.isnewAppsflyerAvl = isnewAppsflyerAvl;
	}
	
	public String getLobbyFinalUrl() {
		return lobbyFinalUrl;
	}

	public void setLobbyFinalUrl(String lobbyFinalUrl) {
		this.lobbyFinalUrl = lobbyFinalUrl;
	}

	private boolean isAppLaunch =false;
	
	public boolean isAppLaunch() {
		return isAppLaunch;
	}

	public void setAppLaunch(boolean isAppLaunch) {
		this.isAppLaunch = isAppLaunch;
	}

	/**
	 * The value -1 means no mode has been set yet; workFlowType below uses the same convention.
	 */
	private int mOrientationMode = -1;

	private int workFlowType = -1;

	private boolean isWebEngineInitialized = false;

	/**
	 * initializeBrandFlavor assigns it during onCreate; getBrandConfig, getDynaconServiceArtifact
	 * and getPlayerMetricsProductName all read it, so calling them earlier fails.
	 */
	protected BrandConfig mBrandConfig; // init concrete instance in child class or use flavors

	private FontIcons mFontIcons;
	private Colors mColorTools;
	private BrowserController mBrowserController;
	private RealTimeCommunication mRTC;
	private AppMinimizeRestoreTracker mMinimizeTracker;
	private GeoLocationManager geoLocationManager;
	
	private boolean isDeviceSupportGcm = false;
	private boolean isDeviceIdSentToWeb = false;

	private Handler mAppHandler;
	private NetworkManager mNetworkManager;
	private ApplicationEventBus eventBus;
	private AppDataStorage dataStorage;
	private FreebetStorage freebetStorage;
	private SettingsManager mSettingsManager;
	private Casino mCasino;
	private MyBonuses mMyBonuses;
	private MyFreeSpins mMyFreeSpins;
	/**
	 * Created with the object itself, unlike the content objects, so getAutoLoginTrigger never
	 * returns null.
	 */
	private AutoLoginTrigger mAutoLoginTrigger = new AutoLoginTrigger();

	private String countryID;
	private Result lastResult;
	private UpdateStatus updateStatus;
	private String updateUrl;
	private Userdata userData;
	private String userName;
	private List<NoPointsConfig> noPointsConfig;

	private String ipAddressFromPOS;
	private long serverTimeUTC;
	private List<CountryRegulationData> countryRegulationsData;
	private List<TutorialDataWrapper> tutorialData;
	private CrossSaleOfferData mCrossSaleOfferData;
	private List<TournamentData> tournamentsData;
	private SiteCoreData siteCoreData;
	
	private KibanaMessage kibanaMessage;
	private String campaignId;

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The static context must be set before anything calls getContext(), including the
		// provider resolvers used in migration and updateUserNameInKibana.
		sContext = getApplicationContext();
		Prefs.updateAppIndentifier(BetdroidApplication.this, "wrapper");
		AppTimeStats.applicationLaunch = System.currentTimeMillis();
		// instance has to be assigned here, before the internet check and the TrackerUtils reads
		// below, because they pass instance(); moving this later would hand them null.
		instance = this;
		// The logger starts from whatever KensisConfig was last saved in Prefs, because no fresh
		// config exists yet; onConfigObtained adjusts its flags later.
		initiateKibanaLogger(getApplicationContext());
		WrapperAppsFlyerTracker.init(this);
		if(SystemHelper.checkInternetConnection(BetdroidApplication.instance()))
			isNetworkAvlOnLaunch = true;
		else
			isNetworkAvlOnLaunch = false;
		BwinLanguage.updateLocale(BetdroidApplication.this);
		// The saved end point and tracker status are read now; only a non-empty end point together
		// with a status of exactly 1 (the default when missing is -1) triggers the open event
		// further down.
		String endPoint = TrackerUtils.getBwinOtherLevelsEndPoint(BetdroidApplication.instance(), "com_dalmenia_betdroid_lib_key_bwin_other_levels_end_point", null);
		int trackerStatus = TrackerUtils.getTrackerStatus(BetdroidApplication.instance(), "com_dalmenia_betdroid_lib_key_bwin_other_levels", -1);
		updateStatus = UpdateStatus.not_required;
		mAppHandler = new Handler();
		mNetworkManager = new NetworkManager(BetdroidApplication.this);

		eventBus = new ApplicationEventBus();
		// Registering here means onEventMainThread receives GCM events from this point on.
		eventBus.register(this);

		// This must run before InitializeManager.getInstance() below, because it installs the
		// InitializeManager instance, and before anything reads mBrandConfig.
		initializeBrandFlavor();
		if (!TextUtils.isEmpty(endPoint) && trackerStatus == 1) {
			BwinOtherLevelsTracker.internalOlEndPoint = endPoint;
			TrackerHandler.getInstance().sendOpenEvent();
		}

		// checkGcmRegistration calls registerOnGCM(true), and registerOnGCM(false) is called again
		// after the trackers are set up; both go straight to AppGcmHelper.registerOnGCM, so
		// registration is requested twice during onCreate.
		isDeviceSupportGcm = AppGcmHelper.isGooglePlayServicesAvailable(getApplicationContext());
		checkGcmRegistration();

		// The listener is added before InitializeManager starts its work, so the config callback
		// cannot arrive before anyone is listening; onConfigObtained removes it after the first
		// delivery.
		AppConfig.instance().addConfigListener(this);
		InitializeManager.getInstance().onCreateApplication(BetdroidApplication.this);
		DataCache.getInstance().onCreateApplication(BetdroidApplication.this);
		// pre load creds in memory
        AutoLoginHelper.getInstance().loadCredentialsToInMemory();

        Tracker.init(BetdroidApplication.this);
		GoogleAnalyticsTracker.init(BetdroidApplication.instance());
		TrackerHandler.getInstance().init();
		registerOnGCM(false);

		mFontIcons = new FontIcons(this);
		// The image loader is set up here, and addImageToCache and getImageFromCache depend on it
		// being done.
		initializeUilLibrary();
		try {
			// A failure here is only printed, after which getBrowserController returns null.
			mBrowserController = new BrowserController(BetdroidApplication.this);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	    mRTC = new RealTimeCommunication(this);
		// The landscape flag is reset to false on every process start.
		AppState.isLandscapeOrientationEnabled = false;
		enableWebViewDebugging();
	}

	/**
	 * The body is empty, so calling it does nothing.
	 */
	private void enableWebViewDebugging() {
	}

	public void initGeoLocationManager(Activity act){
		// GeoLocationManager needs an Activity, so it cannot be built in onCreate;
		// getGeoLocationManager returns null until this is called, and each call replaces the
		// previous manager.
		geoLocationManager = new GeoLocationManager(act);
	}

	public GeoLocationManager getGeoLocationManager(){
		return geoLocationManager;
	}

	public int getWorkFlowType(){
		return workFlowType;
	}

	public void setWorkFlowType(int portal){
		workFlowType = portal;
	}

	@Override
	public void onEventMainThread(GcmEvent event) {
		// Only REGISTRATION_FINISHED events are acted on, and the token goes to the tracker only
		// while marketing notifications are enabled in Prefs; every other event type is ignored.
		if (event.getType() == GcmEvent.EventType.REGISTRATION_FINISHED) {
			if (Prefs.isMarketingNotificationEnabled(BetdroidApplication.instance())) {
				TrackerHandler.getInstance().registerDeviceWithToken(event.getDeviceToken());
			}
		}
	}

	public static boolean isTablet(Context context) {
		// The resource boolean can differ per resource qualifier; if it is false, a check on fixed
		// manufacturer and model strings, including any model starting with "KF", can still report
		// a tablet.
		if (context.getResources().getBoolean(R.bool.is_tablet)) {
			return true;
		} else {
			if (Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"))) {
				return true;
			}
		}
		return false;
	}

	public void initializeUilLibrary() {
		// initialize universal image loader library
		Point screenSize = UiHelper.getScreenSize(this);
		// Images are sized from the shorter screen side at an aspect of 2.5:1. For example, a
		// 1080x1920 screen gives width 1080, height round(1080/2.5) = 432, and a cache of
		// 1080*432*4*5 = 9,331,200 bytes.
		int imageWidth = Math.min(screenSize.x, screenSize.y);
		int imageHeight = Math.round(imageWidth / 2.5f);

		int memoryCacheSize = imageWidth * imageHeight * 4 * 5; // 4 bytes per pixel, room for five images
		// The loader uses one thread and keeps only one size of each image in memory; the disk
		// cache reuses the memory byte limit, keeps at most 5 files, and drops files older than
		// 86,400 seconds.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(imageWidth, imageHeight)
				.memoryCache(new LruMemoryCache(memoryCacheSize))
				.memoryCacheSize(memoryCacheSize)
				.threadPoolSize(1)
				.denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(getDisplayImageOptions())
				.diskCacheExtraOptions(imageWidth, imageHeight, null)
				.diskCache(new LimitedAgeDiscCache(getImageCacheDir(), 24 * 60 * 60)) // image from cache will be removed after 24 hours
				.diskCacheSize(memoryCacheSize)
				.diskCacheFileCount(5)
				.build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * These defaults apply to every display call that passes no options of its own: images are
	 * scaled exactly to the target size and cached both in memory and on disk.
	 */
	private DisplayImageOptions getDisplayImageOptions() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		return defaultOptions;
	}

	private File getImageCacheDir() {

		// The path is built under the external storage root; mkdir creates only the final folder,
		// and its result is not checked, so an existing folder is simply reused.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Android/data/" + getPackageName()
				+ "/imgcache");
		file.mkdir();
		return file;
	}

	private void checkGcmRegistration() { // GCM
		registerOnGCM(true);
	}

	/**
	 * Subclasses can override this to install other flavors; it also installs new AppHelper and
	 * InitializeManager singletons, replacing any that already exist.
	 */
	protected void initializeBrandFlavor() {
		mBrandConfig = new BrandConfig();
		AppHelper.setInstance(new AppHelper());
		InitializeManager.setInstance(new InitializeManager());
	}

	@MainThread
	private void initContentFunctionality(AppConfig appConfig) {
		// This is called only from the runnable posted in onConfigObtained, and each call replaces
		// all six objects with new ones.
		mSettingsManager = new SettingsManager(BetdroidApplication.this, appConfig);
		mCasino = new Casino(BetdroidApplication.this, appConfig);
		mMyBonuses = new MyBonuses(BetdroidApplication.this);
		mMyFreeSpins = new MyFreeSpins();
		dataStorage = new AppDataStorage();
		freebetStorage = new FreebetStorage();
	}

	public Handler getHandler() {
		return mAppHandler;
	}

	public SettingsManager getSettingsManager() {
		return mSettingsManager;
	}

	public final BrowserController getBrowserController() {
		return mBrowserController;
	}

	public Casino getCasinoController() {
		return mCasino;
	}

	public NetworkManager getNetworkManager() {
		return mNetworkManager;
	}

	public ApplicationEventBus getEventBus() {
		return eventBus;
	}

	public AppDataStorage getDataStorage(){
		return dataStorage;
	}
	public FreebetStorage getFreebetStorage() {
		return freebetStorage;
	}

	public AutoLoginTrigger getAutoLoginTrigger() {
		return mAutoLoginTrigger;
	}

	public void addImageToCache(String imageUri, Bitmap bitmap) {
		// A null URI or a null bitmap is silently ignored.
		if (imageUri == null || bitmap == null) return;
		ImageSize size = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
		// The key combines the URI and the bitmap's own size, using the same helper the loader
		// uses, so getImageFromCache can later find the entry by URI alone.
		String memoryCacheKey = MemoryCacheUtils.generateKey(imageUri, size);
		MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
		memoryCache.put(memoryCacheKey, bitmap);
	}

	public Bitmap getImageFromCache(String imageUri) {
		MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
		// Returns the first cached entry found for the URI, whatever its size, or null when there
		// is none.
		List<String> keys = MemoryCacheUtils.findCacheKeysForImageUri(imageUri, memoryCache);
		if (!keys.isEmpty()) {
			return memoryCache.get(keys.get(0));
		}
		return null;
	}

	public boolean isWebEngineInitialized() {
		return isWebEngineInitialized;
	}

	public void setWebEngineInitialized(boolean isWebEngineInitialized) {
		this.isWebEngineInitialized = isWebEngineInitialized;
	}

	public boolean isDeviceIdSentToWeb() {
		return isDeviceIdSentToWeb;
	}

	public void setDeviceIdSentToWeb(boolean isDeviceIdSentToWeb) {
		this.isDeviceIdSentToWeb = isDeviceIdSentToWeb;
	}

	public int getOrientationMode() {
		return mOrientationMode;
	}

	public void setOrientationMode(int mOrientationMode) {
		this.mOrientationMode = mOrientationMode;
	}

	public FontIcons getFontIcons() {
		return mFontIcons;
	}

	public Colors getColorTools() {
		return mColorTools;
	}

	public String getCountryID() {
		return countryID;
	}

	public Result getLastResult() {
		return lastResult;
	}

	public UpdateStatus getUpdateStatus() {
		return updateStatus;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public Userdata getUserData() throws NotLoggedInException {
		// The declared exception is never thrown here; the field is returned as it is, and it may
		// be null.
		return userData;
	}

	public String getUserName() {
		return userName;
	}

	public void setCountryID(String countryID) {
		this.countryID = countryID;
	}

	public void setLastResult(Result lastResult) {
		this.lastResult = lastResult;
	}

	public void setUpdateStatus(UpdateStatus updateStatus) {
		this.updateStatus = updateStatus;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setUserData(Userdata userData) {
		this.userData = userData;
		// The currency is saved only when both the balance and its currency are non-null; passing
		// null clears the field but keeps the last saved currency in Prefs.
		if (userData != null) {
			Balance balance = userData.getBalance();
			String currency = balance != null ? balance.getCurrency() : null;
			if (currency != null) {
				Prefs.setLastUserCurrency(BetdroidApplication.this, currency);
			}
		}
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isDeviceSupportGcm() {
		return isDeviceSupportGcm;
	}

	public boolean isRegisteredOnGCM() {
		return AppGcmHelper.isRegistered(getApplicationContext());
	}

	public String getGcmDeviceToken() {
		return AppGcmHelper.getRegistrationId(getApplicationContext());
	}

	public void registerOnGCM(boolean checkIfAlreadyRegistered) {
		// The parameter is not read, so every call asks AppGcmHelper to register.
		AppGcmHelper.registerOnGCM(getApplicationContext());
	}

	public void unregisterOnGCM() {
	}

	@Override
	public void onConfigObtained(AppConfig appConfig) {
        Log.e("###-onconif","####Called here");
		TrackerConfig trackerConfig = appConfig.getTrackerConfig();
		// TextUtils.equals accepts nulls, so a null base URL from a config that differs from the
		// stored end point overwrites it with null; the saved value is then what the next onCreate
		// reads back.
		if (trackerConfig != null && !TextUtils.equals(BwinOtherLevelsTracker.internalOlEndPoint, trackerConfig.getBwinOtherLevelsBaseUrl())) {
			BwinOtherLevelsTracker.internalOlEndPoint = trackerConfig.getBwinOtherLevelsBaseUrl();
			TrackerUtils.updateBwinOtherLevelsEndPoint(BetdroidApplication.instance(), "com_dalmenia_betdroid_lib_key_bwin_other_levels_end_point", BwinOtherLevelsTracker.internalOlEndPoint);
		}

		TrackerHandler.getInstance().registerCountryCode();
		updateKibanaAppLogger(trackerConfig);
		updateEnableKibanaEvents(trackerConfig);
		// Removing the listener here means this method runs only once for each time the listener
		// is added.
		AppConfig.instance().removeConfigListener(this);
		// The content objects are built on the handler created in onCreate, which satisfies the
		// @MainThread contract of initContentFunctionality. Until this runnable runs, the settings
		// manager, casino, bonuses, free spins, data storage and freebet storage getters all
		// return null.
		mAppHandler.post(new Runnable() {
			@Override
			public void run() {
				initContentFunctionality(appConfig);
			}
		});
	}

	public BrandConfig getBrandConfig() {
		return mBrandConfig;
	}

	public void setNoPointsConfigList(List<NoPointsConfig> list) {
		noPointsConfig = list;
	}

	public List<NoPointsConfig> getNoPointsConfigs() {
		return noPointsConfig;
	}

	public static BetdroidApplication instance() {
		return instance;
	}

	public RealTimeCommunication getRTC() {
		return mRTC;
	}

	public void setIpAddressFromPos(String ipAddress) {
		ipAddressFromPOS = ipAddress;
		// Besides storing the address, this also rewrites the IP in the logger's current device
		// fingerprint.
		updateKibanaNetworkIPAddress(ipAddress);
	}

	public String getIpAddressFromPos() {
		return ipAddressFromPOS;
	}

    public void setServerTimeUTC(long serverTimeUTC) {
		this.serverTimeUTC = serverTimeUTC;
	}
    public long getServerTimeUTC() {
		return serverTimeUTC;
	}

	public List<CountryRegulationData> getCountryRegulationsData() {
		return countryRegulationsData;
	}

	public void setCountryRegulationsData(List<CountryRegulationData> countryRegulationsData) {
		this.countryRegulationsData = countryRegulationsData;
	}

	public List<TutorialDataWrapper> getTutorialData() {
		return tutorialData;
	}

	public void setTutorialData(List<TutorialDataWrapper> tutorialData) {
		this.tutorialData = tutorialData;
	}

	public boolean hasPossibilityToPlaySliderGame() {
		// check sdk version
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return false;
		}

		// check device architecture
		if (Build.CPU_ABI != null && !Build.CPU_ABI.toLowerCase(Locale.ENGLISH).startsWith("arm")) {
			return false;
		}
		boolean isSliderSupportedInBrand = getBrandConfig().isSupportSliderGames();
		boolean isSliderEnabledInDC = AppConfig.instance().getSliderGameConfig().isEnable();
		return isSliderSupportedInBrand && isSliderEnabledInDC;
	}

	public boolean isTutorialSliderGamePageAvailable() {
		// Adds two more conditions to hasPossibilityToPlaySliderGame: the minimum-version check,
		// and at least one game type from SliderGameManager.
		return hasPossibilityToPlaySliderGame() && AppConfig.instance().getSliderGameConfig().isEnable() && isSliderSupportedInVersion() && SliderGameManager.getGameTypes().length != 0;
	}

	private boolean isSliderSupportedInVersion() {
		String currentVersion = ActivityHelper.versionName(BetdroidApplication.instance());
		String minimumVersionRequired = AppConfig.instance().getSliderGameConfig().getMinimumBundleVersion();
		// Dots are removed and the rest is parsed as an int. For example, app "3.2.1" becomes 321
		// and minimum "3.2.0" becomes 320, giving true. Equal versions give false, and a version
		// holding non-digits, such as a suffix, throws NumberFormatException.
		int appVersion = Integer.parseInt(currentVersion.replaceAll("\\.", ""));
		int sliderVersion = Integer.parseInt(minimumVersionRequired.replaceAll("\\.", ""));
		return appVersion > sliderVersion;
	}

	public CrossSaleOfferData getCrossSaleOfferData() {
		return mCrossSaleOfferData;
	}

	public void setCrossSaleOfferData(CrossSaleOfferData mCrossSaleOfferData) {
		this.mCrossSaleOfferData = mCrossSaleOfferData;
	}

	public List<TournamentData> getTournamentsDataList() {
		return tournamentsData;
	}

	public void setTournamentsDataList(List<TournamentData> tournamentsData) {
		this.tournamentsData = tournamentsData;
	}

	public MyBonuses getMyBonuses() {
		return mMyBonuses;
	}

	public MyFreeSpins getMyFreeSpins() { return mMyFreeSpins;  }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The image width is recalculated on every configuration change, such as a rotation, so it
		// always follows the current screen.
		SitecoreUtil.calculateImageWidth(BetdroidApplication.this);
	}

	@MainThread
	public void setSiteCoreData(@NonNull final SiteCoreData siteCoreData) {
		this.siteCoreData = siteCoreData;
	}

	@MainThread
	@Nullable
	public SiteCoreData getSiteCoreData() {
		return siteCoreData;
	}

	public boolean isBonusAccessible() {
		// Returns false here; subclasses can override it.
		return false;
	}

	public AppMinimizeRestoreTracker getMinimizeTracker() {
		return mMinimizeTracker;
	}

	public int getAppVersionCode() {
		try {
			// Returns 0 when the package lookup fails.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(Logger.Type.Exception, e.getMessage());
		}
		return 0;
	}
	
	
	public void clearApplicationData() {
	    File cacheDirectory = getCacheDir();
	    // The parent of the cache directory is the app's data directory; every entry in it except
	    // "lib" is passed to deleteFile.
	    File applicationDirectory = new File(cacheDirectory.getParent());
	    if (applicationDirectory.exists()) {
	        String[] fileNames = applicationDirectory.list();
	        for (String fileName : fileNames) {
	            if (!fileName.equals("lib")) {
	                deleteFile(new File(applicationDirectory, fileName));
	            }
	        }
	    }
	}

	public static boolean deleteFile(File file) {
	    // With null input, this returns true. For a directory, it recurses into each child, and
	    // the result is true only if every file deletion succeeded.
	    boolean deletedAll = true;
	    if (file != null) {
	        if (file.isDirectory()) {
	            String[] children = file.list();
	            for (int i = 0; i < children.length; i++) {
	                // The recursive call comes before && so every child is still visited after an
	                // earlier failure; directories themselves are never deleted, only the files
	                // inside them.
	                deletedAll = deleteFile(new File(file, children[i]))
	                        && deletedAll;
	            }
	        } else {
	            deletedAll = file.delete();
	        }
	    }

	    return deletedAll;
	}

	public String getDynaconServiceArtifact() {
		return mBrandConfig.getDynaconServiceArtifact();
	}

	public String getPlayerMetricsProductName() {
		return mBrandConfig.getPlayerMetricsProductName();
	}
	public void initOtherApi() {
    	checkGcmRegistration();
        WrapperAppsFlyerTracker.init(this);
    	GoogleAnalyticsTracker.init(instance());
	}

	public String trimReceiverPackage(String packageName) {
		// For example, "com.x.app_beta" becomes "com.x.app"; every "_beta" occurrence is removed.
		if (packageName != null && packageName.contains("_beta")) {
			// For Beta build
			packageName = packageName.replace("_beta", "");
		}
		return packageName;
	}


	// READ VALUES FROM LOCAL DB
	public void readAndSaveValuesFromLocalDB(){
		// Only migrate data for packages listed in the app config
		if(getPackageName() != null && AppConfig.instance().getAppPackagesList().contains(getPackageName())) {
			BwinProvider bwinProvider = new BwinProvider();
			// getContext() returns the static context set in onCreate, so this method must not run
			// before onCreate.
			bwinProvider.initialiseResolvers(getContext());
			// If credentials are already stored, the provider rows are not read at all:
			// credentials are reloaded into memory and, if that succeeds, the provider's migration
			// flag is checked.
			if (Prefs.getEncryptedUserCredentials(getApplicationContext()) != null && StringUtils.isNotEmpty(Prefs.getEncryptedUserCredentials(getApplicationContext()))) {
                AutoLoginHelper.getInstance().loadCredentialsToInMemory();
				if (AutoLoginHelper.getInstance().getInMemoryCredentials() != null)
					checkAndUpdateMigrationState();
				return;
			}
			// Rows are scanned in provider order, and a row counts only when its TARGET_PACKAGE
			// equals this package without "_beta", ignoring case.
			Cursor cursor = getContentResolver().query(BwinProvider.getInstance().CONTENT_URI, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					try {
						String receiverPackageName = cursor.getString(cursor.getColumnIndex("TARGET_PACKAGE"));
						if (receiverPackageName.equalsIgnoreCase(trimReceiverPackage(getPackageName()))) {
							String savedKey = cursor.getString(cursor.getColumnIndex("ssoKey"));
							// When the matching row has no key, the key value goes to
							// setMigratedSSO and the method returns without reading the rest of
							// that row or any later rows.
							if (savedKey == null || StringUtils.isEmpty(savedKey)) {
								Prefs.setMigratedSSO(savedKey + "", BetdroidApplication.this);
								return;
							}
							int isAutoLogin = cursor.getInt(cursor.getColumnIndex("isAutoLogin"));
							int isFingerPrintEnable = cursor.getInt(cursor.getColumnIndex("isFingerprintLogin"));

							Prefs.setEncryptedUserCredentials(BetdroidApplication.this, savedKey);
							// The provider stores flags as ints, and only the value 1 counts as
							// true.
							Prefs.setAutoLogin(BetdroidApplication.this, isAutoLogin == 1 ? true : false);
							Prefs.setFingerprintLogin(BetdroidApplication.this, isFingerPrintEnable == 1 ? true : false);

							// pre load creds in memory
                            AutoLoginHelper.getInstance().loadCredentialsToInMemory();

							// After the credentials are copied, the provider is told migration
							// succeeded; later matching rows, if any, overwrite the same Prefs.
							updateDataMigrationSuccess();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			} else {
				Log.e("##---##", "No Records Found");
			}

		}else{
			Log.e("##---##", "data migration package not listed");
		}
	}

	private void checkAndUpdateMigrationState(){
		// Only the first row is read; a value of 0 is changed to 1, while any other value or an
		// empty result leaves the provider unchanged.
		Cursor cursor = getContentResolver().query(BwinProvider.getInstance().UPDATE_CONTENT_URI, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int isDataMigrated = cursor.getInt(cursor.getColumnIndex("isDataMigrated"));
			if(isDataMigrated == 0){
				updateDataMigrationSuccess();
			}
		}
	}

	private void updateDataMigrationSuccess() {
		ContentValues values = new ContentValues();
		values.put("isDataMigrated", 1);
		// The null selection passes no row filter, so which rows change is decided by the
		// provider's update handling.
		getContentResolver().update(BwinProvider.getInstance().UPDATE_CONTENT_URI, values, null, null);
	}

	/**
	 * Used after login to copy notification, favourites, currency and slider preferences from
	 * matching rows; every matching row writes the same Prefs, so the last match wins.
	 */
	public void migrateAllDataPostSuccessLogin(){
		// Only migrate data for packages listed in the app config
		if(getPackageName() != null && AppConfig.instance().getAppPackagesList().contains(getPackageName())) {
			Cursor cursor = getContentResolver().query(BwinProvider.getInstance().CONTENT_URI, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					try {
						String receiverPackageName = cursor.getString(cursor.getColumnIndex("TARGET_PACKAGE"));
						if (receiverPackageName.equalsIgnoreCase(trimReceiverPackage(getPackageName()))) {
							int sliderGameEnabled = cursor.getInt(cursor.getColumnIndex("sliderGamesEnabled"));
							int sliderAnimated = cursor.getInt(cursor.getColumnIndex("isSliderAnimated"));
							int fastLoginRequestShown = cursor.getInt(cursor.getColumnIndex("FAST_LOGIN_REQUEST_SHOWN"));
							int emailKeyEnabled = cursor.getInt(cursor.getColumnIndex("EMAIL_KEY"));
							int smsKeyEnabled = cursor.getInt(cursor.getColumnIndex("SMS_KEY"));
							String favouritesList = cursor.getString(cursor.getColumnIndex("FAVOURITES"));
							String userCurrency = cursor.getString(cursor.getColumnIndex("USER_CURRENCY_KEY"));
							String sliderGame = cursor.getString(cursor.getColumnIndex("LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION"));
							Prefs.setFastLoginRequestShown(BetdroidApplication.this, fastLoginRequestShown == 1 ? true : false);
							Prefs.setEmailNotificationChecked(BetdroidApplication.this, emailKeyEnabled == 1 ? true : false);
							Prefs.setSMSNotificationChecked(BetdroidApplication.this, smsKeyEnabled == 1 ? true : false);
							Prefs.setFavouritesList(favouritesList);
							Prefs.setLastUserCurrency(BetdroidApplication.this, userCurrency);
							Prefs.setLastShownSliderGamePrompterVersion(BetdroidApplication.this, sliderGame);
							Prefs.setSliderGameEnabled(BetdroidApplication.this, sliderGameEnabled == 1);
							Prefs.setSliderAnimated(BetdroidApplication.this, sliderAnimated == 1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			} else {
				Log.e("##---##", "No Records Found");
			}
		}
	}

	/**
	 * Returns the decryptKey column of the first matching row; it returns null when the package is
	 * not listed, the cursor is empty, or no row matches.
	 */
	public String readDecryptValue(){
		// Only migrate data for packages listed in the app config
		if(getPackageName() != null && AppConfig.instance().getAppPackagesList().contains(getPackageName())) {
			Cursor cursor = getContentResolver().query(BwinProvider.getInstance().CONTENT_URI, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					try {
						String receiverPackageName = cursor.getString(cursor.getColumnIndex("TARGET_PACKAGE"));
						if (receiverPackageName.equalsIgnoreCase(trimReceiverPackage(getPackageName()))){
							String decryptKey = cursor.getString(cursor.getColumnIndex("decryptKey"));
							return decryptKey;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			} else {
				Log.e("##---##", "No Records Found");
			}
		}
		return null;
	}

	/**
	 * Set first in onCreate and read through getContext(), which returns null before that.
	 */
	private static Context sContext;

	public void showForeGroundContentService(Context context){
		// The service instance is built only to get its class for the intent and the running
		// check.
		BwinContentProviderService contentProviderService = new BwinContentProviderService(context);
		Intent serviceIntent = new Intent(context, contentProviderService.getClass());
		if (!isMyServiceRunning(contentProviderService.getClass(), context)) {
			// From API 26 on, a service started while the app may be in the background has to be
			// started as a foreground service.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(serviceIntent);
			} else {
				context.startService(serviceIntent);
			}
		}
	}

	private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// This matches by class name across the running services list; from API 26 on, the
		// platform returns only the caller's own services there, which is all this check needs.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				Log.i ("isMyServiceRunning?", "true");
				return true;
			}
		}
		Log.i ("isMyServiceRunning?", "false");
		return false;
	}

	public static Context getContext() {
		return sContext;
	}


	public void initiateKibanaLogger(Context context) {

		// The five values below are written to a separate preferences file, and each one falls
		// back to a built-in constant when the stored KensisConfig or that field is missing.
		SharedPreferences.Editor editor = context.getSharedPreferences("com.amazonaws.android.auth", 0).edit();

		KensisConfig data = new Gson().fromJson(Prefs.getKenisisData(context), KensisConfig.class);
		KibanaEnableEventsConfig kibanaEnableEvents = new Gson().fromJson(Prefs.getKibanaEnableEventsData(context), KibanaEnableEventsConfig.class);
		// fall back to built-in credentials when none are stored
		if (data != null && data.getIdentityId() != null) {
			editor.putString("identityId", data.getIdentityId());
		} else {
			editor.putString("identityId", "YOUR_COGNITO_IDENTITY_ID");
		}

		if (data != null && data.getAccessId() != null) {
			editor.putString("accessKey", data.getAccessId());
		} else {
			editor.putString("accessKey", "YOUR_AWS_ACCESS_KEY");
		}

		if (data != null && data.getSecretKey() != null) {
			editor.putString("secretKey", data.getSecretKey());
		} else {
			editor.putString("secretKey", "YOUR_AWS_SECRET_KEY");
		}

		if (data != null && data.getSessionToken() != null) {
			editor.putString("sessionToken", data.getSessionToken());
		} else {
			editor.putString("sessionToken", "YOUR_AWS_SESSION_TOKEN");
		}

		if (data != null && data.getExpirationDate() != null) {
			editor.putString("expirationDate", data.getExpirationDate());
		} else {
			editor.putString("expirationDate", "1620615695000");
		}



		// apply() updates the in-memory preferences at once and writes to disk later, so code
		// running after this in the same process already sees the values.
		editor.apply();

		// The fingerprint combines app, device and network details, all gathered once at startup;
		// updateUserNameInKibana and updateKibanaNetworkIPAddress change parts of it in place
		// later.
		App app = new App.Builder()
				.setBrand(getString(R.string.unity_brand_name))
				.setBundleId(ActivityHelper.getBundleId(this))
				.setChannel("AW")
				.setDbInfo("NA")
				.setEnvironment("Prod")
				.setFlavour("prod")
				.setFrontEndID(SystemHelper.getKibanaFrontEndId(this))
				.setIndigoFrontEndID(getString(R.string.bwin_other_levels_frontend_key))
				.setUnityBrandName(getString(R.string.unity_brand_name))
				.setCNSSublabel(getString(R.string.label_sub_name))
				.setLabel(getString(R.string.label_name))
				.setProduct(getString(R.string.product_type))
				.setVersion(SystemHelper.getVersionInfo())
				.setVersionCode(String.valueOf(getAppVersionCode()))
				.build();

		Device device = new Device.Builder()
				.setUuid(SystemHelper.getAndroidId(this))
				.setModel(Build.MODEL)
				.setPlatform("Android")
				.setType(Build.MANUFACTURER)
				.setVersion(ActivityHelper.getOSDetails())
				.build();

		Network network = new Network.Builder()
				.setChannel(SystemHelper.getNetworkClass(this))
				.setDeviceIP(SystemHelper.getLocalIpAddress(this))
				.setISP(SystemHelper.getDeviceISP())
				.setVPNConnected(Utility.isVpnConnected(this))
				.build();

		DeviceFingerPrint deviceFingerPrint = new DeviceFingerPrint.Builder()
				.setDevice(device)
				.setApp(app)
				.setUserName(Prefs.getNameIdentifier(this))
				.setNetwork(network)
				.setSdkVersion("1.0.4 (1)")
				.build();

		kibanaMessage = new KibanaMessage(deviceFingerPrint, null);

		String streamName = "bwin_sports_app";
		String pool_id = "YOUR_COGNITO_POOL_ID";
		boolean isAppLoggerFlagEnabled = true;
		boolean isDynaconCCBFromEventsEnable = true;
		boolean isDynaconCCBToEventsEnable = true;
		// The stream and pool id are taken from the stored config only when its pool id is
		// non-null, and in that case the stream is taken even if it is null.
		if (data != null && data.getPOOL_ID_PROD()!= null) {
			streamName = data.getStream();
			pool_id = data.getPOOL_ID_PROD();
		}
		if (data != null) {
			isAppLoggerFlagEnabled = data.isEnabled();
		}
		if (kibanaEnableEvents != null){
			isDynaconCCBFromEventsEnable = kibanaEnableEvents.isEnableFromCCB();
			isDynaconCCBToEventsEnable = kibanaEnableEvents.isEnableToCCB();
		}

		// The logger gets the final flags: the stored enabled flag when a config exists, and the
		// event flags from the separately stored events config; each defaults to true.
		KinesisLogger.getInstance().init(context, pool_id, streamName, isAppLoggerFlagEnabled, isDynaconCCBFromEventsEnable, isDynaconCCBToEventsEnable);
		KinesisLogger.getInstance().setKibanaMessage(kibanaMessage);
	}

	public void updateEnableKibanaEvents(TrackerConfig config) {
		// A null config, or a config without the events section, leaves the logger's current flags
		// unchanged.
		if (config == null) return;

		KibanaEnableEventsConfig kibanaEnableEvents = config.getEnableKibanaEvents();
		if (kibanaEnableEvents != null) {
			KinesisLogger.getInstance().updateDynaconCCBEventFlag(kibanaEnableEvents.isEnableFromCCB(), kibanaEnableEvents.isEnableToCCB());
		}
	}

	public void updateUserNameInKibana() {
		KibanaMessage kibanaMessage = KinesisLogger.getInstance().getKibanaMessage();
		if (kibanaMessage != null) {
			DeviceFingerPrint deviceFingerPrint = kibanaMessage.getDeviceFingerPrint();
			// The logger's current message is changed in place with the latest name identifier and
			// front-end id; nothing happens if no message is set.
			deviceFingerPrint.setUserName(Prefs.getNameIdentifier(getContext()));
			App app = deviceFingerPrint.getApp();
			app.setFrontEndID(SystemHelper.getKibanaFrontEndId(getContext()));
			deviceFingerPrint.setApp(app);
			kibanaMessage.setDeviceFingerPrint(deviceFingerPrint);
			KinesisLogger.getInstance().setKibanaMessage(kibanaMessage);
		}
	}

	public void updateKibanaAppLogger(TrackerConfig trackerConfig){
		// Only the logger's enabled flag is updated, and only when both the app logger config and
		// its KensisConfig are present.
		if (trackerConfig != null && trackerConfig.getAppLoggerConfig() != null ) {
			KensisConfig kensisConfig = trackerConfig.getAppLoggerConfig().getKensisConfig();

			if (kensisConfig != null) {
				KinesisLogger.getInstance().updateDynaconKibanaLoggerFlag(kensisConfig.isEnabled());
			}
		}
	}

	private void updateKibanaNetworkIPAddress(String ipAddress){
		// Only the device IP of the existing network entry is replaced; a null address, or any
		// missing level of the message, leaves everything unchanged.
		if(ipAddress != null){
			KibanaMessage kibanaMessage = KinesisLogger.getInstance().getKibanaMessage();
			if(kibanaMessage != null){
				DeviceFingerPrint deviceFingerPrint = kibanaMessage.getDeviceFingerPrint();
				if(deviceFingerPrint != null) {
					Network network = deviceFingerPrint.getNetwork();
					if (network != null) {
						network.setDeviceIP(ipAddress);
						deviceFingerPrint.setNetwork(network);
						kibanaMessage.setDeviceFingerPrint(deviceFingerPrint);
					}
				}
			}
		}
	}
	
}
