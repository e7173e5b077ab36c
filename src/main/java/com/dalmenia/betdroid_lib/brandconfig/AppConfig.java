/*
 * Holds the app's remote config as one eagerly built singleton whose sections are swapped whole by
 * setters and read through getters. updateConfigs is the usual path: it passes each section of a
 * parsed DynaconConfigInfo through the null-ignoring setters, updates the region, applies the
 * sibling overrides and then calls each ConfigListener with this instance. Each section is its own
 * volatile field with no shared lock. Any thread therefore sees the latest reference of a section,
 * but a reader during an update can see new sections next to old ones; listeners, called only at
 * the end, see the finished set.
 */
package com.dalmenia.betdroid_lib.brandconfig;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.BetSlipConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CashierConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CustomChromeTabsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeaturesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ForceHeaderConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.GeneralConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.LiveCasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PlayMarketConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PortalConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SensitivePageConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SensitiveSliderGameConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ServicesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiblingsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiteCoreConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VanillablockeddataConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VersionSpecificFeatureConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VirtualTennisConfig;
import com.dalmenia.betdroid_lib.slidergame.SliderGameConfigData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The remote (Dynacon) config of the running app. Every section starts with its defaults and is
 * never null: a null passed to a setter keeps the section it has.
 */
public class AppConfig {

    /**
     * Told after each config update, on the thread that applied it (usually not the UI thread).
     */
    public interface ConfigListener {
        void onConfigObtained(AppConfig config);
    }

    /**
     * Built when the class loads, so instance() never returns null and needs no locking.
     */
    private static final AppConfig sInstance = new AppConfig();

    /**
     * Copy-on-write, so a listener may remove itself while being told.
     */
    private final List<ConfigListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Every section starts as a default instance, so getters return usable objects before the
     * first update arrives.
     */
    private volatile GeneralConfig mGeneralConfig = new GeneralConfig();
    private volatile FeaturesConfig mFeaturesConfig = new FeaturesConfig();
    private volatile PortalConfig mPortalConfig = new PortalConfig();
    private volatile SliderGameConfigData mSliderGameConfig = new SliderGameConfigData();
    private volatile PlayMarketConfig mPlayMarketConfig = new PlayMarketConfig();
    private volatile BetSlipConfig mBetSlipConfig = new BetSlipConfig();
    private volatile SiblingsConfig mSiblingsConfig = new SiblingsConfig();
    private volatile CustomChromeTabsConfig mCustomChromeTabsConfig = new CustomChromeTabsConfig();
    private volatile TrackerConfig mTrackerConfig = new TrackerConfig();
    private volatile ServicesConfig mServicesConfig = new ServicesConfig();
    private volatile FeedbackConfig mFeedbackConfig = new FeedbackConfig();
    private volatile CashierConfig mCashierConfig = new CashierConfig();
    private volatile CasinoConfig mCasinoConfig = new CasinoConfig();
    private volatile LiveCasinoConfig mLiveCasinoConfig = new LiveCasinoConfig();
    private volatile VirtualTennisConfig mVirtualTennisConfig = new VirtualTennisConfig();
    private volatile SensitivePageConfig mSensitivePageConfig = new SensitivePageConfig();
    private volatile SensitiveSliderGameConfig mSensitiveSliderGameConfig = new SensitiveSliderGameConfig();
    private volatile ForceHeaderConfig mForceHeaderConfig = new ForceHeaderConfig();
    private volatile SiteCoreConfig mSiteCoreConfig = new SiteCoreConfig();
    /**
     * Two sections share VersionSpecificFeatureConfig; updateConfigs fills this one from
     * noGeoblockConfig and the next from noMobileSiteButtonConfig, so the two setter calls must
     * not be crossed.
     */
    private volatile VersionSpecificFeatureConfig mNoGeoblockConfig = new VersionSpecificFeatureConfig();
    private volatile VersionSpecificFeatureConfig mNoMobileSiteButtonConfig = new VersionSpecificFeatureConfig();
    private volatile VanillablockeddataConfig mVanillablockeddataConfig = new VanillablockeddataConfig();
    /**
     * updateConfigs does not touch the two migration lists; they change only through their own
     * setters. Their getters hand out the stored list itself, so a caller's change to it is seen
     * by every other reader.
     */
    private volatile List<String> mAppPackagesList = new ArrayList<>();
    private volatile List<String> mAppPackagesTobeMigratedList = new ArrayList<>();

