/*
 * Lazily creates one shared EnvCurrentConfig per process under a lock and exposes static shortcuts
 * over the current environment's settings: GeoIP override values, POS partner id and URLs, GCM
 * sender id and the production flag. Every value read goes through getCurrentConfig, so the first
 * caller triggers loading of the environment and any saved edits for it. Methods without a Context
 * parameter take it from BetdroidApplication.instance(). Several results change with the
 * production flag: outside production, the POS URL list from the services config wins over the
 * stored host.
 */
package com.dalmenia.betdroid_lib.environments;

import android.content.Context;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.environments.config.EnvCurrentConfig;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigManager;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;

import java.util.ArrayList;

public class EnvironmentManager {
    /**
     * Guards only the lazy creation of mCurrentConfig; reads inside EnvCurrentConfig synchronize
     * on that object instead.
     */
    private static final Object mLock = new Object();
    /**
     * Created on first use and never cleared in this class, so all callers share the same instance
     * and its cached data.
     */
    private static EnvCurrentConfig mCurrentConfig;

    /**
     * Stores the application context rather than the caller's context, because the cached object
     * lives as long as the process.
     */
    public static EnvCurrentConfig getCurrentConfig(Context context) {
        synchronized (mLock) {
            if (mCurrentConfig == null) {
                mCurrentConfig = new EnvCurrentConfig(context.getApplicationContext());
            }
            return mCurrentConfig;
        }
    }

    public static EnvironmentConfigData getCurrentEnvironmentConfig(Context context) {
        return getCurrentConfig(context).getEnvironmentConfig();
    }

    /**
     * Writes this environment's saved edits into configInfo; when nothing was saved for the
     * current environment, configInfo is left untouched.
     */
    public static void applyEnvironmentConfigToAppConfig(DynaconConfigInfo configInfo) {
        Context applicationContext = BetdroidApplication.instance().getApplicationContext();
        getCurrentConfig(applicationContext).applySavedEnvironmentData(configInfo);
    }

    public static boolean isOverrideGeoIpCountryId() {
        Context applicationContext = BetdroidApplication.instance().getApplicationContext();
        EnvironmentConfigData config = getCurrentEnvironmentConfig(applicationContext);
        return config.isValueEnabled(config.tags.GeoIpOverride.countryId);
    }

    public static String getOverrideGeoIpCountryId() {
        Context applicationContext = BetdroidApplication.instance().getApplicationContext();
        EnvironmentConfigData config = getCurrentEnvironmentConfig(applicationContext);
        return config.getValue(config.tags.GeoIpOverride.countryId);
    }

    public static boolean isOverrideGeoIpAddress() {
        Context applicationContext = BetdroidApplication.instance().getApplicationContext();
        EnvironmentConfigData config = getCurrentEnvironmentConfig(applicationContext);

        if (config.isValueEnabled(config.tags.GeoIpOverride.ipAddress)) {
            String geoIpAddress = config.getValue(config.tags.GeoIpOverride.ipAddress);
            return geoIpAddress != null && !geoIpAddress.trim().isEmpty() && !"0.0.0.0".equals(geoIpAddress);
        }

        return false;
    }

    public static String getOverrideGeoIpAddress() {
        Context applicationContext = BetdroidApplication.instance().getApplicationContext();
        EnvironmentConfigData config = getCurrentEnvironmentConfig(applicationContext);
        return config.getValue(config.tags.GeoIpOverride.ipAddress);
    }

    /**
     * Case-insensitive prefix test, so "WIN2-qa" and "win2" both match, while any production
     * environment gives false whatever its name.
     */
    public static boolean isWin2Env() {
        Context applicationContext = BetdroidApplication.instance().getApplicationContext();
        EnvironmentConfigData config = getCurrentEnvironmentConfig(applicationContext);

        // All environment names starting with "Win2" shall be treated the same way.
        return !config.isProduction() && config.getName().toLowerCase().startsWith("win2");
    }


    /**
     * Starts from the host stored in Prefs. Outside production the first entry of the
     * services-config POS list replaces it; an empty list keeps the Prefs value, and production
     * always returns it.
     */
    public static String getPosApiUrl(Context context) {
        String posUrl = Prefs.getLastAvailableConfigHost(context);
        boolean isProd = getCurrentEnvironmentConfig(context).isProduction();

        if (!isProd) {
            ArrayList<String> urls = AppConfig.instance().getServicesConfig().getPosApiUrl();
            if (!urls.isEmpty()) {
                posUrl = urls.get(0);
            }
        }

        return posUrl;
    }

    /**
     * Combines the POS URL chosen by getPosApiUrl, the betting API URL from the services config
     * and the current environment's POS partner id.
     */
    public static PosUrls getPosUrls(Context context) {
        EnvironmentConfigData env = getCurrentEnvironmentConfig(context);

        String configUrl = getPosApiUrl(context);
        String trustedUrl = AppConfig.instance().getServicesConfig().getBettingApiUrl();
        String partnerId = env.getValue(env.tags.POS.partnerId);

        return new PosUrls(configUrl, trustedUrl, partnerId);
    }

    /**
     * Reads the partner id from the production environment config whatever environment is current;
     * getPosPartnerId below reads it from the current one.
     */
    public static String getPosPartnerIdProd() {
        EnvironmentConfigData config = EnvironmentConfigManager.getProdEnvironmentConfig(BetdroidApplication.instance().getApplicationContext());
        return config.getValue(config.tags.POS.partnerId);
    }

    public static String getPosPartnerId() {
        Context applicationContext = BetdroidApplication.instance().getApplicationContext();
        EnvironmentConfigData config = getCurrentEnvironmentConfig(applicationContext);
        return config.getValue(config.tags.POS.partnerId);
    }

    public static String getGcmSenderId(Context context) {
        EnvironmentConfigData config = getCurrentEnvironmentConfig(context);
        return config.getValue(config.tags.GCM.senderId);
    }

    /**
     * Picks between two string resources by the flag: true gives the plain key, false gives the
     * test key.
     */
    public static String getAppsFlyerId(Context context, boolean isProduction) {
        return isProduction ? context.getString(R.string.apps_flyer_dev_key)
                : context.getString(R.string.apps_flyer_dev_key_test);
    }

    public static boolean isProductionEnvironment() {
        // Passes the application object itself as the context; getCurrentConfig reduces it to the
        // application context anyway.
        EnvironmentConfigData config = getCurrentEnvironmentConfig(BetdroidApplication.instance());
        return config.isProduction();
    }
}
