/*
 * Runs the app's start-up sequence and the start-up dialogs that can block or follow it. On
 * application creation it sets up the POS and search delegates, loads the remote config on a
 * worker thread and starts the first data preload. Once that preload is broadcast as finished, a
 * background pass decides which dialogs are needed, records them as flags in a SparseBooleanArray
 * and picks one by a fixed priority order. A dialog is shown only while a resumed, non-finishing
 * activity is present, and each close picks the next flagged dialog. A periodic config task reruns
 * the region and version checks, starts or stops the live-alert and cross-sale tasks, and merges
 * new dialogs into the pending set. Work from background threads reaches the main thread through
 * the application handler, and listeners or local broadcasts report region, site-core data, bet
 * placement and tutorial events.
 */
package com.dalmenia.betdroid_lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.crypt.CryptUtil;
import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.data.InfoType;
import com.dalmenia.betdroid_lib.data.UpdateDataListener;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;
import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigLoadTask;
import com.dalmenia.betdroid_lib.initialize.loadtask.LiveAlertsInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.LiveAlertsObtainListener;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.RegionListener;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.LiveCasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PlayMarketConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VirtualTennisConfig;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertsManager;
import com.dalmenia.betdroid_lib.pos.GeoLocationData;
import com.dalmenia.betdroid_lib.pos.PosImpl;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.SiteCoreData;
import com.dalmenia.betdroid_lib.pos.TutorialDataWrapper;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.search.SearchImpl;
import com.dalmenia.betdroid_lib.search.SearchManager;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.CountryChangeAlertActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.BonusDialogBuilder;
import com.dalmenia.betdroid_lib.ui.dialog.ReminderDialog;
import com.dalmenia.betdroid_lib.ui.fragment.UpgradeDialogFragment;
import com.dalmenia.betdroid_lib.util.DayChangeManager;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.NetworkManager;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.common_lib.Logger;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Reached through a settable static instance. The dialog fields are written from runnables posted
 * to the application handler and from activity and dialog callbacks, so their values describe the
 * main-thread view of the dialog queue.
 */
public class InitializeManager {

    protected static final String TAG = InitializeManager.class.getCanonicalName();
    /**
     * Stays null until setInstance is called, so getInstance returns null before that.
     */
    private static InitializeManager instance;
    /**
     * Dialog ids. Their numeric values say nothing about priority; the display order comes only
     * from mInitializeDialogsOrder. Every real id is positive, which is why the code tests "> 0"
     * to mean a real dialog.
     */
    protected static final int DIALOG_UPDATE_REQUIRED = 1;
    protected static final int DIALOG_UPDATE_OPTIONAL = 3;
    protected static final int DIALOG_NO_AUTHORIZED = 2;
    protected static final int DIALOG_APP_NO_ALLOWED_IN_THIS_COUNTRY = 4;

    protected static final int DIALOG_BONUS = 23;
    protected static final int DIALOG_WHAT_NEW_MESSAGE = 22;
    public static final int DIALOG_TUTORIAL = 25;

    /**
     * Sentinel for "no dialog". Being negative, it is ignored by addInitializeDialog and by every
     * "> 0" check.
     */
    public static final int DIALOG_UNDEFINED = -1;
    protected static final int DIALOG_MAINTENANCE_MESSAGE = 24;

    /**
     * Static and assigned in onCreateApplication. The static helpers that read mContext, such as
     * the version and tutorial checks, depend on that call having run first.
     */
    protected static BetdroidApplication mApplication;
    protected static Context mContext;
    /**
     * Set on resume and cleared on pause. While it is null, tryToShowInitializeDialg does nothing
     * and the pending id waits for the next resume.
     */
    protected Activity mCurrentActivity;
    /**
     * Dialogs that block background auto-login while any of them is flagged. hasDialogNoAuthorized
     * and isDialogNoAuthorized read this array.
     */
    protected int[] mDialogsNoAuthorized;
    /**
     * Pending start-up dialogs: a true value means the dialog is still to be shown. Closing a
     * dialog sets its flag to false rather than removing it. The field stays null until
     * initDialogs or updateDialogs assigns it.
     */
    protected SparseBooleanArray mInitializeDialogs;
    /**
     * Priority order. getDialogIdToSow returns the first id in this array that is flagged true.
     */
    protected int[] mInitializeDialogsOrder;
    /**
     * Next dialog to show, or -1. When a dialog is shown, its id moves to mDialogIdOnScreen and
     * this field is reset.
     */
    protected int mDialogIdToShow = -1;
    /**
     * Dialog currently displayed, or -1. While it is set, updateDialogs and
     * tryToShowAdditionalDialog do not change mDialogIdToShow.
     */
    protected int mDialogIdOnScreen = -1;
    /**
     * Holds additional dialog ids requested before mInitializeDialogs exists. initDialogs merges
     * them into the pending set.
     */
    protected ArrayList<Integer> mAdditionalDialogs;

    /**
     * Local broadcast actions. Receivers subscribe through the register and unregister methods
     * below, which all use LocalBroadcastManager, so these events never leave the process.
     */
    public static final String SLIDER_GAME_SHOWN = "slider_game_shown";
    public static final String SLIDER_GAME_HIDDEN = "slider_game_hidden";
    protected static final String BET_PLACEMENT_ENABLED = "bet_placement_enabled";
    protected static final String TRY_TO_SHOW_TUTORIAL = "try_to_show_tutorial";

    /**
     * Copy-on-write lists let a listener add or remove itself while a notify loop is iterating,
     * without a ConcurrentModificationException.
     */
    protected List<LiveAlertsObtainListener> mLiveAlertsObtainListeners = new CopyOnWriteArrayList<>();
    protected List<RegionListener> mRegionListeners = new CopyOnWriteArrayList<>();
    protected List<UpdateDataListener<SiteCoreData>> mSiteCoreListeners = new ArrayList<>();
    /**
     * Created only when the brand config enables the reminder dialog, so it stays null otherwise.
     */
    private ReminderDialog mReminderDialog;

    public static void setInstance(InitializeManager instance) {
        InitializeManager.instance = instance;
    }

    public static InitializeManager getInstance() {
        return instance;
    }