    public static AppConfig instance() {
        return sInstance;
    }

    /**
     * addIfAbsent makes a repeated add a no-op, so a listener is called once per update however
     * often it registers. The cast holds because the field is always the CopyOnWriteArrayList
     * built above.
     */
    public void addConfigListener(ConfigListener listener) {
        ((CopyOnWriteArrayList<ConfigListener>) mListeners).addIfAbsent(listener);
    }

    /**
     * Removing a listener that was never added does nothing. Removing one during a callback does
     * not change the update under way, because that loop iterates over a snapshot.
     */
    public void removeConfigListener(ConfigListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Applies a loaded batch answer (DynaconConfigParser has already written the edits saved on
     * the environment screen into it): its sections replace the current ones, the country is taken
     * from its geo data, and the sibling-app overrides are applied on top. Listeners are told even
     * when configInfo is null (nothing loaded), so they always see the config in force.
     */
    public AppConfig updateConfigs(DynaconConfigInfo configInfo) {
        // A null configInfo skips every setter, the region update and the sibling overrides, so
        // listeners get the config unchanged.
        if (configInfo != null) {
            // Each setter keeps the current section when the parsed one is null, so a section
            // absent from the answer leaves the previous or default value in force instead of
            // clearing it.
            setGeneralConfig(configInfo.generalConfig);
            setFeaturesConfig(configInfo.featuresConfig);
            setPortalConfig(configInfo.portalConfig);
            setSliderGameConfig(configInfo.sliderGameConfig);
            setPlayMarketConfig(configInfo.playMarketConfig);
            setBetSlipConfig(configInfo.betSlipConfig);
            setSiblingsConfig(configInfo.siblingsConfig);
            setCustomChromeTabsConfig(configInfo.customChromeTabsConfig);
            setTrackerConfig(configInfo.trackerConfig);
            setServicesConfig(configInfo.servicesConfig);
            setFeedbackConfig(configInfo.feedbackConfig);
            setCashierConfig(configInfo.cashierConfig);
            setCasinoConfig(configInfo.casinoConfig);
            setLiveCasinoConfig(configInfo.liveCasinoConfig);
            setVirtualTennisConfig(configInfo.virtualTennisConfig);
            setSensitivePageConfig(configInfo.sensitivePageConfig);
            setSensitiveSliderGameConfig(configInfo.sensitiveSlideGameConfig);
            setForceHeaderConfig(configInfo.forceHeaderConfig);
            setSiteCoreConfig(configInfo.siteCoreConfig);
            setNoGeoblockConfig(configInfo.noGeoblockConfig);
            setNoMobileSiteButtonConfig(configInfo.noMobileSiteButtonConfig);
            setVanillablockeddataConfig(configInfo.vanillablockeddataConfig);

            // The sibling overrides compare against the country, so the region comes first.
            InitializeManager.getInstance().updateRegion(configInfo.geoLocationData);
            // Runs on whichever siblings section is stored now: the parsed one when configInfo had
            // it, otherwise the one kept from before.
            mSiblingsConfig.applyParsedSiblingData();
        }

        // Listeners run synchronously on the caller's thread in the order they were added. An
        // exception from one leaves the later ones uncalled and propagates out of updateConfigs.
        for (ConfigListener listener : mListeners) {
            listener.onConfigObtained(this);
        }
        // Returns this so calls can be chained, e.g. updateConfigs(info).getGeneralConfig().
        return this;
    }

    /**
     * Base URL of the POS API (without "/V3/") for the current environment.
     */
    public String getPosApiUrl() {
        // Nothing is cached here: the URL comes from EnvironmentManager on each call, so an
        // environment switch shows on the next call.
        return EnvironmentManager.getPosApiUrl(BetdroidApplication.instance().getApplicationContext());
    }

    /**
     * Delegates to EnvironmentManager on every call, like getPosApiUrl.
     */
    public String getPosApiAccessId() {
        return EnvironmentManager.getPosPartnerId();
    }

    /**
     * Packages of the brand's apps that take part in the data migration between them.
     */
    public List<String> getAppPackagesList() {
        return mAppPackagesList;
    }

    /**
     * A null list is ignored; otherwise the passed list is stored as the caller's own object.
     */
    public void setAppPackagesList(List<String> appPackagesList) {
        if (appPackagesList != null) {
            mAppPackagesList = appPackagesList;
        }
    }

    /**
     * Packages whose data is still to be migrated.
     */
    public List<String> getAppPackagesTobeMigratedList() {
        return mAppPackagesTobeMigratedList;
    }

    public void setAppPackagesTobeMigratedList(List<String> appPackagesTobeMigratedList) {
        if (appPackagesTobeMigratedList != null) {
            mAppPackagesTobeMigratedList = appPackagesTobeMigratedList;
        }
    }

    /**
     * Never null: the field starts as a default GeneralConfig and setGeneralConfig ignores null.
     * The same holds for every section getter below.
     */
    public GeneralConfig getGeneralConfig() {
        return mGeneralConfig;
    }

    public void setGeneralConfig(GeneralConfig generalConfig) {
        if (generalConfig != null) {
            mGeneralConfig = generalConfig;
        }
    }

    public FeaturesConfig getFeaturesConfig() {
        return mFeaturesConfig;
    }

    public void setFeaturesConfig(FeaturesConfig featuresConfig) {
        if (featuresConfig != null) {
            mFeaturesConfig = featuresConfig;
        }
    }

    public PortalConfig getPortalConfig() {
        return mPortalConfig;
    }

    public void setPortalConfig(PortalConfig portalConfig) {
        if (portalConfig != null) {
            mPortalConfig = portalConfig;
        }
    }

    public SliderGameConfigData getSliderGameConfig() {
        return mSliderGameConfig;
    }

    public void setSliderGameConfig(SliderGameConfigData sliderGameConfig) {
        if (sliderGameConfig != null) {
            mSliderGameConfig = sliderGameConfig;
        }
    }

    public PlayMarketConfig getPlayMarketConfig() {
        return mPlayMarketConfig;
    }

    public void setPlayMarketConfig(PlayMarketConfig playMarketConfig) {
        if (playMarketConfig != null) {
            mPlayMarketConfig = playMarketConfig;
        }
    }

    public BetSlipConfig getBetSlipConfig() {
        return mBetSlipConfig;
    }

    public void setBetSlipConfig(BetSlipConfig betSlipConfig) {
        if (betSlipConfig != null) {
            mBetSlipConfig = betSlipConfig;
        }
    }

    public SiblingsConfig getSiblingsConfig() {
        return mSiblingsConfig;
    }

    /**
     * Only stores the object; the sibling overrides are applied by updateConfigs right after this
     * setter, not here.
     */
    public void setSiblingsConfig(SiblingsConfig siblingsConfig) {
        if (siblingsConfig != null) {
            mSiblingsConfig = siblingsConfig;
        }
    }

    public CustomChromeTabsConfig getCustomChromeTabsConfig() {
        return mCustomChromeTabsConfig;
    }

    public void setCustomChromeTabsConfig(CustomChromeTabsConfig customChromeTabsConfig) {
        if (customChromeTabsConfig != null) {
            mCustomChromeTabsConfig = customChromeTabsConfig;
        }
    }

    public TrackerConfig getTrackerConfig() {
        return mTrackerConfig;
    }

    public void setTrackerConfig(TrackerConfig trackerConfig) {
        if (trackerConfig != null) {
            mTrackerConfig = trackerConfig;
        }
    }

    public ServicesConfig getServicesConfig() {
        return mServicesConfig;
    }

    public void setServicesConfig(ServicesConfig servicesConfig) {
        if (servicesConfig != null) {
            mServicesConfig = servicesConfig;
        }
    }

    public FeedbackConfig getFeedbackConfig() {
        return mFeedbackConfig;
    }

    public void setFeedbackConfig(FeedbackConfig feedbackConfig) {
        if (feedbackConfig != null) {
            mFeedbackConfig = feedbackConfig;
        }
    }

    public CashierConfig getCashierConfig() {
        return mCashierConfig;
    }

    public void setCashierConfig(CashierConfig cashierConfig) {
        if (cashierConfig != null) {
            mCashierConfig = cashierConfig;
        }
    }

    public CasinoConfig getCasinoConfig() {
        return mCasinoConfig;
    }

    public void setCasinoConfig(CasinoConfig casinoConfig) {
        if (casinoConfig != null) {
            mCasinoConfig = casinoConfig;
        }
    }

    public LiveCasinoConfig getLiveCasinoConfig() {
        return mLiveCasinoConfig;
    }

    public void setLiveCasinoConfig(LiveCasinoConfig liveCasinoConfig) {
        if (liveCasinoConfig != null) {
            mLiveCasinoConfig = liveCasinoConfig;
        }
    }

    public VirtualTennisConfig getVirtualTennisConfig() {
        return mVirtualTennisConfig;
    }

    public void setVirtualTennisConfig(VirtualTennisConfig virtualTennisConfig) {
        if (virtualTennisConfig != null) {
            mVirtualTennisConfig = virtualTennisConfig;
        }
    }

    public SensitivePageConfig getSensitivePageConfig() {
        return mSensitivePageConfig;
    }

    public void setSensitivePageConfig(SensitivePageConfig sensitivePageConfig) {
        if (sensitivePageConfig != null) {
            mSensitivePageConfig = sensitivePageConfig;
        }
    }

    public SensitiveSliderGameConfig getSensitiveSliderGameConfig() {
        return mSensitiveSliderGameConfig;
    }

    public void setSensitiveSliderGameConfig(SensitiveSliderGameConfig sensitiveSliderGameConfig) {
        if (sensitiveSliderGameConfig != null) {
            mSensitiveSliderGameConfig = sensitiveSliderGameConfig;
        }
    }

    public ForceHeaderConfig getForceHeaderConfig() {
        return mForceHeaderConfig;
    }

    public void setForceHeaderConfig(ForceHeaderConfig forceHeaderConfig) {
        if (forceHeaderConfig != null) {
            mForceHeaderConfig = forceHeaderConfig;
        }
    }

    /**
     * Filled by updateConfigs from configInfo.siteCoreConfig; null keeps the section in place.
     */
    public void setSiteCoreConfig(SiteCoreConfig siteCoreConfig) {
        if (siteCoreConfig != null) {
            mSiteCoreConfig = siteCoreConfig;
        }
    }

    /**
     * Returns the default VersionSpecificFeatureConfig until an update brings a non-null one.
     */
    public VersionSpecificFeatureConfig getNoGeoblockConfig() {
        return mNoGeoblockConfig;
    }

    public void setNoGeoblockConfig(VersionSpecificFeatureConfig noGeoblockConfig) {
        if (noGeoblockConfig != null) {
            mNoGeoblockConfig = noGeoblockConfig;
        }
    }

    /**
     * Fills the second field of the same type as the geoblock section; swapping the calls in
     * updateConfigs would cross the two sections.
     */
    public void setNoMobileSiteButtonConfig(VersionSpecificFeatureConfig noMobileSiteButtonConfig) {
        if (noMobileSiteButtonConfig != null) {
            mNoMobileSiteButtonConfig = noMobileSiteButtonConfig;
        }
    }

    public VanillablockeddataConfig getVanillablockeddataConfig() {
        return mVanillablockeddataConfig;
    }

    /**
     * Last section set before the region update in updateConfigs; null keeps the current one.
     */
    public void setVanillablockeddataConfig(VanillablockeddataConfig vanillablockeddataConfig) {
        if (vanillablockeddataConfig != null) {
            mVanillablockeddataConfig = vanillablockeddataConfig;
        }
    }
}
