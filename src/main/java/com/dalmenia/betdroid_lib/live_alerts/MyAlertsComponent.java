/*
 * Drives the My Alerts screen, a drill-down over the user's stored live-alert subscriptions: the
 * root page lists the first level, a sport row opens that sport's leagues, and a league row opens
 * its events. Open pages are kept in mMyAlerts in level order, mLevels names each level, and
 * mCurrentIndex points at the page on screen. showAlertContent starts an asynchronous load through
 * the PreloadManager, and onDataLoaded records the page and hands it to MyAlertsUIController.
 * Fragment lifecycle calls reach the UI controller through the Controller from
 * getFragmentDelegate, and resume and pause add and remove the config and storage listeners.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.LiveAlertsObtainListener;
import com.dalmenia.betdroid_lib.live_alerts.ui.MyAlertsUIController;
import com.dalmenia.betdroid_lib.ui.Controller;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.PreloadManager;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.fragment.MyAlertsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class MyAlertsComponent {

    private Controller mFragmentDelegate;
    /**
     * Names of the levels, one per page depth; built by defineLevels and indexed in step with the
     * keys of mMyAlerts.
     */
    private List<String> mLevels;
    private HomeFragmentManager mFragmentManager;
    private MyAlertsUIController mUIController;
    private MyAlertsDelegate mAlertsDelegate;
    /**
     * Stored subscriptions from the provider, keyed by level name; the root page is loaded from
     * this map.
     */
    private LinkedHashMap<String, List<Long>> mMyAlertsStorageData;
    private LiveAlertsProvider mAlertsProvider;
    /**
     * Open pages in level order: each key is the alert whose rows are shown, and each value is
     * those rows. Navigation depends on insertion order, so key position i is the page at mLevels
     * index i.
     */
    private LinkedHashMap<com.dalmenia.betdroid_lib.live_alerts.MyAlert, List<com.dalmenia.betdroid_lib.live_alerts.MyAlert>> mMyAlerts;
    private LiveAlertsObtainListener mServerListener;
    private AppConfig.ConfigListener mConfigListener;
    private PreloadManager mPreloadManager;
    private BetdroidApplication mApplication;
    /**
     * Index in mLevels of the page last handed to the UI controller; it becomes -1 if that level
     * name is not in mLevels.
     */
    private int mCurrentIndex;

    public MyAlertsComponent(BetdroidApplication application, HomeActivity activity) {
        mApplication = application;
        mFragmentManager = activity.getHomeFManager();
        mPreloadManager = activity.getPreloadManager();
        mMyAlerts = new LinkedHashMap<>();
        mLevels = new ArrayList<>();
        mAlertsProvider = LiveAlertsManager.instance().getAlertsProvider();
        mServerListener = createAlertsStorageListener();
        mConfigListener = createConfigListener();
        mFragmentDelegate = createFragmentDelegate();
        mAlertsDelegate = createAlertsDelegate();
        // The UI controller is built after the delegate it receives, and storage is read last,
        // once the provider and the level list exist.
        mUIController = new MyAlertsUIController(mApplication, mAlertsDelegate);
        initializeAlertsDataFromStorage();
    }

    private void initializeAlertsDataFromStorage() {
        mMyAlertsStorageData = mAlertsProvider.getMyAlerts();
        defineLevels(mMyAlertsStorageData);
    }

    /**
     * Rebuilds the level names from the stored map. An empty map gives a single level and an empty
     * EMPTY_ALERT page. Otherwise the levels are sport, league and event when the first stored key
     * is "sportid", and only league and event when it is not. mMyAlerts is not cleared here.
     */
    private void defineLevels(LinkedHashMap<String, List<Long>> myAlertsStorageData) {
        mLevels.clear();
        if(myAlertsStorageData.isEmpty()){
            mLevels.add("");
            mMyAlerts.put(com.dalmenia.betdroid_lib.live_alerts.Constants.EMPTY_ALERT, new ArrayList<com.dalmenia.betdroid_lib.live_alerts.MyAlert>());
        }
        else {
            if(myAlertsStorageData.keySet().iterator().next().equals("sportid")) {
                mLevels.add("sportid");
            }
            mLevels.add("leagueid");
            mLevels.add("eventid");
        }
    }

    /**
     * Closes My Alerts when a config update turns live alerts off, as the other live alerts screens
     * do (AbstractLiveAlertsFragment).
     */
    private AppConfig.ConfigListener createConfigListener() {
        return new AppConfig.ConfigListener() {
            @Override
            public void onConfigObtained(AppConfig config) {
                if (!config.getFeaturesConfig().isEnableLiveAlerts()) {
                    mApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mAlertsDelegate.closeFragment();
                        }
                    });
                }
            }
        };
    }

    /**
     * Opens My Alerts: the first level is loaded from the stored subscriptions, then the screen
     * opens on a fresh UI controller (the last visit's pages went with its view).
     */
    public void open() {
        recycle();
        initializeAlertsDataFromStorage();
        mAlertsDelegate.showAlertContent(Constants.EMPTY_ALERT);
    }

    /**
     * The levels: the first from the stored subscriptions, a sport's leagues below it, a league's
     * events below that; names come through MyAlertsInfoLoadTask. Removing unsubscribes.
     */
    private MyAlertsDelegate createAlertsDelegate() {
        return new MyAlertsDelegate() {
            @Override
            public LinkedHashMap<MyAlert, List<MyAlert>> getMyAlerts() {
                return mMyAlerts;
            }

            @Override
            public void openFragment() {
                mFragmentManager.addApplicationFragment(new MyAlertsFragment(), SlideDirection.RIGHT);
            }

            @Override
            public void closeFragment() {
                mFragmentManager.closeCurrentApplicationFragment();
            }

            @Override
            public boolean showPreviousAlertContent() {
                // At the root there is no page above, so false reports that nothing was popped.
                if (mCurrentIndex <= 0) {
                    return false;
                }
                // Drops the current page and reshows the one above from its cached rows, without a
                // reload. With pages [root, sport, league] and mCurrentIndex 2, the league page is
                // removed and the sport page reopens. onDataLoaded then sets mCurrentIndex to 1,
                // and re-putting the existing key keeps its place in the map.
                List<MyAlert> titles = new ArrayList<>(mMyAlerts.keySet());
                mMyAlerts.remove(titles.get(mCurrentIndex));
                MyAlert previous = titles.get(mCurrentIndex - 1);
                onDataLoaded(mLevels.get(mCurrentIndex - 1), previous, mMyAlerts.get(previous));
                return true;
            }

            @Override
            public List<String> getLevels() {
                return mLevels;
            }

            @Override
            public void removeAlertContent(String alertLevel, MyAlert key, List<Long> activeAlertIds) {
                // Unsubscribes the given ids at the given level, passing no callback.
                mAlertsProvider.unsubscribe(alertLevel, activeAlertIds, null);
            }

            @Override
            public void removeAlert(MyAlert alert) {
                // An ID of 0 stands for every subscription at once. Any other alert is
                // unsubscribed alone, with its own type used as the level.
                if (alert.getID() == 0) {
                    mAlertsProvider.unsubscribeAll(null);
                } else {
                    mAlertsProvider.unsubscribe(alert.getType(), Collections.singletonList(alert.getID()), null);
                }
            }

            @Override
            public void showAlertContent(MyAlert key) {
                // An ID of 0 restarts from the root: all pages are dropped and the first level is
                // loaded from the stored subscriptions.
                if (key.getID() == 0) {
                    mMyAlerts.clear();
                    mPreloadManager.startMyAlertsLoad(mLevels.get(0), key, mMyAlertsStorageData, MyAlertsComponent.this);
                    return;
                }
                List<MyAlert> titles = new ArrayList<>(mMyAlerts.keySet());
                // A title is shown again on its level; a row of the shown level opens the next one
                int level = titles.indexOf(key);
                // The key is a row, not a title, so pages below the current one are dropped first.
                // With titles [root, sportA, leagueB], mCurrentIndex 1 and a tap on league row C,
                // leagueB is removed and C loads on level 2.
                if (level < 0) {
                    for (int i = titles.size() - 1; i > mCurrentIndex; i--) {
                        mMyAlerts.remove(titles.get(i));
                    }
                    level = mCurrentIndex + 1;
                }
                // A row on the deepest level, such as an event, has nothing below it, so nothing
                // loads.
                if (level >= mLevels.size()) {
                    return;
                }
                // A sport's rows are its subscribed leagues. Any other key is treated as a league
                // and its events are read, with the flag marking a league group.
                LinkedHashMap<String, List<Long>> alerts = "sportid".equals(key.getType())
                        ? mAlertsProvider.getLeaguesForSport(key.getID())
                        : mAlertsProvider.getEventsForLeague(key.getID(), "leaguegroupid".equals(key.getType()));
                // The load is asynchronous. This component is passed along, and its public
                // onDataLoaded takes a finished page.
                mPreloadManager.startMyAlertsLoad(mLevels.get(level), key, alerts, MyAlertsComponent.this);
            }
        };
    }

    /**
     * Forwards fragment lifecycle calls to mUIController. The field is read on each call, so a
     * controller swapped in by recycle receives them.
     */
    private Controller createFragmentDelegate() {
        return new Controller() {

            @Override
            public void attach(HomeActivity activity) {
                mUIController.attach(activity);
            }

            @Override
            public void create(Bundle savedInstanceState) {

            }

            @Override
            public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, ViewGroup root) {
                mUIController.createView(inflater, container, savedInstanceState, root);
            }

            @Override
            public void activityCreated(Bundle savedInstanceState) {

            }

            @Override
            public void viewStateRestored(Bundle savedInstanceState) {

            }

            @Override
            public void start() {

            }

            @Override
            public void resume() {
                // Listeners are added on resume and removed on pause, so config changes and
                // storage reloads reach the screen only while it is resumed.
                AppConfig.instance().addConfigListener(mConfigListener);
                InitializeManager.getInstance().addLiveAlertsObtainListener(mServerListener);
                mUIController.resume();
            }

            @Override
            public void pause() {
                // Stops the preload task registered under this class before the listeners are
                // removed.
                mPreloadManager.stopPreloadTask(MyAlertsComponent.this.getClass());
                InitializeManager.getInstance().removeLiveAlertsObtainListener(mServerListener);
                AppConfig.instance().removeConfigListener(mConfigListener);
                mUIController.pause();
            }

            @Override
            public void stop() {

            }

            @Override
            public void destroyView() {
                mUIController.destroyView();
            }

            @Override
            public void detach() {
                mUIController.detach();
            }

            @Override
            public boolean back() {
                return mUIController.back();
            }

        };
    }

    /**
     * Runs when the stored subscriptions have been reloaded. The levels are rebuilt from the new
     * store, and then the deepest open page (the last key) is loaded again, or the root if no page
     * is open.
     */
    private LiveAlertsObtainListener createAlertsStorageListener() {
        return new LiveAlertsObtainListener() {

            @Override
            public void onLiveAlertsLoaded() {
                initializeAlertsDataFromStorage();
                com.dalmenia.betdroid_lib.live_alerts.MyAlert key =  mMyAlerts.isEmpty() ? com.dalmenia.betdroid_lib.live_alerts.Constants.EMPTY_ALERT : new ArrayList<>(mMyAlerts.entrySet()).get(mMyAlerts.size() - 1).getKey();
                mAlertsDelegate.showAlertContent(key);
            }
        };
    }

    /**
     * Receives a loaded page. The level name fixes mCurrentIndex, and the title is stored with its
     * rows: an existing title keeps its position and a new one goes last. The UI controller then
     * opens the page at that index.
     */
    public void onDataLoaded(String alertLevel, com.dalmenia.betdroid_lib.live_alerts.MyAlert alertsTitleAlert, List<com.dalmenia.betdroid_lib.live_alerts.MyAlert> alertsList) {
        mCurrentIndex = mLevels.indexOf(alertLevel);
        mMyAlerts.put(alertsTitleAlert, alertsList);
        mUIController.openPage(alertLevel, alertsTitleAlert, alertsList, mCurrentIndex);
    }

    public Controller getFragmentDelegate() {
        return mFragmentDelegate;
    }

    /**
     * Replaces the UI controller with a new one over the same delegate, so the previous controller
     * and the pages it held are no longer reached.
     */
    public void recycle() {
        mUIController = new MyAlertsUIController(mApplication, mAlertsDelegate);
    }

    /**
     * Contract handed to MyAlertsUIController: read access to the pages and levels, plus
     * navigation, opening and closing the fragment, and unsubscribing.
     */
    public interface MyAlertsDelegate {
        LinkedHashMap<com.dalmenia.betdroid_lib.live_alerts.MyAlert, List<com.dalmenia.betdroid_lib.live_alerts.MyAlert>> getMyAlerts();
        void openFragment();
        void closeFragment();
        boolean showPreviousAlertContent();
        List<String> getLevels();
        void removeAlertContent(String alertLevel, com.dalmenia.betdroid_lib.live_alerts.MyAlert key, List<Long> activeAlertIds);
        void removeAlert(com.dalmenia.betdroid_lib.live_alerts.MyAlert alert);
        void showAlertContent(com.dalmenia.betdroid_lib.live_alerts.MyAlert key);
    }
}