    /**
     * The order matters here. The POS delegate must be configured before any preload or background
     * pass calls PosManager. prepareDialogs must run before anything calls getDialogIdToSow or
     * hasDialogNoAuthorized, because both iterate arrays that would otherwise be null.
     */
    public void onCreateApplication(final BetdroidApplication application) {
        mApplication = application;
        mContext = application.getApplicationContext();
        // Every POS call of the start-up and the periodic tasks below goes through this delegate.
        PosManager.instance().configure(mContext, new PosImpl(mContext));
        SearchManager.instance().configure(new SearchImpl());

        initializeHttps();

        // This must come before the worker thread below, whose maintenance check calls
        // getDialogIdToSow.
        prepareDialogs();

        CryptUtil.initialize();

        initTagManager();

        // The remote config is fetched off the main thread because fetchDynaconConfig polls for
        // network in a sleep loop and then loads synchronously.
        new Thread(new Runnable() {

            @Override
            public void run() {
                AppConfig config = AppConfig.instance().updateConfigs(fetchDynaconConfig());
                // When maintenance is enabled, the maintenance dialog is queued through
                // onFinishBackgroundInitialization and the first data preload is not started here.
                boolean isAppDisabled = isNeedShowMaintenanceMessage(config.getGeneralConfig().isEnableMaintenance(),
                        new SparseBooleanArray());
                if (isAppDisabled) {
                    return;
                }
                // The preload is started from the main thread by posting it to the application
                // handler.
                mApplication.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        DataPreloader.getInstance(mContext).startPreloadFirstData();
                    }
                });
            }
        }).start();

        if (application.getBrandConfig().isShowReminderDialog()) {
            mReminderDialog = new ReminderDialog();
        }

        // The receiver unregisters itself on its first delivery, so one preload-finished broadcast
        // triggers exactly one background initialization pass. That pass runs on a new thread, not
        // on the main thread.
        DataPreloader.getInstance(application).registerReceiverFirstDataPreloaded(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                DataPreloader.getInstance(application).unregisterReceiverDataPreloaded(this);

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        startBackgroundInitialization();
                    }
                }).start();
            }
        });
    }

    /**
     * Initialize Google Tag Manager.
     */
    private void initTagManager() {
        TagManager tagManager = TagManager.getInstance(mContext);
        tagManager.setVerboseLoggingEnabled(true);
        EnvironmentConfigData environmentConfigData = EnvironmentManager.getCurrentEnvironmentConfig(mContext);
        // The container id comes from the current environment config. Tag Manager loading is
        // skipped when the id is empty.
        String containerId = environmentConfigData.getValue(environmentConfigData.tags.GTM.containerId);
        Logger.e("####", containerId + "________");
        if (!TextUtils.isEmpty(containerId)) {
            PendingResult<ContainerHolder> pending =
                    tagManager.loadContainerPreferNonDefault(containerId, R.raw.gtm_default_json);
            Logger.d("GTMData", "InitializeManager.initTagManager currentThread=" + Thread
                    .currentThread() + " containerId=" + containerId);

            if (pending != null) {
                // The result callback is given a two-second timeout.
                pending.setResultCallback(new ResultCallback<ContainerHolder>() {

                    @Override
                    public void onResult(@NotNull ContainerHolder containerHolder) {
                    }
                }, 2, TimeUnit.SECONDS);
            }
        }
    }

    protected void initializeHttps() {
        // Certificate pins are keyed by exact host name. The entry whose host starts with a dot is
        // kept apart as a pair of a host suffix and its pins.
        final Map<String, String[]> pinsMap = new HashMap<String, String[]>(3);

        pinsMap.put("media.cdn-host.example", new String[]{"WC9Yl1HaFeRUWSn5Ri1ZCMTTyss="});
        pinsMap.put("api.sportsbook.example", new String[]{"kiILLW0-wSMTXCYDQSNbKnszIn0"});
        pinsMap.put("bettingapi.sportsbook.example", new String[]{"zfqfpKDf28MLkQFYU0Cbp42etsQ"});
        Tuple.AB[] wildcardPins = new Tuple.AB[]{
                Tuple.of(".mobileapi.sportslabs.example", new String[]{"DEWQ-G3os_cL2yyUgL3VR7xyUwU"})};
    }

    /**
     * Auto-login is told that background initialization has finished only when no blocking dialog
     * is flagged. The notification is posted, so it runs on the main thread after any runnable
     * posted earlier, such as the one from onFinishBackgroundInitialization.
     */
    protected void enableBackgroundAutoLogin(SparseBooleanArray dialogsSpArray) {
        if (!hasDialogNoAuthorized(dialogsSpArray)) {
            mApplication.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    mApplication.getAutoLoginTrigger().notifyBackgroundInitializationCompleted();
                }
            });

        }
    }

    protected void prepareDialogs() {
        // Example: with UPDATE_OPTIONAL (3) and BONUS (23) both flagged, 3 comes earlier in this
        // order, so it is shown first and 23 follows when it closes.
        mInitializeDialogsOrder = new int[]{
                DIALOG_MAINTENANCE_MESSAGE, DIALOG_APP_NO_ALLOWED_IN_THIS_COUNTRY, DIALOG_NO_AUTHORIZED, DIALOG_UPDATE_REQUIRED,
                DIALOG_UPDATE_OPTIONAL, DIALOG_WHAT_NEW_MESSAGE, DIALOG_TUTORIAL, DIALOG_BONUS

        };

        // Any of these ids in the pending set stops enableBackgroundAutoLogin from notifying.
        mDialogsNoAuthorized = new int[]{
                DIALOG_NO_AUTHORIZED,
                DIALOG_UPDATE_REQUIRED, DIALOG_MAINTENANCE_MESSAGE, DIALOG_APP_NO_ALLOWED_IN_THIS_COUNTRY
        };
    }

    /**
     * A failed region check short-circuits the whole pass. In that case only the region dialog is
     * shown; the version, what's-new, bonus and tutorial checks, auto-login, bet placement and the
     * periodic config task are all skipped. The day-change manager is initialized in both
     * branches.
     */
    protected void startBackgroundInitialization() {
        final SparseBooleanArray dialogsList = new SparseBooleanArray();
        // Server time is recorded first so that later steps in the pass can use it.
        defineServerTimeUTC();

        int dialogIdRegion = getDialogAccordingToRegionCheck();
        // The region dialog is set as pending directly and is not added to mInitializeDialogs.
        if (dialogIdRegion > 0) {
            setCurrentDialogAndTryToShowIt(dialogIdRegion);
        } else {

            AppConfig appConfig = AppConfig.instance();
            // Version thresholds come from the Play Market config when the build is for Play, and
            // from the general config otherwise.
            UpdateStatus updateStatus = getUpdateStatus(appConfig, isAppFromPlayMarket(mContext));
            final int dialogId = getDialogAccordingToAppVersionCheck(updateStatus);
            addInitializeDialog(dialogsList, dialogId);

            addInitializeDialog(dialogsList, getDialogAccordingToNewAppVersion());

            final SiteCoreData siteCoreData = PosManager.instance().getSiteCoreData();
            // Site-core data is applied on the main thread. A null value is replaced there with an
            // empty SiteCoreData.
            initializeSiteCoreData(siteCoreData);
            addInitializeDialog(dialogsList, getDialogAccordingToBonus());

            // The tutorial is considered only when site-core data was returned, since the tutorial
            // list comes from it.
            if ((siteCoreData != null) && isNeedShowTutorialDialog(siteCoreData.getTutorials())) {
                addInitializeDialog(dialogsList, DIALOG_TUTORIAL);
            }

            final int dialogToShow = getDialogIdToSow(dialogsList);
            // This posts dialog initialization before auto-login posts its own runnable, so on the
            // main thread the dialog queue is set up first.
            onFinishBackgroundInitialization(dialogToShow, updateStatus, dialogsList);
            enableBackgroundAutoLogin(dialogsList);
            enableBetPlacement();

            // Passing false means every periodic run also refreshes server time, special
            // tournaments and quick links.
            PeriodicalUpdateTaskHelper.getInstance().startPeriodicalUpdateTask(InfoType.external_config,
                    getPeriodicalUpdateTask(false));

        }
        DayChangeManager.getInstance(mContext).initialize();
    }

    /**
     * Builds the callback for each periodic config load. isForceUpdate only controls whether the
     * server-time, tournament and quick-link refreshes run.
     */
    private PeriodicalUpdateTaskHelper.FetchInfoTask getPeriodicalUpdateTask(final boolean isForceUpdate) {
        return new PeriodicalUpdateTaskHelper.FetchInfoTask() {

            @Override
            protected void onFinishLoad() {
                DynaconConfigInfo dynaconConfigInfo = (DynaconConfigInfo) getBackgroundJob().getInfo();
                // A null info means the load produced no config. The whole pass is then skipped,
                // and the app config and the running tasks are left as they were.
                if (dynaconConfigInfo == null) {
                    return;
                }
                final SparseBooleanArray dialogsList = new SparseBooleanArray();
                AppConfig appConfig = AppConfig.instance().updateConfigs(dynaconConfigInfo);
                // The maintenance check ends this run early; it has already queued the maintenance
                // dialog.
                boolean isAppDisabled = isNeedShowMaintenanceMessage(
                        appConfig.getGeneralConfig().isEnableMaintenance(), dialogsList);

                if (isAppDisabled) {
                    return;
                }

                // The cross-sale task is started or stopped only when its state differs from the
                // config, so repeated runs do not start duplicate tasks.
                if (appConfig.getFeaturesConfig().isEnableMoreAppsLink()) {
                    if (!PeriodicalUpdateTaskHelper.getInstance().isCrossSaleOfferUpdateTaskActive()) {
                        PeriodicalUpdateTaskHelper.getInstance().startPeriodicalCrossSaleOfferUpdateTask();
                    }
                } else {
                    if (PeriodicalUpdateTaskHelper.getInstance().isCrossSaleOfferUpdateTaskActive()) {
                        PeriodicalUpdateTaskHelper.getInstance().stopPeriodicalCrossSaleOfferUpdateTask();
                    }
                }

                // Live-alert polling follows the feature flag in the same way. It reads
                // AppConfig.instance(), which updateConfigs has just refreshed.
                if (AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts()) {
                    if (!PeriodicalUpdateTaskHelper.getInstance()
                            .isPeriodicalUpdateTaskActive(InfoType.live_alerts)) {
                        PeriodicalUpdateTaskHelper.getInstance().startPeriodicalUpdateTask(InfoType.live_alerts,
                                new PeriodicalUpdateTaskHelper.FetchInfoTask() {

                                    @Override
                                    protected void onFinishLoadUIThread() {
                                        // Listeners are notified only when subscription data
                                        // arrived, and only after LiveAlertsManager has been
                                        // updated, so they read fresh data.
                                        LiveAlertsInfo liveAlertsInfo = (LiveAlertsInfo) getBackgroundJob()
                                                .getInfo();
                                        if (liveAlertsInfo != null && liveAlertsInfo.liveAlertSubscriptionData != null) {
                                            LiveAlertsManager.instance().updateLiveAlerts(
                                                    liveAlertsInfo.liveAlertSubscriptionData);
                                            notifyLiveAlertsListeners();
                                        }
                                    }
                                });
                    }
                } else {
                    if (PeriodicalUpdateTaskHelper.getInstance().isPeriodicalUpdateTaskActive(
                            InfoType.live_alerts)) {
                        PeriodicalUpdateTaskHelper.getInstance().stopPeriodicalUpdateTask(InfoType.live_alerts);
                    }
                }

                if (!isForceUpdate) {
                    defineServerTimeUTC();
                    updateSiteCoreSpecialTournamentsData();
                    updateQuickLinks();
                }
                // The region check is repeated because the refreshed config can disable the app or
                // change the country rules.
                int dialogIdRegion = getDialogAccordingToRegionCheck();
                if (dialogIdRegion > 0) {
                    setCurrentDialogAndTryToShowIt(dialogIdRegion);
                } else {
                    UpdateStatus updateStatus =
                            getUpdateStatus(appConfig, isAppFromPlayMarket(mContext));
                    final int dialogId = getDialogAccordingToAppVersionCheck(
                            updateStatus);
                    addInitializeDialog(dialogsList, dialogId);

                    // This periodic pass adds only the app-version dialog. The what's-new, bonus
                    // and tutorial dialogs come only from the start-up pass.
                    final int dialogToShow = getDialogIdToSow(dialogsList);
                    onFinishBackgroundUpdateInitialization(
                            dialogToShow, updateStatus, dialogsList,
                            !appConfig.getGeneralConfig().isEnableApp());
                }
            }
        };
    }

    /**
     * Returns true after queuing the maintenance dialog and finishing initialization with status
     * ignore. Callers use true to stop their own pass. The caller's list is used, so any flags
     * already in it are kept.
     */
    private boolean isNeedShowMaintenanceMessage(boolean enableMaintenance, SparseBooleanArray dialogsList) {
        final int dialogId = isDialogMaintenanceMessage(enableMaintenance);
        if (dialogId == DIALOG_MAINTENANCE_MESSAGE) {
            addInitializeDialog(dialogsList, dialogId);

            final int dialogToShow = getDialogIdToSow(dialogsList);
            onFinishBackgroundInitialization(dialogToShow, UpdateStatus.ignore, dialogsList);
            return true;
        }
        return false;
    }

    /**
     * notify Live Alerts Obtain Listeners
     */
    protected void notifyLiveAlertsListeners() {
        for (LiveAlertsObtainListener listener : mLiveAlertsObtainListeners) {
            listener.onLiveAlertsLoaded();
        }
    }

    /**
     * notify Region Listeners
     */
    protected void notifyRegionListeners() {
        // Posted, so listeners run on the main thread whichever thread calls updateRegion.
        mApplication.getHandler().post(new Runnable() {

            @Override
            public void run() {
                for (RegionListener listener : mRegionListeners) {
                    listener.onRegionDefined();
                }
            }
        });

    }

    /**
     * A null list counts as "no blocking dialog". Example: {3:true, 23:true} gives false, while
     * {1:true} gives true because id 1 is in mDialogsNoAuthorized.
     */
    protected boolean hasDialogNoAuthorized(SparseBooleanArray dialogsList) {
        if (dialogsList != null) {
            for (int dialogKey : mDialogsNoAuthorized) {
                if (dialogsList.get(dialogKey, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A linear search of the blocking ids, independent of the pending set.
     */
    protected boolean isDialogNoAuthorized(int dialogId) {
        for (int i = 0; i < mDialogsNoAuthorized.length; i++) {
            if (mDialogsNoAuthorized[i] == dialogId) {
                return true;
            }
        }
        return false;
    }

    protected void onFinishBackgroundInitialization(final int dialogId,
                                                    final UpdateStatus updateStatus, final SparseBooleanArray initializeDialogs) {
        final AppHelper appHelper = AppHelper.getInstance();
        // Computed on the calling thread, before posting; the options menu is refreshed only for
        // an optional update.
        final boolean isNeedInvalidateOptionsMenu = UpdateStatus.optional.equals(updateStatus) && Build.VERSION.SDK_INT >= 11;
        mApplication.getHandler().post(new Runnable() {

            @SuppressLint("NewApi")
            @Override
            public void run() {
                // Replaces any existing pending set with this one and merges in dialogs that were
                // requested earlier.
                initDialogs(dialogId, initializeDialogs);
                // With no start-up dialog to show, the start-up sequence ends here.
                if (mDialogIdToShow <= 0) {
                    mApplication.getRTC().onCloseMainTutorial();
                }

                // Without a resumed activity nothing is shown yet; onActivityResume retries with
                // the same pending id.
                tryToShowInitializeDialg();
                mApplication.setUpdateStatus(updateStatus);
                if (isNeedInvalidateOptionsMenu) {
                    if (appHelper.getCurrentContentActivity() != null) {
                        appHelper.getCurrentContentActivity().invalidateOptionsMenu();
                    }
                }
                UTAppState.onFinishBackgroundInitialization();
            }
        });
    }

    /**
     * The periodic counterpart of onFinishBackgroundInitialization. It merges into the existing
     * pending set rather than replacing it, and it does not notify the tutorial-close hook or
     * UTAppState.
     */
    protected void onFinishBackgroundUpdateInitialization(final int dialogId, final UpdateStatus updateStatus
            , final SparseBooleanArray initializeDialogs, final boolean applicationDisabled) {
        final AppHelper appHelper = AppHelper.getInstance();
        final boolean isNeedInvalidateOptionsMenu = UpdateStatus.optional.equals(updateStatus) && Build.VERSION.SDK_INT >= 11;
        mApplication.getHandler().post(new Runnable() {

            @SuppressLint("NewApi")
            @Override
            public void run() {
                // When the app is disabled, the maintenance message is handed to AppHelper and the
                // dialog queue is not touched.
                if (applicationDisabled) {
                    appHelper.tryToShowMaintenanceMessage();
                } else {
                    updateDialogs(dialogId, initializeDialogs);

                    tryToShowInitializeDialg();
                    mApplication.setUpdateStatus(updateStatus);
                    if (isNeedInvalidateOptionsMenu) {
                        if (appHelper.getCurrentContentActivity() != null) {
                            appHelper.getCurrentContentActivity().invalidateOptionsMenu();
                        }
                    }
                }
            }
        });
    }

    /**
     * When additional dialogs were buffered, the pending id is recomputed from the merged set and
     * the dialogId argument is ignored. Example: a start-up set {3} plus buffered [23] becomes {3,
     * 23}, so 3 is pending. Buffered ids of 0 or less are skipped.
     */
    protected void initDialogs(int dialogId, SparseBooleanArray initializeDialogs) {
        mInitializeDialogs = initializeDialogs;
        if (mAdditionalDialogs != null) {
            int countAdditionalDialogs = mAdditionalDialogs.size();
            for (int i = 0; i < countAdditionalDialogs; i++) {
                int id = mAdditionalDialogs.get(i);
                if (id > 0) {
                    mInitializeDialogs.put(id, true);
                }
            }
            mDialogIdToShow = getDialogIdToSow(mInitializeDialogs);
        } else {
            mDialogIdToShow = dialogId;
        }
    }

    protected void updateDialogs(int dialogId, SparseBooleanArray initializeDialogs) {
        if (mInitializeDialogs == null) {
            mInitializeDialogs = initializeDialogs;
        } else {
            // Each key from the new set overwrites the stored flag, so a refresh can also reset a
            // flag to false. Keys that exist only in the stored set are kept.
            for (int i = 0; i < initializeDialogs.size(); i++) {
                int key = initializeDialogs.keyAt(i);
                boolean newValue = initializeDialogs.valueAt(i);
                mInitializeDialogs.put(key, newValue);
            }
        }
        // When a dialog is already on screen, the pending id is left alone;
        // onInitializeDialogClose picks the next one from the merged set.
        if (mDialogIdOnScreen == DIALOG_UNDEFINED) {
            mDialogIdToShow = getDialogIdToSow(mInitializeDialogs);
        }
    }

    /**
     * Overwrites whatever id is pending and shows it from the main thread.
     */
    protected void setCurrentDialogAndTryToShowIt(final int dialogId) {
        mApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mDialogIdToShow = dialogId;
                tryToShowInitializeDialg();
            }
        });
    }

    /**
     * The IP is stored whenever region data is present. A missing country code leaves the country
     * null. A null country makes checkAccessibleCountryList return its default, which is false in
     * every call made here.
     */
    public void updateRegion(GeoLocationData geoRegionData) {
        String countryCode = null;
        if (geoRegionData != null) {
            mApplication.setIpAddressFromPos(geoRegionData.getResolvedIP());
            if (!StringHelper.isEmptyString(geoRegionData.getCountryCode())) {
                // Lowercasing with Locale.ENGLISH avoids locale-specific case rules, such as
                // Turkish dotless i, so the code matches the lowercase country lists.
                countryCode = geoRegionData.getCountryCode().toLowerCase(Locale.ENGLISH);
            }
        } else if (!EnvironmentManager.isProductionEnvironment()) {
            // fallback country for non-production environments
            countryCode = "at";
        }
        mApplication.setCountryID(countryCode);
        notifyRegionListeners();
    }

    private long fetchServerTimeUTCByPos() {
        return PosManager.instance().getServerTimeUtc();
    }

    /**
     * Reads the server time from POS and stores it on the application.
     */
    protected void defineServerTimeUTC() {
        long serverTimeUTCByPos = fetchServerTimeUTCByPos();
        BetdroidApplication.instance().setServerTimeUTC(serverTimeUTCByPos);
    }

    /**
     * Blocking: it returns only after the network is connected and the synchronous load is done.
     * The result can be null, which the periodic path checks for.
     */
    protected DynaconConfigInfo fetchDynaconConfig() {
        waitForNetworkConnectionAvailability();
        DynaconConfigLoadTask dynaconConfigLoadTask = new DynaconConfigLoadTask(true);
        dynaconConfigLoadTask.doUpdate();
        DynaconConfigInfo dynaconConfigInfo = dynaconConfigLoadTask.getInfo();
        return dynaconConfigInfo;
    }

    /**
     * Polls every 250 ms with no timeout. An interrupt is swallowed and polling goes on, so this
     * can block its thread indefinitely while offline.
     */
    private void waitForNetworkConnectionAvailability() {
        NetworkManager networkManager = BetdroidApplication.instance().getNetworkManager();
        if (!networkManager.isConnected()) {
            do {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    // do nothing
                }
            } while (!networkManager.isConnected());
        }
    }

    /**
     * Drops ids of 0 or less, so check methods can return DIALOG_UNDEFINED without adding
     * anything.
     */
    private void addInitializeDialog(final SparseBooleanArray list, final int dialogId) {
        if (dialogId > 0) {
            list.put(dialogId, true);
        }
    }

    /**
     * Scans in priority order and returns the first flagged id. Ids missing from the order array
     * are never returned. An empty set, or one with every flag false, gives DIALOG_UNDEFINED.
     */
    protected int getDialogIdToSow(SparseBooleanArray initializeDialogs) {
        for (int key : mInitializeDialogsOrder) {
            if (initializeDialogs.get(key, false)) {
                return key;
            }
        }
        return DIALOG_UNDEFINED;
    }

    private static int getDialogAccordingToNewAppVersion() {
        // A stored version code of 0 or less means none is recorded, and no what's-new dialog is
        // shown then. Example: stored 120, current 125 gives 22; stored 125, current 125 gives -1.
        int mLastVersionCode = Prefs.getLastVersionCodeApp(mContext);
        int mCurrVersionCode = ActivityHelper.versionCode(mContext);

        if (mLastVersionCode > 0) {
            if (mCurrVersionCode > mLastVersionCode) {
                return DIALOG_WHAT_NEW_MESSAGE;
            }
        }
        return DIALOG_UNDEFINED;
    }

    private static int getDialogAccordingToBonus() {
        return BetdroidApplication.instance().isBonusAccessible() ? DIALOG_BONUS : DIALOG_UNDEFINED;
    }

    /**
     * Automation-test mode always suppresses it. Otherwise the tutorial is due on the
     * "first_start" marker or when the last shown version differs from the current version name,
     * and only if matching tutorial data exists.
     */
    public static boolean isNeedShowTutorialDialog(List<TutorialDataWrapper> tutorials) {
        if (UTAppState.isAutomationTestsMode.get()) { // don't show tutorial for automation tests
            return false;
        }
        int[] version = ActivityHelper.getVersionNameSplitForDots(Prefs.getLastShownTutorialVersion(mContext));
        int[] currentVersion = ActivityHelper.getVersionNameSplitForDots(ActivityHelper.versionName(mContext));

        boolean followerToLogin = Prefs.getLastShownTutorialVersion(mContext).equals("first_start");
        boolean isSameVersion = ActivityHelper.isArrayIdentical(currentVersion, version);

        // Tutorial will be shown if user hasn't skipped tutorials before for current version or application was updated

        return (followerToLogin || !isSameVersion) && isHaveTutorialDataToShow(tutorials);
    }

    /**
     * In automation mode it needs an explicit enable flag, and the config flag must also allow it.
     * After that, the same rule as the tutorial applies: due on "first_start" or on a version
     * change.
     */
    public static boolean isNeedToShowSliderGamePrompter() {
        if (UTAppState.isAutomationTestsMode.get() && !UTAppState.isSliderGamePrompterEnabled.get()) {
            return false;
        }
        if (!AppConfig.instance().getSliderGameConfig().isShowPrompter()) {
            return false;
        }

        int[] version = ActivityHelper
                .getVersionNameSplitForDots(Prefs.getLastShownSliderGamePrompterVersion(mContext));
        int[] currentVersion = ActivityHelper.getVersionNameSplitForDots(ActivityHelper.versionName(mContext));

        boolean followerToLogin = Prefs.getLastShownSliderGamePrompterVersion(mContext)
                .equals("first_start");
        boolean isSameVersion = ActivityHelper.isArrayIdentical(currentVersion, version);

        // Slider game prompter will be shown if user hasn't skipped slider game prompter before for current version
        // or application was updated
        return followerToLogin || !isSameVersion;
    }

    /**
     * On the "first_start" marker, a tutorial keyed "default" (any case) is needed. Otherwise one
     * is needed whose key, split like a version name, equals the current version name.
     */
    public static boolean isHaveTutorialDataToShow(List<TutorialDataWrapper> tutorials) {
        if (tutorials == null) {
            return false;
        }

        if (Prefs.getLastShownTutorialVersion(mContext).equals("first_start")) {
            for (TutorialDataWrapper tutorial : tutorials) {
                if (tutorial.getKey().equalsIgnoreCase("default")) {
                    return true;
                }
            }
        } else {
            int[] currentVersion = ActivityHelper.getVersionNameSplitForDots(ActivityHelper.versionName(mContext));
            for (TutorialDataWrapper tutorial : tutorials) {
                if (ActivityHelper.isArrayIdentical(currentVersion,
                        ActivityHelper.getVersionNameSplitForDots(tutorial.getKey()))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A retired application maps to NO_AUTHORIZED, a blocking id. not_required and any other
     * status give DIALOG_UNDEFINED, so nothing is added.
     */
    private int getDialogAccordingToAppVersionCheck(final UpdateStatus updateStatus) {
        int result = DIALOG_UNDEFINED;
        switch (updateStatus) {
            case required:
                result = DIALOG_UPDATE_REQUIRED;
                break;
            case optional:
                result = DIALOG_UPDATE_OPTIONAL;
                break;
            case applicationRetired:
                result = DIALOG_NO_AUTHORIZED;
                break;
            case not_required:
            default:
        }
        return result;
    }

    /**
     * A disabled app is reported before the country check, so NO_AUTHORIZED takes precedence over
     * the Play Market country rule.
     */
    public static int getDialogAccordingToRegionCheck() {
        boolean isAppEnabled = AppConfig.instance().getGeneralConfig().isEnableApp();
        if (!isAppEnabled) {
            return DIALOG_NO_AUTHORIZED;
        }
        return isAppFromPlayMarketAndCountryNotAllowed() ? DIALOG_APP_NO_ALLOWED_IN_THIS_COUNTRY : DIALOG_UNDEFINED;
    }

    public static boolean isAppFromPlayMarketAndCountryNotAllowed() {
        if (isAppFromPlayMarket(BetdroidApplication.instance().getApplicationContext())) {
            return !isCountryAllowedForAppFromPlayMarket();
        }
        return false;
    }

    /**
     * noGeoBlock overrides all other checks. An empty country list means not allowed whatever the
     * list mode. Otherwise the Play Market config must be enabled and the country must pass the
     * list check.
     */
    public static boolean isCountryAllowedForAppFromPlayMarket() {
        if (ActivityHelper.noGeoBlock(BetdroidApplication.instance(), AppConfig.instance())) {
            Logger.e(TAG, "isCountryAllowedForAppFromPlayMarket: ");
            return true;
        }
        PlayMarketConfig palMarketConfig = AppConfig.instance().getPlayMarketConfig();
        String[] allowedCountryISO = palMarketConfig.getCountryList();
        if (allowedCountryISO.length == 0) {
            return false;
        }
        String countryISO = BetdroidApplication.instance().getCountryID();
        return palMarketConfig.isEnabled() && checkAccessibleCountryList(countryISO, allowedCountryISO,
                palMarketConfig.getListMode(), false);
    }

    /**
     * Decided by a boolean build resource, not by how the app was installed.
     */
    public static boolean isAppFromPlayMarket(Context context) {

        boolean isForMarketApp = BetdroidApplication.instance().getResources().getBoolean(R.bool.is_app_for_play_market);
        Logger.v("InitializeManager", "isAppForPlayMarket=" + isForMarketApp);
        return isForMarketApp;
    }

    /**
     * Unlike the live casino and virtual tennis checks, this one reads no enabled flag; only the
     * country list and its mode count. An empty list denies access.
     */
    public static boolean isCasinoRegionAccessible() {
        CasinoConfig casinoConfig = AppConfig.instance().getCasinoConfig();
        String[] allowedCountryISO = casinoConfig.getCountryList();
        if (allowedCountryISO.length < 1) {
            return false;
        }

        String countryISO = BetdroidApplication.instance().getCountryID();
        return checkAccessibleCountryList(countryISO, allowedCountryISO, casinoConfig.getListMode(), false);
    }

    public static boolean isLiveCasinoAccessible() {
        LiveCasinoConfig liveCasinoConfig = AppConfig.instance().getLiveCasinoConfig();
        String[] allowedCountryISO = liveCasinoConfig.getCountryList();
        if (allowedCountryISO.length == 0) {
            return false;
        }
        String countryISO = BetdroidApplication.instance().getCountryID();
        return liveCasinoConfig.isEnabled() && checkAccessibleCountryList(countryISO, allowedCountryISO,
                liveCasinoConfig.getListMode(), false);
    }

    public static boolean isVirtualTennisAccessible() {
        VirtualTennisConfig virtualTennisConfig = AppConfig.instance().getVirtualTennisConfig();
        String[] allowedCountryISO = virtualTennisConfig.getCountryList();
        if (allowedCountryISO.length == 0) {
            return false;
        }
        String countryISO = BetdroidApplication.instance().getCountryID();
        return virtualTennisConfig.isEnabled() && checkAccessibleCountryList(countryISO, allowedCountryISO,
                virtualTennisConfig.getListMode(), false);
    }

    /**
     * Works on a lowercased copy, so the caller's array is not reordered. Sorting is required
     * because binarySearch gives undefined results on unsorted input. Example: list {"GB", "AT"}
     * becomes {"at", "gb"} and "AT" is found at 0, so a white list allows it and a black list
     * denies it. A null country returns defaultValue.
     */
    public static boolean checkAccessibleCountryList(String countryISO, String[] accessibleCountries
            , BrandConfig.RegionsListMode regionsList, boolean defaultValue) {
        if (countryISO != null) {
            String[] listNATO = new String[accessibleCountries.length];
            for (int i = 0; i < accessibleCountries.length; i++) {
                listNATO[i] = accessibleCountries[i].toLowerCase();
            }
            Arrays.sort(listNATO);
            int result = Arrays.binarySearch(listNATO, countryISO.toLowerCase());
            // Result - index of element or if it isn't exists - (-insertion point - 1)
            // If result >= 0 - in list, if result < 0 - isn't in list
            boolean mode = (regionsList == BrandConfig.RegionsListMode.WHITE_LIST);
            // If white list - true, if black list - false
            if ((result >= 0 && !mode) || (result < 0 && mode)) {
                return false;
            }
            return true;
        }
        return defaultValue;
    }

    /**
     * Example: current 100, latest 105, last supported 98 gives optional; with last supported 102
     * it gives required; with current 105 or more it gives not_required whatever the last
     * supported code is. The update URL always comes from the general config, even for Play
     * builds.
     */
    private UpdateStatus getUpdateStatus(AppConfig appConfig, boolean isAppForPlayMarket) {
        int latestVersion =
                (isAppForPlayMarket) ? appConfig.getPlayMarketConfig().getLatestVersionCode() : appConfig.getGeneralConfig()
                        .getLatestVersionCode();
        int lastSupportedVersion =
                (isAppForPlayMarket) ? appConfig.getPlayMarketConfig().getLastSupportedVersionCode() : appConfig
                        .getGeneralConfig().getLastSupportedVersionCode();
        int currentVersionCode = ActivityHelper.versionCode(mContext);
        UpdateStatus updateStatus = UpdateStatus.not_required;
        if (currentVersionCode >= latestVersion) {
            updateStatus = UpdateStatus.not_required;
        } else {
            if (currentVersionCode >= lastSupportedVersion) {
                updateStatus = UpdateStatus.optional;
            } else {
                updateStatus = UpdateStatus.required;
            }
        }
        mApplication.setUpdateUrl(appConfig.getGeneralConfig().getUpdateUrl().toString());
        return updateStatus;
    }

    /**
     * Reads the list on the calling thread and applies it on the main thread. An empty list leaves
     * the carousel unchanged.
     */
    protected void updateCarouselTopSports() {
        final List<Sport> topSports = SearchManager.instance().getSpecialTopSpotrsList();
        if (topSports.isEmpty()) {
            return;
        }
        mApplication.getHandler().post(new Runnable() {

            @Override
            public void run() {
                CarouselProvider.instance().updateTopSports(topSports);
            }
        });
    }

    /**
     * Null or empty data leaves the current tournaments in place. Otherwise both the carousel and
     * the application copy are updated on the main thread.
     */
    protected void updateSiteCoreSpecialTournamentsData() {
        final List<TournamentData> specialTournamentsData = PosManager.instance().getSiteCoreSpecialTournamentData();
        if ((specialTournamentsData == null) || specialTournamentsData.isEmpty()) {
            return;
        }
        mApplication.getHandler().post(new Runnable() {

            @Override
            public void run() {
                CarouselProvider.instance().updateTournaments(specialTournamentsData);
                mApplication.setTournamentsDataList(specialTournamentsData);
            }
        });
    }

    /**
     * The application's site-core data is read at call time. If none is set yet, the quick links
     * are dropped rather than kept for later.
     */
    protected void updateQuickLinks() {
        final Map quickLinksData = PosManager.instance().getQuickLinks();
        final SiteCoreData siteCoreData = BetdroidApplication.instance().getSiteCoreData();
        if ((quickLinksData != null) && (siteCoreData != null)) {
            mApplication.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    siteCoreData.setHomePageQuickLinks(quickLinksData);
                }
            });
        }
    }

    /**
     * Runs the fetch off the main thread; updateQuickLinks then posts the result back to it.
     */
    public void updateQuickLinksAsync() {
        new AsyncTaskCoroutine<Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                updateQuickLinks();
                return null;
            }
        }.execute((Void) null);
    }

    /**
     * Same pattern for the carousel's top sports.
     */
    public void updateCarouselTopSportsAsync() {
        new AsyncTaskCoroutine<Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                updateCarouselTopSports();
                return null;
            }
        }.execute((Void) null);
    }

    /**
     * When site-core data is null, an empty SiteCoreData is stored and broadcast instead, so
     * listeners always receive a non-null value as notifySiteCoreListeners requires. All state
     * changes happen on the main thread.
     */
    protected void initializeSiteCoreData(final SiteCoreData siteCoreData) {
        if (siteCoreData != null) {
            mApplication.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    mApplication.setCountryRegulationsData(siteCoreData.getCountryRegulations());
                    mApplication.setTutorialData(siteCoreData.getTutorials());
                    mApplication.setNoPointsConfigList(siteCoreData.getNoPointsConfig());
                    List<TournamentData> tournamentDatas = siteCoreData.getTournaments();
                    if (tournamentDatas != null && !tournamentDatas.isEmpty()) {
                        CarouselProvider.instance().updateTournaments(tournamentDatas);
                        mApplication.setTournamentsDataList(tournamentDatas);
                    }

                    mApplication.setSiteCoreData(siteCoreData);
                    notifySiteCoreListeners(siteCoreData);
                }
            });

        } else {
            mApplication.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    SiteCoreData emptySiteCoreData = new SiteCoreData();
                    mApplication.setSiteCoreData(emptySiteCoreData);
                    notifySiteCoreListeners(emptySiteCoreData);
                }
            });
        }
    }

    /**
     * Enable bet placement
     */
    protected void enableBetPlacement() {
        // The flag is set before the broadcast so receivers that read it already see true.
        AppState.isBetPlacementEnabled.set(true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(BET_PLACEMENT_ENABLED));
    }

    /**
     * Register the receiver, as an observer for information about enabling bet placement
     *
     * @param receiver The BroadcastReceiver to handle the broadcast.
     */
    public void registerBetPlacementEnabled(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(BET_PLACEMENT_ENABLED));
    }

    /**
     * Unregister a previously registered BroadcastReceiver. All filters that have been registered for this receiver
     * will be removed.
     *
     * @param receiver The BroadcastReceiver to unregister.
     */
    public void unregisterBetPlacementEnabled(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /**
     * Only broadcasts the request; the tutorial itself is shown by whichever receiver is
     * registered through registerTutorialReceiver.
     */
    protected void tryToShowTutorial() {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(TRY_TO_SHOW_TUTORIAL));
    }

    /**
     * Register the receiver, as an observer for try to show tutorial
     *
     * @param receiver The BroadcastReceiver to handle the broadcast.
     */
    public void registerTutorialReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(TRY_TO_SHOW_TUTORIAL));
    }

    /**
     * Unregister a previously registered BroadcastReceiver. All filters that have been registered for this receiver
     * will be removed.
     *
     * @param receiver The BroadcastReceiver to unregister.
     */
    public void unregisterTutorialReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /**
     * Registers the receiver to listen to slider shown event
     *
     * @param receiver - Broadcast Receiver
     */
    public void registerSliderShownReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(SLIDER_GAME_SHOWN));
    }

    /**
     * Unregisters the slider shown receiver
     *
     * @param receiver is slider shown receiver instance
     */
    public void unregisterSliderShownReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /**
     * Registers the receiver to listen to slider hidden event
     *
     * @param receiver - Broadcast Receiver
     */
    public void registerSliderHiddenReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(SLIDER_GAME_HIDDEN));
    }

    /**
     * Unregisters the slider hidden receiver
     *
     * @param receiver is slider hidden receiver instance
     */
    public void unregisterSliderHiddenReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /**
     * Should be called in {@link android.app.Activity#onResume()}
     */
    public void onActivityResume(Activity activity) {
        // A tutorial marked as on screen is moved back to pending, so resuming broadcasts it again
        // for the new activity.
        mCurrentActivity = activity;
        // restore tutorial
        if (DIALOG_TUTORIAL == mDialogIdOnScreen) {
            mDialogIdToShow = DIALOG_TUTORIAL;
            mDialogIdOnScreen = DIALOG_UNDEFINED;
        }

        if (mDialogIdToShow > 0) {
            tryToShowInitializeDialg();
        }
    }

    /**
     * Should be called in {@link android.app.Activity#onPause()}
     */
    public void onActivityPause(Activity activity) {
        // Showing pauses until the next resume; the pending id is kept.
        mCurrentActivity = null;
    }

    /**
     * Does nothing without a pending id, a current activity, or if the activity is finishing, so
     * the id stays pending for a later resume. After a dialog is shown, its id moves from pending
     * to on screen.
     */
    public void tryToShowInitializeDialg() {
        if ((mDialogIdToShow > 0) && (mCurrentActivity != null) && !mCurrentActivity.isFinishing()) {
            if (DIALOG_TUTORIAL == mDialogIdToShow) {
                tryToShowTutorial();
            } else if (DIALOG_NO_AUTHORIZED == mDialogIdToShow) {
                // Region dialogs are a separate activity started from the application context,
                // which is why FLAG_ACTIVITY_NEW_TASK is set.
                final Intent intentCountryChange = new Intent(BetdroidApplication.instance(),
                        CountryChangeAlertActivity.class);
                intentCountryChange.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentCountryChange.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentCountryChange.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentCountryChange.putExtra("error_message", R.string.error_region_not_allowed_ps);
                intentCountryChange.putExtra("error_button_text", R.string.site_re_direction_text);
                BetdroidApplication.instance().startActivity(intentCountryChange);
                Tracker.handleNotAllowedCountryDialog();
            } else if (DIALOG_APP_NO_ALLOWED_IN_THIS_COUNTRY == mDialogIdToShow) {
                final Intent intentCountryChange = new Intent(BetdroidApplication.instance(),
                        CountryChangeAlertActivity.class);
                intentCountryChange.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentCountryChange.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentCountryChange.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentCountryChange.putExtra("error_message", R.string.error_region_not_allowed_ps);
                intentCountryChange.putExtra("error_button_text", R.string.site_re_direction_text);
                BetdroidApplication.instance().startActivity(intentCountryChange);
                Tracker.handleAppNotAllowedInCountryDialog();
            } else if (DIALOG_UPDATE_REQUIRED == mDialogIdToShow) {
                Tracker.handleMandatoryUpdateDialog();
                if (AppConfig.instance().getFeaturesConfig().isEnableUpgradePSUI()) {
                    // With the PS upgrade UI enabled, the current activity must be a HomeActivity,
                    // or the cast throws.
                    new UpgradeDialogFragment((HomeActivity) mCurrentActivity, false)
                            .show((HomeActivity) mCurrentActivity);
                } else {
                    // Activity.showDialog calls the activity's onCreateDialog, which is expected
                    // to hand off to onCreateDialog here.
                    mCurrentActivity.showDialog(mDialogIdToShow);
                }
            } else if (DIALOG_UPDATE_OPTIONAL == mDialogIdToShow) {
                long lastUpdateDialogTs = Prefs.getLastUpdateDialogDisplayed(mContext);
                long diff = System.currentTimeMillis() - lastUpdateDialogTs;
                // One day in milliseconds, 86,400,000, which fits in an int. Example: last shown
                // ten hours ago gives diff 36,000,000, which is within the period, so the dialog
                // is skipped.
                int minUpdatePeriod = (int) TimeUnit.DAYS.toMillis(1);

                // A stored time of 0 means never shown, so the throttle does not apply.
                if (lastUpdateDialogTs != 0 && diff <= minUpdatePeriod) {
                    mDialogIdToShow = -1;
                    Logger.i(Logger.Type.Initialization, "Optional update dialog not displayed, " +
                            "cause only " + (diff / 1000L / 60L) + " minutes passed" + " with period " + minUpdatePeriod);

                } else {
                    Logger.i(Logger.Type.Initialization, "Optional update dialog displayed, " +
                            "cause " + (diff / 1000L / 60L) + " minutes passed" + " with period " + minUpdatePeriod);
                    if (AppConfig.instance().getFeaturesConfig().isEnableUpgradePSUI()) {
                        new UpgradeDialogFragment((HomeActivity) mCurrentActivity, true)
                                .show((HomeActivity) mCurrentActivity);
                    } else {
                        mCurrentActivity.showDialog(mDialogIdToShow);
                    }
                }
            } else if (DIALOG_MAINTENANCE_MESSAGE == mDialogIdToShow) {
                mCurrentActivity.showDialog(mDialogIdToShow);
                Tracker.handleApplicationDisabledDialog();
            } else {
                mCurrentActivity.showDialog(mDialogIdToShow);
            }
            mDialogIdOnScreen = mDialogIdToShow;
            mDialogIdToShow = DIALOG_UNDEFINED;
        }
    }

    /**
     * Should be called on close initialize dialogs.
     *
     * @param dialogId - identifier of dialog.
     */
    public void onInitializeDialogClose(int dialogId) {
        // Needs mInitializeDialogs to be set. The closed id's flag is set to false, and the next
        // id is picked by priority.
        mDialogIdOnScreen = DIALOG_UNDEFINED;
        mInitializeDialogs.put(dialogId, false);
        mDialogIdToShow = getDialogIdToSow(mInitializeDialogs);

        // Captured before showing, because a successful show resets mDialogIdToShow to -1. The
        // capture tells whether any dialog followed.
        int id = mDialogIdToShow;
        tryToShowInitializeDialg();

        if (id <= 0) {
            mApplication.getRTC().onCloseMainTutorial();
        }
    }

    /**
     * Try to show additional dialog according to the dialogs order.
     *
     * @param additionalDialogId - identifier of additional dialog.
     */
    protected void tryToShowAdditionalDialog(int additionalDialogId) {
        // Before the pending set exists, ids are buffered for initDialogs. Afterwards they are
        // merged, and shown only when nothing is on screen; otherwise they wait for the current
        // dialog to close.
        if (additionalDialogId <= 0) {
            return;
        }

        if (mInitializeDialogs != null) {
            mInitializeDialogs.put(additionalDialogId, true);
            if (mDialogIdOnScreen <= 0) {
                mDialogIdToShow = getDialogIdToSow(mInitializeDialogs);
                tryToShowInitializeDialg();
            }
        } else {
            if (mAdditionalDialogs == null) {
                mAdditionalDialogs = new ArrayList<Integer>();
            }
            mAdditionalDialogs.add(additionalDialogId);
        }
    }

    /**
     * Should be called in {@link android.app.Activity#onCreateDialog(int)}
     */
    public Dialog onCreateDialog(final Activity activity, int id, Bundle args) {
        // Returns null for ids this manager does not handle.
        Dialog dialog = null;
        switch (id) {
            case DIALOG_UPDATE_REQUIRED: {
                String message = null;
                if (StringHelper.isEmptyString(message)) {
                    message = LocaleHelper.getString(activity, R.string.update_required);
                    message = UiHelper.replaceAppName(mContext, message);
                }

                // The mandatory update dialog has a single button. On Play builds it opens the
                // store and exits the app.
                if (isAppFromPlayMarket(mContext)) {
                    int positiveBtnTextId = R.string.alert_dialog_button_update_now;
                    dialog = UiHelper.createDialog(activity, message, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.handleUpgradeOkButtonClick(true, false);
                            ActivityHelper.openPlayStore();
                            AppHelper.forceExitFromApp();
                        }
                    }, LocaleHelper.getString(mContext, positiveBtnTextId));
                } else {
                    int positiveBtnTextId = R.string.alert_dialog_button_update_now;
                    dialog = UiHelper.createDialog(activity, message, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.handleUpgradeOkButtonClick(true, false);
                            SystemHelper.updateNewVersion(activity, true);
                        }
                    }, LocaleHelper.getString(mContext, positiveBtnTextId));

                }

                break;
            }
            case DIALOG_WHAT_NEW_MESSAGE: {
                String message = null;
                if (StringHelper.isEmptyString(message)) {
                    onInitializeDialogClose(id);
                    break;
                }

                dialog = UiHelper.createDialog(activity, message, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        onInitializeDialogClose(id);
                    }
                });
                int mCurrVersionCode = ActivityHelper.versionCode(mContext);
                Prefs.setLastVersionCodeApp(mContext, mCurrVersionCode);
                break;
            }
            case DIALOG_UPDATE_OPTIONAL: {
                String message = null;
                if (StringHelper.isEmptyString(message)) {
                    message = LocaleHelper.getString(activity, R.string.update_required);
                    message = UiHelper.replaceAppName(mContext, message);
                }
                if (isAppFromPlayMarket(mContext)) {
                    int positiveBtnTextId = R.string.alert_dialog_button_update_now;
                    // Both buttons record the current time, so the one-day throttle in
                    // tryToShowInitializeDialg applies after either choice.
                    dialog = UiHelper.createDialog(activity, message, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.handleUpgradeOkButtonClick(false, false);
                            ActivityHelper.openPlayStore();
                            dialog.dismiss();
                            onInitializeDialogClose(id);
                            Prefs.setLastUpdateDialogDisplayed(mContext, System.currentTimeMillis());
                        }
                    }, LocaleHelper.getString(mContext, positiveBtnTextId), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.handleUpgradeCancelButtonClick(false);
                            dialog.dismiss();
                            onInitializeDialogClose(id);
                            Prefs.setLastUpdateDialogDisplayed(mContext, System.currentTimeMillis());
                        }

                    }, LocaleHelper.getString(mContext, R.string.alert_dialog_button_later));
                } else {
                    int positiveBtnTextId = R.string.alert_dialog_button_update_now;
                    dialog = UiHelper.createDialog(activity, message, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.handleUpgradeOkButtonClick(false, false);
                            SystemHelper.updateNewVersion(activity, false);
                            Prefs.setLastUpdateDialogDisplayed(mContext, System.currentTimeMillis());
                        }
                    }, LocaleHelper.getString(mContext, positiveBtnTextId), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.handleUpgradeCancelButtonClick(false);
                            dialog.dismiss();
                            onInitializeDialogClose(id);
                            Prefs.setLastUpdateDialogDisplayed(mContext, System.currentTimeMillis());
                        }

                    }, LocaleHelper.getString(mContext, R.string.alert_dialog_button_later));
                }

                break;
            }

            case DIALOG_BONUS: {
                // Closing goes through the builder's callback, which moves the queue to the next
                // dialog.
                dialog = BonusDialogBuilder.build(activity, new BonusDialogBuilder.OnDialogCloseListener() {

                    @Override
                    public void onDialogClosed() {
                        onInitializeDialogClose(id);
                    }

                });
                break;
            }
            case DIALOG_MAINTENANCE_MESSAGE:
                // The button restarts the home activity with CLEAR_TOP and a LOGOUT extra. This
                // dialog has no close hook into the queue.
                String message = LocaleHelper.getString(activity, R.string.maintenance_message);
                dialog = UiHelper.createDialog(activity, message, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, AppHelper.getInstance()
                                .getHomeActivityClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("LOGOUT", true);
                        activity.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }

        return dialog;
    }

    /**
     * Listeners are called on whatever thread runs the live-alert callback.
     */
    public void addLiveAlertsObtainListener(LiveAlertsObtainListener listener) {
        mLiveAlertsObtainListeners.add(listener);
    }

    public void removeLiveAlertsObtainListener(LiveAlertsObtainListener listener) {
        mLiveAlertsObtainListeners.remove(listener);
    }

    /**
     * Region listeners are always called on the main thread, through notifyRegionListeners.
     */
    public void addRegionListener(RegionListener listener) {
        mRegionListeners.add(listener);
    }

    public void removeRegionListener(RegionListener listener) {
        mRegionListeners.remove(listener);
    }

    private boolean isShowReminderDialog() {
        return mReminderDialog != null && BetdroidApplication.instance().getBrandConfig().isShowReminderDialog();
    }

    /**
     * Does nothing when the reminder dialog was never created.
     */
    public void resetReminderDialog() {
        if (mReminderDialog != null) {
            mReminderDialog.resetDialog();
        }
    }

    @MainThread
    protected void notifySiteCoreListeners(@NonNull SiteCoreData siteCoreData) {
        for (UpdateDataListener<SiteCoreData> listener : mSiteCoreListeners) {
            listener.onDataReceived(siteCoreData);
        }
    }

    @MainThread
    public void addSiteCoreListener(UpdateDataListener<SiteCoreData> listener) {
        mSiteCoreListeners.add(listener);
    }

    @MainThread
    public void removeSiteCoreListener(UpdateDataListener<SiteCoreData> listener) {
        mSiteCoreListeners.remove(listener);
    }

    /**
     * Maps the maintenance flag to the maintenance dialog id or DIALOG_UNDEFINED.
     */
    private int isDialogMaintenanceMessage(boolean enableMaintenance) {
        return enableMaintenance ? DIALOG_MAINTENANCE_MESSAGE : DIALOG_UNDEFINED;
    }
}
